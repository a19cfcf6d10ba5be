/*
 * Location report carried as JSON with sid, source user, status, message, content and timestamp.
 * ChatClient builds one and sends it as a type 7 packet; the reader parses incoming type 7 packets
 * into it and queues them as responses by sid.
 */
package com.lanvotia.qinzn.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationMessage extends ProtocolMessage {

	private String srcUser;
	private int status;
	private String message;
	private String content;
	private long ts;

	public void setSrcUser(String srcUser) {
		this.srcUser = srcUser;
	}

	public Packet toPacket(byte type) {
		Packet p = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("sid", getSid());
			obj.put("srcUser", srcUser);
			obj.put("status", status);
			obj.put("message", message);
			obj.put("content", content);
			// ts is stamped with the send time; the field itself is set only by parse.
			obj.put("ts", System.currentTimeMillis());
			p = new Packet();
			p.setType(type);
			p.setBody(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return p;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public void parse(Packet p) {
		try {
			JSONObject obj = new JSONObject(p.getBody());
			setSid(obj.getString("sid"));
			srcUser = obj.getString("srcUser");
			status = obj.getInt("status");
			message = obj.getString("message");
			content = obj.getString("content");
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
		return getSid() + "," + status + "," + message + "," + content + ","
				+ ts;
	}
}
