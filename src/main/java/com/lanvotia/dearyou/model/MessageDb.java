/*
 * LitePal row for one message: sender, recipient, type code, delimited content and timestamp.
 * LitePal assigns id on save and maps each field to a column.
 */
package com.lanvotia.dearyou.model;

import org.litepal.crud.DataSupport;

/**
 * A message of the messages tab. type: 1 arrive, 2 leave, 3 check-in text, 4/6 verify,
 * 5 circle invitation, 20/30 system; content "epochMs!$@@$!place[!$@@$!text|circleCode]";
 * ts the epoch ms as a String.
 */
public class MessageDb extends DataSupport {
    private long id;
    private String fromUser;
    private String toUser;
    private String type;
    private String content;
    /**
     * Kept as text, so ordering by this column compares strings; that matches numeric order only
     * while all values have the same number of digits.
     */
    private String ts;

    public long getId() { return id; }
    public String getFromUser() { return fromUser; }
    public void setFromUser(String fromUser) { this.fromUser = fromUser; }
    public void setToUser(String toUser) { this.toUser = toUser; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getTs() { return ts; }
    public void setTs(String ts) { this.ts = ts; }
}
