/*
 * Sends the login as an asynchronous form POST with phoneNumber and passWord to the userInfo/login
 * path under ServerConfig.apiBaseUrl. LoginCallback receives the answer and keeps the phone and
 * password so it can save them on success.
 */
package com.lanvotia.dearyou.util;

import android.app.Activity;
import android.os.Handler;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Logs in at the server. On success the user is filled in and saved, the IM connects, the main
     * screen opens and the calling screen finishes; a refusal shows a toast.
     */
    public void login(Activity activity, String phone, String password, Handler handler) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("phoneNumber", phone);
        params.addBodyParameter("passWord", password);
        // send returns at once; the outcome, including the change of screen, happens later in the
        // callback.
        new HttpUtils().send(HttpMethod.POST, ServerConfig.apiBaseUrl + "userInfo/login", params,
                new LoginCallback(activity, phone, password));
    }
}
