package com.lanvotia.dearyou.activity;

//定义三个tab类别
enum MainTab { 
	 /**
     *  巡逻
     */
    TabTrack, 
    /**
     * 消息 
     */
    TabMessage, 
    /**
     *  我
     */
    TabMe
    
}
