/*
 * LitePal row of a fetched place, keyed by who fetched it and whose place it is; the library
 * assigns id and maps each field to a column.
 */
package com.lanvotia.dearyou.model;

import org.litepal.crud.DataSupport;

/**
 * A place of a circle member fetched by this user: currentPalce "name:lat:lon",
 * createTime "yyyy-MM-dd HH:mm:ss".
 */
public class HistoryTrackDb extends DataSupport {
    private long id;
    private String friendId;
    private String myId;
    /**
     * Renaming this field changes the column LitePal stores it in.
     */
    private String currentPalce;
    private String createTime;

    public long getId() { return id; }
    public void setFriendId(String friendId) { this.friendId = friendId; }
    public void setMyId(String myId) { this.myId = myId; }
    public String getCurrentPalce() { return currentPalce; }
    public void setCurrentPalce(String currentPalce) { this.currentPalce = currentPalce; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
}
