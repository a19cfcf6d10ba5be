/*
 * Login request whose toPacket writes sid, user and token as a JSON body; ChatClient sends it as a
 * type 1 packet and waits for a LoginResponse with the same sid.
 */
package com.lanvotia.qinzn.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends SessionMessage {
	private String fromUser;
	private String token;

	public Packet toPacket(byte type) {
		Packet p = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("sid", getSid());
			obj.put("fromUser", fromUser);
			obj.put("token", token);
			p = new Packet();
			p.setType(type);
			p.setBody(obj.toString());
		} catch (JSONException e) {
			// A JSON error leaves the packet null, and null is returned.
			e.printStackTrace();
		}
		return p;
	}

	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String toString() {
		return getSid() + "," + fromUser + "," + token;
	}

}
