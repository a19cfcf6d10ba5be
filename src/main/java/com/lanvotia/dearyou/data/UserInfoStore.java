/*
 * Static entry point that writes the given UserInfo through UserConfigPrefs. It skips the extra
 * role and token write that UserInfo.save adds.
 */
package com.lanvotia.dearyou.data;

import android.content.Context;

import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.prefs.UserConfigPrefs;

/**
 * Stores the user's settings; the prefs file is kept by UserConfigPrefs.
 */
public class UserInfoStore {
    public static void save(Context context, UserInfo userInfo) {
        UserConfigPrefs.save(context, userInfo);
    }
}
