/*
 * Settings screen with four on/off rows (password, sound, vibration, position-by-another) and an
 * exit row. onCreate looks up the rows and loads the two icons, then attaches one shared click
 * listener. It next reads the stored flags from UserInfo into the int fields, and freshPage paints
 * each row from its flag, with 1 showing the closed icon and 0 the open icon. updateUserInfo flips
 * the position flag and posts it to the server, and onActivityResult sets the password flag after
 * the lock screen reports success. logout wipes the local login state and returns to
 * LoginActivity.
 */
package com.lanvotia.dearyou.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.common.ActivityStack;
import com.lanvotia.dearyou.model.CircleUserInfoDb;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.prefs.UserConfigPrefs;
import com.lanvotia.dearyou.service.ApplicationService;
import com.lanvotia.dearyou.util.Logger;
import com.lanvotia.dearyou.util.ServerConfig;
import com.lanvotia.dearyou.view.CustomDialog;
import com.lanvotia.qinzn.im.IMManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 *
 * 设置界面
 */
public class SettingActivity extends BaseActivity
{
	CustomDialog.Builder                        builder;
	private TextView							mTxtViewGetPositionByAnother			= null;														
	private TextView							mTxtViewPassword						= null;														
	private TextView							mTxtViewSound							= null;														
	private TextView							mTxtViewVibrade							= null;
	private TextView                            mTxtViewExit                            = null;
	/**
	 * Defaults kept when the stored value is null or empty: password, sound and vibration start at
	 * 1 (closed icon), position-by-another at 0 (open icon).
	 */
	int                                         mIsPasswod                             = 1;
	int                                         mIsSound                               = 1;
	int                                         mIsVibrade                             = 1;
	int                                         mIsGetByAnother                        = 0;
	
	private Drawable							drawable_open							= null;
	private Drawable							drawable_close							= null;
	private View.OnClickListener				mListener								= null;
	/**
	 * Request code matched in onActivityResult; a result arriving under any other code is ignored
	 * there.
	 */
	final int                                   LOCK_PASSWORD_INTENT                    = 1;           
	/**
	 * Set to this activity in onCreate and used by logout for the database, IM and UserInfo calls,
	 * so logout relies on onCreate having run.
	 */
	private Context                             context                                 = null;
	DialogInterface.OnClickListener             dialogButtonClickListener               = new LogoutDialogListener(this);
	
	/**
	 * 界面刷新
	 */
	final void freshPage()  
	{
		// Each flag maps 1 to the closed icon and 0 to the open icon; any other value leaves that
		// row's icon as it was.
		if (mIsPasswod==1) {
			mTxtViewPassword.setCompoundDrawables(null
					, null
					, drawable_close
					, null);    //图片都显示关              
		}
		if (mIsPasswod==0) {
			mTxtViewPassword.setCompoundDrawables(null
					, null
					, drawable_open
					, null);    //图片显示开
		}
		
		if (mIsSound==1) {
			mTxtViewSound.setCompoundDrawables(null
					, null
					, drawable_close
					, null);               
		}
		if (mIsSound==0) {
			mTxtViewSound.setCompoundDrawables(null
					, null
					, drawable_open
					, null);    
		}	
		
		if (mIsVibrade==1) {
			mTxtViewVibrade.setCompoundDrawables(null
					, null
					, drawable_close
					, null);               
		}
		if (mIsVibrade==0) {
			mTxtViewVibrade.setCompoundDrawables(null
					, null
					, drawable_open
					, null);   
		}	
		
		if (mIsGetByAnother==1) {
			mTxtViewGetPositionByAnother.setCompoundDrawables(null
					, null
					, drawable_close
					, null);               
		}
		if (mIsGetByAnother==0) {
			mTxtViewGetPositionByAnother.setCompoundDrawables(null
					, null
					, drawable_open
					, null);    
		}	

	}
	
	/**
	 * 初始化数据
	 */
	private void initData()
	{   //从本地读取配置信息
			// A flag is copied only when its stored string is non-null and non-empty, otherwise
			// the field default stays; a non-numeric string makes Integer.valueOf throw
			// NumberFormatException.
			UserInfo uiTemp = UserInfo.getUserInfo(getApplicationContext());
			if(uiTemp.getPasswordFlag()!=null && !uiTemp.getPasswordFlag().isEmpty())
			{
				mIsPasswod = Integer.valueOf(uiTemp.getPasswordFlag());
			}
			
			if(uiTemp.getSoundFlag()!=null && !uiTemp.getSoundFlag().isEmpty())
			{
				mIsSound = Integer.valueOf(uiTemp.getSoundFlag());
			}
			
			if(uiTemp.getVibrateFlag()!=null && !uiTemp.getVibrateFlag().isEmpty())
			{
				mIsVibrade = Integer.valueOf(uiTemp.getVibrateFlag());
			}
			if(uiTemp.getByAnotherFlag()!=null && !uiTemp.getByAnotherFlag().isEmpty())
			{
				mIsGetByAnother = Integer.valueOf(uiTemp.getByAnotherFlag());
			}
				
			Logger.logDebug("APP", "======>"+uiTemp.toString());
			Logger.logDebug("APP", "======>"+uiTemp.getByAnotherFlag());
			Logger.logDebug("APP", "======>"+mIsGetByAnother);
		
	}
	
