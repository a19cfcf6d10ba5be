/*
 * Acknowledgement message that writes sid, status, message and a send timestamp into a JSON packet
 * body, and parses the same fields back from a received packet.
 */
package com.lanvotia.qinzn.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class AckMessage extends ProtocolMessage {
	private int status;
	private String message;
	private long ts;

	public Packet toPacket(byte type) {
		Packet p = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("sid", getSid());
			obj.put("status", status);
			obj.put("message", message);
			// The outgoing ts is always the current time, not the ts field, which only parse sets.
			obj.put("ts", System.currentTimeMillis());
			p = new Packet();
			p.setType(type);
			p.setBody(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return p;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public void parse(Packet p) {
		try {
			JSONObject obj = new JSONObject(p.getBody());
			setSid(obj.getString("sid"));
			status = obj.getInt("status");
			message = obj.getString("message");
			ts = obj.getLong("ts");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return new StringBuffer().append("{").append(getSid()).append(",")
				.append(status).append(",").append(message).append(",")
				.append(ts).append("}").toString();
	}
}
