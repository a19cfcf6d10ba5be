/*
 * Base of outgoing requests and dispatched messages, holding only their sid.
 */
package com.lanvotia.qinzn.protocol;

/**
 * 会话消息基类，带有消息的sid
 * 
 */
public abstract class SessionMessage {

	private String sid;

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSid() {
		return sid;
	}
}