	/**
	 * 事件初始化
	 */
	private void initEvent()
	{
		// One listener instance is shared by all five rows and is created only on the first call.
		if (mListener == null)
		{
			mListener = new SettingClickListener(this);
		}
		mTxtViewPassword.setOnClickListener(mListener);
		mTxtViewSound.setOnClickListener(mListener);
		mTxtViewVibrade.setOnClickListener(mListener);
		mTxtViewGetPositionByAnother.setOnClickListener(mListener);
		mTxtViewExit.setOnClickListener(mListener);
	}
	
	/**
	 * 视图初始化
	 */
	private void initView()
	{
		setTitleText(R.string.txt_title_setting);
		
		// initEvent and freshPage dereference these views, so initView must run before both.
		mTxtViewGetPositionByAnother = (TextView) findViewById(R.id.id_txt_setting_getposition_by_another);
		mTxtViewPassword = (TextView) findViewById(R.id.id_txt_setting_password_switch);
		mTxtViewSound = (TextView) findViewById(R.id.id_txt_setting_sound_switch);
		mTxtViewVibrade = (TextView) findViewById(R.id.id_txt_setting_vibrade_switch);
		mTxtViewExit    = (TextView) findViewById(R.id.id_txt_setting_exit_switch);
		
		// setCompoundDrawables draws with the drawable's own bounds, so bounds are set here to the
		// minimum size; the same two Drawable objects are then shared by every switch row.
		drawable_open = getResources().getDrawable(R.drawable.add_to_ico_open);
		drawable_open.setBounds(0, 0, drawable_open.getMinimumWidth(), drawable_open.getMinimumHeight());
		
		drawable_close = getResources().getDrawable(R.drawable.add_to_ico_close);
		drawable_close.setBounds(0, 0, drawable_close.getMinimumWidth(), drawable_close.getMinimumHeight());
	}

	/**
	 * 退出登录
	 */
	final void logout()
	{

		// Steps run in order: clear cached circle members, disconnect IM, clear the user info,
		// blank and save the user id and location, open the login screen, finish every stacked
		// activity, stop the background service, and finish this one.
		CircleUserInfoDb.deleteAll(CircleUserInfoDb.class);
        IMManager.getInstance(context).disconnect();
		// 离线用户信息
        UserInfo userinfo= UserInfo.getUserInfo(context);
        userinfo.clear(context);
        UserInfo.getUserInfo(context).setUserId("");
        UserInfo.getUserInfo(context).setLocationInfo("");
        UserInfo.getUserInfo(context).save(context);
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
        ActivityStack.getInstance().finishAll();
        //停止后台服务
        stopService(new Intent(SettingActivity.this,ApplicationService.class));
        finish();
	}
	
	/**
	 * 更新用户信息
	 */
	final void updateUserInfo(final UserInfo mUserInfo)     {
			// mChange keeps the value from before the flip and goes to SettingInfoCallback; e.g. a
			// flag of 1 sends type "0" while the callback receives 1.
			final int mChange=mIsGetByAnother;
		
			//发送http请求更新用户信息
			if (mIsGetByAnother==1) {
				mIsGetByAnother=0;
			}else if(mIsGetByAnother==0){
				mIsGetByAnother=1;
			}
			//Http通信,更新用户信息
			HttpUtils utils = new HttpUtils();
			RequestParams params = new RequestParams();
            // The request is sent only for a non-null user id that is not the literal string
            // "NULL".
            if(mUserInfo.getUserId()!=null&&!mUserInfo.getUserId().equals("NULL")){
			if(mUserInfo.getUserId()!=null )
			{
				params.addBodyParameter("userId", mUserInfo.getUserId());
			}
			params.addBodyParameter("type", ""+mIsGetByAnother);
			String requestUrl = ServerConfig.apiBaseUrl + "userInfo/updateUserInfoType";
			utils.send(HttpMethod.POST, requestUrl, params, new SettingInfoCallback(SettingActivity.this,mChange,mUserInfo));
            }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("requestCode="+requestCode);
		if(requestCode == LOCK_PASSWORD_INTENT)
		{
			if(data != null)
			{
				// Only an extra "result" equal to "true" counts as success: the password flag
				// becomes 0 (open icon), is stored through UserConfigPrefs and the row is
				// repainted. A null intent or any other value changes nothing.
				if(data.hasExtra("result") && "true".equals(data.getStringExtra("result")))
				{
					mIsPasswod = 0;
					UserInfo uiTemp=UserInfo.getUserInfo(getApplicationContext());
					uiTemp.setPasswordFlag(mIsPasswod+"");
					UserConfigPrefs.save(getApplicationContext(),uiTemp);
			        freshPage();  // 刷新界面
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
	    context=SettingActivity.this;
		// Views must exist before listeners are attached, and flags must be loaded before
		// freshPage paints them, hence this order.
		initView();
		initEvent();
		initData();
		freshPage();        //刷新界面
		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
