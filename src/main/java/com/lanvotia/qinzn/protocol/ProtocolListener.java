/*
 * Receiver interface for messages the reader thread dispatches. IM messages and pushes have
 * separate callbacks; an IOException from the push callback goes back into the reader, which then
 * wakes the Reconnector.
 */
package com.lanvotia.qinzn.protocol;

import java.io.IOException;
import java.util.EventListener;

public interface ProtocolListener extends EventListener{
	/**
	 * 消息接收事件，该事件由read线程触发，ProtocolListener回调应尽量减少业务逻辑，避免read线程阻塞。
	 * @param msg 接收到的消息
	 */
	void onMessageReceived(IMMessage msg);
	
	/**
	 * 推送消息事件，该事件由read线程触发，ProtocolListener回调应尽量减少业务逻辑，避免read线程阻塞。
	 * @param msg 接收到的推送消息
	 */
	void onPushReceived(PushMessage msg) throws IOException;
	
	
}
