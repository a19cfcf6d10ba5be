package com.lanvotia.qinzn.im;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvotia.dearyou.model.LocationInfo;
import com.lanvotia.dearyou.model.MessageDb;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.service.ApplicationService;
import com.lanvotia.dearyou.util.Logger;
import com.lanvotia.dearyou.util.ServerConfig;
import com.lanvotia.qinzn.protocol.ChatClient;
import com.lanvotia.qinzn.protocol.IMMessage;
import com.lanvotia.qinzn.protocol.ProtocolListener;
import com.lanvotia.qinzn.protocol.PushMessage;

import java.io.IOException;

/**
 * The app's IM connection: one ChatClient for the logged-in user. Messages from the server become
 * rows of the messages tab; location requests are answered with the last fix.
 */
public class IMManager implements ProtocolListener, Runnable {

	private static IMManager instance;

	private final Context context;

	private ChatClient client;

	private String userId;

	private String token;

	private IMManager(Context context) {
		this.context = context;
	}

	public static synchronized IMManager getInstance(Context context) {
		if (instance == null) {
			instance = new IMManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Connects the user with the token of the last login. Blocks until the server answered the
	 * login (at most 15 s), so it runs off the UI thread.
	 */
	public synchronized void connect(String userId, Context context) {
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		String token = UserInfo.getInstance(context).getToken();
		if (client == null || !userId.equals(this.userId) || !TextUtils.equals(token, this.token)) {
			if (client != null) {
				client.disconnect();
			}
			client = new ChatClient(ServerConfig.imHost, ServerConfig.imPort, userId, token);
			client.addListener(this);
			this.userId = userId;
			this.token = token;
		} else {
			client.disconnect();
		}
		int status;
		try {
			status = client.connect(15000);
		} catch (IOException e) {
			status = 2;
		}
		Logger.logDebug("APP", "IM连接结果:" + status);
	}

	public synchronized void disconnect() {
		if (client != null) {
			client.disconnect();
		}
	}

	/** Connects the current user on a thread of its own. */
	public void connectInBackground() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		connect(UserInfo.getInstance(context).getUserId(), context);
	}

	/** Stores a message of the messages tab and tells the screens. */
	public static void deliver(Context context, MessageDb message) {
		message.save();
		context.sendBroadcast(new Intent("com.lanvotia.dearyou.MESSAGEACTION"));
		context.sendBroadcast(new Intent("com.lanvotia.dearyou.NEWMESSAGEREDIS"));
	}

	@Override
	public void onMessageReceived(IMMessage msg) {
		Logger.logDebug("APP", "收到消息:" + msg);
		if (msg.getContent() == null) {
			return;
		}
		MessageDb message = new MessageDb();
		message.setFromUser(msg.getFromUser());
		message.setToUser(msg.getToUser());
		message.setType(msg.getType());
		message.setContent(msg.getContent());
		message.setTs(String.valueOf(msg.getTs()));
		deliver(context, message);
	}

	/**
	 * A member asks for this user's place: answers "name:lat:lon" of the last fix. Without a fix
	 * there is no answer, and the asker's request times out.
	 */
	@Override
	public void onPushReceived(PushMessage msg) throws IOException {
		LocationInfo loc = ApplicationService.getLastLocation();
		if (loc != null && client != null) {
			client.sendLocation(msg.getSid(), loc.name + ":" + loc.latitude + ":" + loc.longitude, msg.getSrcUser());
		}
	}
}
