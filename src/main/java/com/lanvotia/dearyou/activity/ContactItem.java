/*
 * Data for one contact row. type starts at -1, which neither action in ContactActionClickListener
 * handles.
 */
package com.lanvotia.dearyou.activity;

class ContactItem {
    public String name;
    public String phone;

    // 0 邀请， 1 发送短信
    public int type;
    
    final AddMemberFromContactsActivity activity;

    
    ContactItem(final AddMemberFromContactsActivity activity){
    	this.activity = activity;
    	this.type = -1;
    }
     
}
