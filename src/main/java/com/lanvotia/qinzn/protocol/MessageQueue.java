/*
 * Meeting point between the reader thread and callers waiting for replies. enqueue stores a
 * response under the responses monitor and wakes waiters; takeResponse waits on the same monitor
 * until a response with the requested sid appears or the timeout runs out. Pushed messages skip
 * the list and go straight to listeners through dispatch, on the caller's thread.
 */
package com.lanvotia.qinzn.protocol;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 消息队列：保存接收到的应答消息，并将接收到的通知消息分发给监听器
 * 
 * 
 */
public class MessageQueue {

	// 接收到的应答消息队列
	private LinkedList<ProtocolMessage> responses = new LinkedList<ProtocolMessage>();
	// 已注册的消息接收监听器，该列表中的侦听器由Read线程触发，处理从中心收发来的消息
	private List<ProtocolListener> listeners = new ArrayList<ProtocolListener>();

	public MessageQueue() {
	}

	/**
	 * 获取应答消息
	 * 
	 * @param sid
	 *            指定对应请求的sid
	 * @param timeout
	 *            超时时间
	 * @return 应答数据包，该数据包已解析为ProtocolMessage；超时则返回null
	 */
	public ProtocolMessage takeResponse(String sid, long timeout) {
		ProtocolMessage response = null;
		// start and now track elapsed time so each further wait uses only what remains: with
		// timeout 15000 and 4000 ms spent, the next wait is 11000 ms.
		long now = System.currentTimeMillis();
		long start = now;
		int index = 0;
		boolean search = true;
		synchronized (responses) {
			if (responses.isEmpty()) {
				if (timeout > 0) {
					try {
						responses.wait(timeout);
						now = System.currentTimeMillis();
					} catch (InterruptedException e) {
						start = System.currentTimeMillis();
						e.printStackTrace();
						search = false;
					}
				} else {
					// A non-positive timeout with an empty list returns null at once.
					search = false;
				}
			}

			boolean waitMore = true;
			while (search && waitMore) {
				index = 0;
				while (index < responses.size()
						&& !sid.equals(responses.get(index).getSid()))
					index++;
				// 未找到对应应答时，在剩余的超时时间内继续等待
				if (index == responses.size()) {
					if (timeout - now + start > 0) {
						try {
							responses.wait(timeout - now + start);
							now = System.currentTimeMillis();
							continue;
						} catch (InterruptedException e) {
							start = System.currentTimeMillis();
							e.printStackTrace();
							waitMore = false;
						}
					}
					// Reached when the time is used up or an interrupt ended the wait; null is
					// then returned.
					waitMore = false;
				} else {
					// The match is removed, so each response goes to one caller only.
					response = responses.remove(index);
					break;
				}
			}
		}
		return response;
	}

	public List<ProtocolListener> getListeners() {
		return listeners;
	}

	/**
	 * Listeners run on the calling thread in registration order; IM and push messages use
	 * different callbacks and other types reach none.
	 */
	public void dispatch(SessionMessage m) throws IOException {
		if (listeners != null) {
			for (ProtocolListener l : listeners) {
				if (m instanceof IMMessage) {
					l.onMessageReceived((IMMessage) m);
				} else if (m instanceof PushMessage) {
					l.onPushReceived((PushMessage) m);
				}
			}
		}
	}

	public void enqueue(ProtocolMessage m) {
		// 将应答放入消息队列，同一sid的应答只保留一条
		synchronized (responses) {
			// A response whose sid is already queued is dropped, not replaced, until the first one
			// is taken.
			for (ProtocolMessage queued : responses) {
				if (queued.getSid().equals(m.getSid())) {
					return;
				}
			}
			responses.add(m);
			responses.notifyAll();
		}

	}
}
