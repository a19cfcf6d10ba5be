/*
 * Keeps the logged-in user's settings in memory as one lazily created object, shared through
 * getInstance and its two aliases. The first call loads the stored values through UserConfigPrefs,
 * then reads role and token from the prefs file. save writes them back in the same two steps, and
 * clear wipes both the stored copy and the fields. Changes made through the setters last past the
 * process only after save.
 */
package com.lanvotia.dearyou.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvotia.dearyou.prefs.UserConfigPrefs;

/**
 * The logged-in user's settings: one object per application, loaded from the prefs when first
 * created. The code reaches each value under several names; every alias below reads and writes
 * the one field that UserConfigPrefs stores (its key in brackets).
 */
public class UserInfo {

    /**
     * Created on the first getInstance and kept for the life of the process. clear empties its
     * fields but keeps the object, so references held elsewhere still point at the current
     * settings.
     */
    private static UserInfo instance;

    private String loginPassword, loginPhone, nickname, userId, sex, photo, longitude, latitude;
    private String currentAddress, currentLocation, geoByAnother, groupNumber, groupName, circlePhoto;
    private String state, isCloseCircle, usualPlace1, usualPlace2, usualPlace3;
    private String isGraphicPassword, isSounded, isVibrate, lockPassword;
    private boolean rememberPassword;
    private int lastUpdateDay;
    /** Not in UserConfigPrefs: role and token are kept under their own keys by save/load. */
    private String role, token, birthday;

