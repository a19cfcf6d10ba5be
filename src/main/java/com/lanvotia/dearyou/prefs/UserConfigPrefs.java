/*
 * Persists the UserInfo fields in a private SharedPreferences file. save writes them all, load
 * reads them back, clear wipes the file and remove deletes a single key. Each field maps to a
 * fixed key, and load passes the current UserInfo value as the default, so a key never written
 * leaves that field unchanged. Every write goes through commit.
 */
package com.lanvotia.dearyou.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvotia.dearyou.model.UserInfo;

public class UserConfigPrefs
{

	/**
	 * Holds no state; every method is static.
	 */
	public UserConfigPrefs()
	{
	}

	/**
	 * Removes every key in the file, including the stored login password and phone, but UserInfo
	 * objects already loaded keep their values.
	 */
	public static void clear(Context context)
	{
		android.content.SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Copies stored values into the given UserInfo rather than creating a new one. For example, if
	 * user_groupname was never saved and getGroupName() returns "x", the field is set back to "x".
	 * Keys must match save exactly, including user_usalplace1 to 3 and user_is_vibrade, or a value
	 * saved under one spelling is not found under the other.
	 */
	public static void load(Context context, UserInfo userinfo)
	{
		SharedPreferences sharedpreferences = getPreferences(context);
		userinfo.setLoginPassword(sharedpreferences.getString("login_password", userinfo.getLoginPassword()));
		userinfo.setLoginPhone(sharedpreferences.getString("login_phone", userinfo.getLoginPhone()));
		userinfo.setNickname(sharedpreferences.getString("user_nickname", userinfo.getNickname()));
		userinfo.setUserId(sharedpreferences.getString("user_id", userinfo.getUserId()));
		userinfo.setSex(sharedpreferences.getString("user_sex", userinfo.getSex()));
		userinfo.setPhoto(sharedpreferences.getString("user_photo", userinfo.getPhoto()));
		userinfo.setLongitude(sharedpreferences.getString("user_longitude", userinfo.getLongitude()));
		userinfo.setLatitude(sharedpreferences.getString("user_latitude", userinfo.getLatitude()));
		userinfo.setCurrentAddress(sharedpreferences.getString("user_currentaddress", userinfo.getCurrentAddress()));
		userinfo.setCurrentLocation(sharedpreferences.getString("user_currentlocation", userinfo.getCurrentLocation()));
		userinfo.setGeoByAnother(sharedpreferences.getString("user_getgeobyanother", userinfo.getGeoByAnother()));
		userinfo.setGroupNumber(sharedpreferences.getString("user_groupnumber", userinfo.getGroupNumber()));
		userinfo.setGroupName(sharedpreferences.getString("user_groupname", userinfo.getGroupName()));
		userinfo.setCirclePhoto(sharedpreferences.getString("circle_photo", userinfo.getCirclePhoto()));
		userinfo.setState(sharedpreferences.getString("user_state", userinfo.getState()));
		userinfo.setIsCloseCircle(sharedpreferences.getString("user_isclosecircle", userinfo.getIsCloseCircle()));
		userinfo.setUsualPlace1(sharedpreferences.getString("user_usalplace1", userinfo.getUsualPlace1()));
		userinfo.setUsualPlace2(sharedpreferences.getString("user_usalplace2", userinfo.getUsualPlace2()));
		userinfo.setUsualPlace3(sharedpreferences.getString("user_usalplace3", userinfo.getUsualPlace3()));
		userinfo.setIsGraphicPassword(sharedpreferences.getString("user_is_graphic_password", userinfo.getIsGraphicPassword()));
		userinfo.setIsSounded(sharedpreferences.getString("user_is_sounded", userinfo.getIsSounded()));
		userinfo.setIsVibrate(sharedpreferences.getString("user_is_vibrade", userinfo.getIsVibrate()));
		// user_is_remember_pwd is a boolean and user_last_update_day an int, and SharedPreferences
		// throws ClassCastException when a key is read with the wrong type, so these getters must
		// match the put calls in save.
		userinfo.setRememberPassword(sharedpreferences.getBoolean("user_is_remember_pwd", userinfo.isRememberPassword()));
		userinfo.setLockPassword(sharedpreferences.getString("user_lock_password", userinfo.getLockPassword()));
		userinfo.setLastUpdateDay(sharedpreferences.getInt("user_last_update_day", userinfo.getLastUpdateDay()));
	}

	/**
	 * Removes one key, and on the next load that field keeps whatever value the UserInfo already
	 * holds.
	 */
	public static void remove(Context context, String key)
	{
		android.content.SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.remove(key);
		editor.commit();
	}

	private static SharedPreferences getPreferences(Context context)
	{
		// All methods here share this one file name.
		return context.getSharedPreferences("UserConfig_Preferences", Context.MODE_PRIVATE);
	}

	/**
	 * Writes every field, null strings included; putString with null removes that key, so a later
	 * load keeps the UserInfo default for it.
	 */
	public static void save(Context context, UserInfo userinfo)
	{
		android.content.SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString("login_password", userinfo.getLoginPassword());
		editor.putString("login_phone", userinfo.getLoginPhone());
		editor.putString("user_nickname", userinfo.getNickname());
		editor.putString("user_id", userinfo.getUserId());
		editor.putString("user_sex", userinfo.getSex());
		editor.putString("user_photo", userinfo.getPhoto());
		editor.putString("user_longitude", userinfo.getLongitude());
		editor.putString("user_latitude", userinfo.getLatitude());
		editor.putString("user_currentaddress", userinfo.getCurrentAddress());
		editor.putString("user_currentlocation", userinfo.getCurrentLocation());
		editor.putString("user_getgeobyanother", userinfo.getGeoByAnother());
		editor.putString("user_groupnumber", userinfo.getGroupNumber());
		editor.putString("user_groupname", userinfo.getGroupName());
		editor.putString("circle_photo", userinfo.getCirclePhoto());
		editor.putString("user_state", userinfo.getState());
		editor.putString("user_isclosecircle", userinfo.getIsCloseCircle());
		editor.putString("user_usalplace1", userinfo.getUsualPlace1());
		editor.putString("user_usalplace2", userinfo.getUsualPlace2());
		editor.putString("user_usalplace3", userinfo.getUsualPlace3());
		editor.putString("user_is_graphic_password", userinfo.getIsGraphicPassword());
		editor.putString("user_is_sounded", userinfo.getIsSounded());
		editor.putString("user_is_vibrade", userinfo.getIsVibrate());
		editor.putBoolean("user_is_remember_pwd", userinfo.isRememberPassword());
		editor.putString("user_lock_password", userinfo.getLockPassword());
		editor.putInt("user_last_update_day", userinfo.getLastUpdateDay());
		// commit writes synchronously on the calling thread and returns a success flag that this
		// method does not check.
		editor.commit();
	}
}
