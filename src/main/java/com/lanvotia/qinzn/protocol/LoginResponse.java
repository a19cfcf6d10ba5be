/*
 * Server reply to a login, parsed from a JSON body into sid, status, message and session key;
 * ChatClient treats status 0 as success and keeps the key.
 */
package com.lanvotia.qinzn.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends ProtocolMessage {
	private int status;
	private String message;
	private String skey;

	public int getStatus() {
		return status;
	}

	@Override
	public void parse(Packet p) {
		try {
			JSONObject obj = new JSONObject(p.getBody());
			setSid(obj.getString("sid"));
			status = obj.getInt("status");
			message = obj.getString("message");
			skey = obj.getString("skey");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getSkey() {
		return skey;
	}

	@Override
	public String toString() {
		return getSid() + "," + status + "," + message + "," + skey;
	}
}