    /**
     * Synchronized so that two threads making the first call cannot each create and load an
     * object. The context is used only for that first load; later calls ignore it.
     */
    public static synchronized UserInfo getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfo();
            instance.load(context);
        }
        return instance;
    }

    public static UserInfo getUserInfo(Context context) { return getInstance(context); }

    public static UserInfo getCurrent(Context context) { return getInstance(context); }

    private static SharedPreferences prefs(Context context) {
        // Private mode keeps the file to this app; role and token are stored in it under their own
        // keys.
        return context.getSharedPreferences("UserConfig_Preferences", Context.MODE_PRIVATE);
    }

    public void save(Context context) {
        UserConfigPrefs.save(context, this);
        // commit writes synchronously and returns only after the write, so save blocks the calling
        // thread while it runs.
        prefs(context).edit().putString("user_role", role).putString("user_token", token).commit();
    }

    public void load(Context context) {
        UserConfigPrefs.load(context, this);
        // The current field value is the default, so a key that was never written leaves role or
        // token as they were.
        role = prefs(context).getString("user_role", role);
        token = prefs(context).getString("user_token", token);
    }

    /** Removes the stored values and resets every field, so a later save writes no old value back. */
    public void clear(Context context) {
        UserConfigPrefs.clear(context);
        loginPassword = loginPhone = nickname = userId = sex = photo = longitude = latitude = null;
        currentAddress = currentLocation = geoByAnother = groupNumber = groupName = circlePhoto = null;
        state = isCloseCircle = usualPlace1 = usualPlace2 = usualPlace3 = null;
        isGraphicPassword = isSounded = isVibrate = lockPassword = role = token = birthday = null;
        // false and 0 are the defaults of a fresh object, so after clear this object matches a
        // newly created one.
        rememberPassword = false;
        lastUpdateDay = 0;
    }

    // [user_id]
    public String getUserId() { return userId; }
    public void setUserId(String v) { userId = v; }

    // [login_phone]; the user's QR code carries the phone number
    public String getLoginPhone() { return loginPhone; }
    public void setLoginPhone(String v) { loginPhone = v; }
    /**
     * All these read the login phone; setLoginPhone is its only setter.
     */
    public String getPhone() { return loginPhone; }
    public String getPhoneNumber() { return loginPhone; }
    public String getAccount() { return loginPhone; }
    public String getUserName() { return loginPhone; }
    public String getQrCodeContent() { return loginPhone; }

    // [login_password]
    public String getLoginPassword() { return loginPassword; }
    public void setLoginPassword(String v) { loginPassword = v; }
    public String getPassword() { return loginPassword; }

    // [user_is_remember_pwd]
    public boolean isRememberPassword() { return rememberPassword; }
    public void setRememberPassword(boolean v) { rememberPassword = v; }
    public boolean isRemember() { return rememberPassword; }
    public void setRemember(boolean v) { rememberPassword = v; }

    // [user_nickname]
    public String getNickname() { return nickname; }
    public void setNickname(String v) { nickname = v; }
    /**
     * Both spellings touch one field; the profile update uses setNickName.
     */
    public String getNickName() { return nickname; }
    public void setNickName(String v) { nickname = v; }

    // [user_photo], the user's head icon
    public String getPhoto() { return photo; }
    public void setPhoto(String v) { photo = v; }
    /**
     * Head icon and photo are one field, so a head icon set by a profile update replaces what
     * getPhoto returns.
     */
    public String getHeadIcon() { return photo; }
    public void setHeadIcon(String v) { photo = v; }

    // [user_sex]
    public String getSex() { return sex; }
    public void setSex(String v) { sex = v; }

    // [user_groupnumber], the circle code; the circle's QR code carries it
    public String getGroupNumber() { return groupNumber; }
    public void setGroupNumber(String v) { groupNumber = v; }
    /**
     * The circle code has four getters and three setters; a change made through any setter shows
     * through every getter.
     */
    public String getCircleCode() { return groupNumber; }
    public void setCircleCode(String v) { groupNumber = v; }
    public String getFamilyId() { return groupNumber; }
    public String getCircleQrContent() { return groupNumber; }
    public void setCircleId(String v) { groupNumber = v; }

    // [user_groupname], the circle name
    public String getGroupName() { return groupName; }
    public void setGroupName(String v) { groupName = v; }
    public String getCircleName() { return groupName; }
    public void setCircleName(String v) { groupName = v; }
    /**
     * getName returns the circle name, not the user's nickname.
     */
    public String getName() { return groupName; }

    // [circle_photo]
    public String getCirclePhoto() { return circlePhoto; }
    public void setCirclePhoto(String v) { circlePhoto = v; }

    // [user_isclosecircle]
    public String getIsCloseCircle() { return isCloseCircle; }
    public void setIsCloseCircle(String v) { isCloseCircle = v; }
    public void setCloseCircle(String v) { isCloseCircle = v; }

    // [user_state]
    public String getState() { return state; }
    public void setState(String v) { state = v; }

    // [user_usalplace1..3], "name:lon:lat:llName:placeId:reach:leave:range"
    public String getUsualPlace1() { return usualPlace1; }
    public void setUsualPlace1(String v) { usualPlace1 = v; }
    public String getUsualPlace2() { return usualPlace2; }
    public void setUsualPlace2(String v) { usualPlace2 = v; }
    public String getUsualPlace3() { return usualPlace3; }
    public void setUsualPlace3(String v) { usualPlace3 = v; }
    /**
     * LocationInfo reads the Usal spellings; they share their fields with the Usual and PlaceSlot
     * names.
     */
    public String getUsalPlace1() { return usualPlace1; }
    public void setUsalPlace1(String v) { usualPlace1 = v; }
    public String getUsalPlace2() { return usualPlace2; }
    public void setUsalPlace2(String v) { usualPlace2 = v; }
    public String getUsalPlace3() { return usualPlace3; }
    public void setUsalPlace3(String v) { usualPlace3 = v; }
    public void setPlaceSlot1(String v) { usualPlace1 = v; }
    public void setPlaceSlot2(String v) { usualPlace2 = v; }
    public void setPlaceSlot3(String v) { usualPlace3 = v; }

    // [user_is_graphic_password], "0" = gesture lock on, "1" = off
    public String getIsGraphicPassword() { return isGraphicPassword; }
    public void setIsGraphicPassword(String v) { isGraphicPassword = v; }
    /**
     * PasswordFlag, PasswordSwitch and GestureLockState all mean the gesture-lock switch, not the
     * login password.
     */
    public String getPasswordFlag() { return isGraphicPassword; }
    public void setPasswordFlag(String v) { isGraphicPassword = v; }
    public void setPasswordSwitch(String v) { isGraphicPassword = v; }
    public String getGestureLockState() { return isGraphicPassword; }

    // [user_lock_password], the gesture pattern
    public String getLockPassword() { return lockPassword; }
    public void setLockPassword(String v) { lockPassword = v; }
    /**
     * getKey and getGesturePassword read the same pattern that setGestureKey and setLockPassword
     * write.
     */
    public String getKey() { return lockPassword; }
    public void setGestureKey(String v) { lockPassword = v; }
    public String getGesturePassword() { return lockPassword; }

    // [user_is_sounded]
    public String getIsSounded() { return isSounded; }
    public void setIsSounded(String v) { isSounded = v; }
    public String getSoundFlag() { return isSounded; }
    /**
     * Setters say Switch and getters say Flag; each pair is one field.
     */
    public void setSoundSwitch(String v) { isSounded = v; }

    // [user_is_vibrade]
    public String getIsVibrate() { return isVibrate; }
    public void setIsVibrate(String v) { isVibrate = v; }
    public String getVibrateFlag() { return isVibrate; }
    public void setVibradeSwitch(String v) { isVibrate = v; }

    // [user_getgeobyanother]: the server's user "type" ("1" = others may not get my place)
    public String getGeoByAnother() { return geoByAnother; }
    public void setGeoByAnother(String v) { geoByAnother = v; }
    public String getByAnotherFlag() { return geoByAnother; }
    public void setGetByAnother(String v) { geoByAnother = v; }
    /**
     * The profile update stores the server's type through setType, which overwrites the
     * get-by-another switch.
     */
    public void setType(String v) { geoByAnother = v; }

    // [user_last_update_day], the day of month of the last update prompt
    public int getLastUpdateDay() { return lastUpdateDay; }
    public void setLastUpdateDay(int v) { lastUpdateDay = v; }
    /**
     * getSavedVersionCode and setVersionCode share the day-of-month field, so writing a version
     * code replaces the last prompt day, and the reverse.
     */
    public int getSavedVersionCode() { return lastUpdateDay; }
    public void setVersionCode(int v) { lastUpdateDay = v; }

    // [user_currentlocation], [user_currentaddress], [user_longitude], [user_latitude]
    public String getCurrentLocation() { return currentLocation; }
    public void setCurrentLocation(String v) { currentLocation = v; }
    /**
     * setLocationInfo is another setter for the current location name.
     */
    public void setLocationInfo(String v) { currentLocation = v; }
    public String getCurrentAddress() { return currentAddress; }
    public void setCurrentAddress(String v) { currentAddress = v; }
    /**
     * Coordinates are kept as strings, so callers parse them before any arithmetic.
     */
    public String getLongitude() { return longitude; }
    public void setLongitude(String v) { longitude = v; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String v) { latitude = v; }

    // [user_role] "0" member, "1" circle owner; [user_token] from the login
    public String getRole() { return role; }
    public void setRole(String v) { role = v; }
    /**
     * getOwnerFlag is the role under another name; CirclePhotoEditListener refuses only role "0".
     */
    public String getOwnerFlag() { return role; }
    public String getToken() { return token; }
    public void setToken(String v) { token = v; }

    /**
     * save and load here write no birthday key of their own.
     */
    public String getBirthday() { return birthday; }
    public void setBirthday(String v) { birthday = v; }
}
