/*
 * Base of messages that are matched by sid in the response queue, each parsing itself from a
 * Packet.
 */
package com.lanvotia.qinzn.protocol;

public abstract class ProtocolMessage {
	private String sid;
	
	public abstract void parse(Packet p);
	
	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

}
