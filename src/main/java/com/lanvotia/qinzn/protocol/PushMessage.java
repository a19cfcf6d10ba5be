/*
 * Pushed notification parsed from a JSON body into sid, source, sender, recipient and timestamp;
 * the reader gives it to listeners instead of the response queue.
 */
package com.lanvotia.qinzn.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage extends SessionMessage {
	
	private String srcUser;
	private String fromUser;
	private String toUser;
	private long ts;
	
	public String getSrcUser()
	{
		return srcUser;
	}

	public void parse(Packet p) {
		try {
			JSONObject obj = new JSONObject(p.getBody());
			setSid(obj.getString("sid"));
			srcUser = obj.getString("srcUser");
			fromUser = obj.getString("fromUser");
			toUser = obj.getString("toUser");
			ts = obj.getLong("ts");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String toString()
	{
		return getSid() + "," + srcUser + "," + fromUser + "," + toUser + "," + ts;
	}

}
