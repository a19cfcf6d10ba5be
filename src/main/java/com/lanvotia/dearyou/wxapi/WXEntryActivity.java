/*
 * Receives callbacks from the WeChat handler base class. A request from WeChat opens this app's
 * launch activity, and a show-message request toasts the extension info of an app-extend media
 * object; a null message or any other media type is ignored.
 */
package com.lanvotia.dearyou.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
	
	//微信发送请求到第三方应用时，会回调到该方法
		@Override
		public void onGetMessageFromWXReq(WXMediaMessage msg) {
			Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
			startActivity(iLaunchMyself);
		}
		
		//微信请求展示消息时，显示消息附带的扩展信息
		@Override
		public void onShowMessageFromWXReq(WXMediaMessage msg) {
			if (msg != null && msg.mediaObject != null
					&& (msg.mediaObject instanceof WXAppExtendObject)) {
				WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
				Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
			}
		}
}
