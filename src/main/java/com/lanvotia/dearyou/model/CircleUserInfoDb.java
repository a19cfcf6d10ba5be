/*
 * LitePal table of circle members, one row per userId, with each field mapped to a column by the
 * library. saveOrUpdateCov is the write path the profile update uses.
 */
package com.lanvotia.dearyou.model;

import org.litepal.crud.DataSupport;

/**
 * A member of the user's circle. headIcon "add" marks the add-member tile of the grids, which is
 * never stored.
 */
public class CircleUserInfoDb extends DataSupport {
    /**
     * Row id assigned by LitePal on insert; it has no accessor here.
     */
    private long id;
    private String userId;
    private String headIcon;
    private String nickName;
    private String sex;
    private String birthday;
    private String state;
    private String phoneNum;

    /** Saves the member, or updates the row of the same userId. */
    public void saveOrUpdateCov(CircleUserInfoDb member) {
        // The check runs on the argument, not on this object; an argument whose headIcon is "add"
        // is skipped without notice.
        if (!"add".equals(member.headIcon)) {
            // LitePal's saveOrUpdate updates every row whose userId equals the member's, and
            // inserts a new row when none does.
            member.saveOrUpdate("userId = ?", member.userId);
        }
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getHeadIcon() { return headIcon; }
    public void setHeadIcon(String headIcon) { this.headIcon = headIcon; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getPhoneNum() { return phoneNum; }
    public void setPhoneNum(String phoneNum) { this.phoneNum = phoneNum; }
}
