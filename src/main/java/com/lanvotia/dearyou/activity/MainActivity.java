/*
 * Hosts the three bottom tabs (track, message, me) as fragments in one container and keeps the
 * matching radio button checked. switchTab changes tabs: it hides the current fragment, reuses the
 * fragment found under the tab's tag or creates one from mFragmentTabMap, and records it in
 * mCurrentFragment. onCreate wires views, listeners and receivers before the first switch. It then
 * picks the tab from the stored family id, opens login when not logged in, sets up push
 * notifications when a token exists and posts a version check. onDestroy releases the service
 * connection and both broadcast receivers registered in onCreate.
 */
package com.lanvotia.dearyou.activity;

import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.activity.fragment.FragmentMe;
import com.lanvotia.dearyou.activity.fragment.FragmentMessage;
import com.lanvotia.dearyou.activity.fragment.FragmentTrack;
import com.lanvotia.dearyou.common.ActivityStack;
import com.lanvotia.dearyou.common.DearYouApplication;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.service.AppBinder;
import com.lanvotia.dearyou.service.ApplicationService;
import com.lanvotia.dearyou.service.ScreenActionReceiver;
import com.lanvotia.dearyou.util.Logger;
import com.lanvotia.dearyou.util.ServerConfig;
import com.lanvotia.dearyou.view.CustomDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity {

	private RelativeLayout common_title_bar;
	private RadioButton radioTrack;
	private RadioButton radioMessage;
	private RadioButton radioMe;
	/**
	 * Action string that the NewMessageReceiver registered in initReceiver listens for.
	 */
	public static final String newMessageRedDis = "com.lanvotia.dearyou.NEWMESSAGEREDIS";

	/**
	 * Fragment currently shown; set by switchTab and compared in onActivityResult to decide
	 * whether to forward a result.
	 */
	Fragment mCurrentFragment;
	/**
	 * Tab-to-class table filled by initFragment. switchTab instantiates from it only when no
	 * fragment with the tab's tag is attached, so it must be filled before the first switchTab.
	 */
	private HashMap<MainTab, Class<? extends Fragment>> mFragmentTabMap;

	/**
	 * True between a register and the matching unregister of the screen receiver, so neither call
	 * runs twice in a row.
	 */
	private boolean isRegisterReceiver = false;
	private ScreenActionReceiver screenActionReceiver;

	private NewMessageReceiver refMsgReceiver;
	ImageView new_message_img;

	/**
	 * A family id that is null, empty or "0" counts as not in a family: the Me tab is shown and
	 * the join screen is opened on top. Any other value shows the Track tab.
	 */
	final void checkInGroup() {
		UserInfo userInfo = UserInfo
				.getInstance(getApplicationContext());
		String familyId = userInfo.getFamilyId();
		if (familyId == null || familyId.isEmpty() || familyId.equals("0")) {
			switchTab(MainTab.TabMe);
			Intent intent = new Intent(this, JoinFamilyCircleActivity.class);
			startActivity(intent);
		} else {
			switchTab(MainTab.TabTrack);
		}
	}

	/**
	 * All three tab buttons share one MainTabClickListener; the application service binding also
	 * starts here.
	 */
	private void initEvent() {
		MainTabClickListener listener = new MainTabClickListener(this);
		radioTrack.setOnClickListener(listener);
		radioMessage.setOnClickListener(listener);
		radioMe.setOnClickListener(listener);
		final ApplicationService app = new ApplicationService();
		app.bindApplicationService();
	}

	private void initFragment() {
		mFragmentTabMap = new HashMap<MainTab, Class<? extends Fragment>>();
		mFragmentTabMap.put(MainTab.TabTrack, FragmentTrack.class);
		mFragmentTabMap.put(MainTab.TabMessage, FragmentMessage.class);
		mFragmentTabMap.put(MainTab.TabMe, FragmentMe.class);
	}

	private void initReceiver() {
		refMsgReceiver = new NewMessageReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MainActivity.newMessageRedDis);
		registerReceiver(refMsgReceiver, intentFilter);
	}

	private void initView() {
		radioTrack = (RadioButton) findViewById(R.id.radio_track);
		radioMessage = (RadioButton) findViewById(R.id.radio_message);
		radioMe = (RadioButton) findViewById(R.id.radio_me);
		new_message_img = (ImageView) findViewById(R.id.new_message_img);

		common_title_bar = (RelativeLayout) findViewById(R.id.common_title_bar);
		// The shared title bar in the layout is hidden on this screen.
		common_title_bar.setVisibility(View.GONE);

	};

	/**
	 * 移除所有的fragment
	 */
	private void removeAllStack() {
		// Queues a removal for every non-null fragment the manager reports and commits them in a
		// single transaction; when the list is null nothing is committed.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (null != fragments) {
			for (int i = 0; i < fragments.size(); i++) {
				Fragment fragment = fragments.get(i);
				if (null != fragment) {
					transaction.remove(fragment);
				}
			}
			transaction.commit();
		}
	}

	/**
	 * Posts the installed version code to the version-check endpoint. The reply goes to
	 * VersionCheckCallback together with today's day of month and the value returned by
	 * getSavedVersionCode.
	 */
	protected void checkUpdate() {
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DAY_OF_MONTH);

		UserInfo userInfo = UserInfo
				.getInstance(getApplicationContext());
		int lastUpdateDay = userInfo.getSavedVersionCode();

		// Stays -1 when the package lookup fails, and -1 is then sent as currentVersion.
		int currentVersionCode = -1;
		try {
			currentVersionCode = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionCode;
			Logger.logDebug("sameway", "version=" + currentVersionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phoneType", "1");
		params.addBodyParameter("currentVersion", "" + currentVersionCode);
		
		String url = ServerConfig.apiBaseUrl + "version/checkSystemVersionUpdate";
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new VersionCheckCallback(this, day, lastUpdateDay));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the shown fragment only when it is the one under the Track tab's
		// tag.
		if (getSupportFragmentManager().findFragmentByTag(
				MainTab.TabTrack.toString()) == mCurrentFragment) {
			mCurrentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 0 before the first back press, 1 after it; read by onBackPressed.
	 */
	int mBackKeyPressedTimes = 0;

	@Override
	public void onBackPressed() {

		// The first press only shows a warning toast and sets the counter to 1, and
		// BackPressResetThread is started with this activity. A press while the counter is 1
		// finishes the activity.
		if (mBackKeyPressedTimes == 0) {
			Toast.makeText(this, "再按一次退出程序 ", Toast.LENGTH_SHORT).show();
			mBackKeyPressedTimes = 1;
			new BackPressResetThread(this).start();
		} else {
			finish();
			super.onBackPressed();
		}
		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ActivityStack.running = false;
		// Registers this activity in ActivityStack; onDestroy removes it.
		ActivityStack.getInstance().addActivity(MainActivity.this);
		// The tab map and views must exist before switchTab below, which reads mFragmentTabMap and
		// checks the radio buttons.
		initFragment();
		initView();
		initEvent();
		initReceiver();
		// Shows Track first; checkInGroup may then switch to Me and open the join screen.
		switchTab(MainTab.TabTrack);
		checkInGroup();
		
		if (!DearYouApplication.loggedIn) {
			// Login is started on top of this activity, which stays created underneath.
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
		UserInfo userInfo = UserInfo
				.getInstance(getApplicationContext());
		String token = userInfo.getToken();
		
		// Push work and the custom notification layout are set up only when the stored token is
		// non-empty.
		if (!TextUtils.isEmpty(token)) {

			PushManager.startWork(getApplicationContext(),
					0,
					ServerConfig.authKey);
			String pkgName = getPackageName();
			// Layout and view ids are looked up by name at runtime through getIdentifier, which
			// returns 0 when a name is not found.
			CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
					getResources().getIdentifier("notification_custom_builder",
							"layout", pkgName), getResources().getIdentifier(
							"notification_icon", "id", pkgName), getResources()
							.getIdentifier("notification_title", "id", pkgName),
					getResources().getIdentifier("notification_text", "id",
							pkgName));
			// Notifications cancel themselves when tapped and vibrate by default.
			cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
			cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
			cBuilder.setStatusbarIcon(getApplicationInfo().icon);
			cBuilder.setLayoutDrawable(getResources().getIdentifier(
					"simple_notification_icon", "drawable", pkgName));
			// The sound is passed as the string form of a content URI under the internal audio
			// media table.
			Uri uri = Uri
					.withAppendedPath(
							MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6");
			String soundPath = uri.toString();
			cBuilder.setNotificationSound(soundPath);
			PushManager.setNotificationBuilder(this, 1, cBuilder);
		}

		// Passes this activity as the context, the same one onDestroy unregisters from.
		registerScreenActionReceiver(MainActivity.this);

		checkUpdate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds only when a connection is held, so a run that never bound does not unbind. The
		// bind went through the application context, so the unbind does too.
		if (AppBinder.getServiceConnection() != null) {
			getApplicationContext().unbindService(AppBinder.getServiceConnection());
		}
		ActivityStack.getInstance().removeActivity(MainActivity.this);
		unRegisterScreenActionReceiver(MainActivity.this);
		// Pairs with the registration in initReceiver.
		unregisterReceiver(refMsgReceiver);

	}

	@Override
	protected void onResume() {
		super.onResume();
		UserInfo userInfo = UserInfo
				.getInstance(getApplicationContext());
		String familyId = userInfo.getFamilyId();
		// Same family check as checkInGroup, but it runs on every resume and does not open the
		// join screen.
		if (familyId == null || familyId.isEmpty() || familyId.equals("0")) {
			switchTab(MainTab.TabMe);
		} else {
			switchTab(MainTab.TabTrack);
		}

		Intent intent = getIntent();
		// A "jumpto" extra of 1 overrides the choice above with the Message tab; a missing extra
		// reads as -1 and changes nothing.
		int nextWhere = intent.getIntExtra("jumpto", -1);
		if (nextWhere == 1)
		{
			switchTab(MainTab.TabMessage);
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}



	/**
	 * 注册屏幕开关监听
	 */
	public void registerScreenActionReceiver(Context mContext) {
		if (!isRegisterReceiver) {// 防止多次注冊
			isRegisterReceiver = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			// A new receiver is made for each registration. It is registered on mContext, so
			// unRegisterScreenActionReceiver must be given the same context.
			screenActionReceiver = new ScreenActionReceiver();
			mContext.registerReceiver(screenActionReceiver, filter);
		}
	}

	/**
	 * Holds the builder of the last update dialog; showDialog replaces it on each call.
	 */
	protected CustomDialog.Builder builder = null;
	protected String uploadAddr = "";

	/**
	 * One listener instance handles both the update and the cancel button.
	 */
	protected DialogInterface.OnClickListener dialogButtonClickListenerUpdate = new UpdateDialogListener(
			this);

	protected void showDialog(String versionName, String message) {
		builder = new CustomDialog.Builder(this);
		builder.setTitle("版本更新" + versionName);
		builder.setMessage(message);
		builder.setPositiveButton("更新",
				dialogButtonClickListenerUpdate);
		builder.setNegativeButton("取消",
				dialogButtonClickListenerUpdate);
		builder.setCancelable(false);
		builder.create().show();
	}

	public void switchTab(MainTab desTab) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (mCurrentFragment != null) {
			transaction.hide(mCurrentFragment);
		}

		Fragment desFragment = getSupportFragmentManager().findFragmentByTag(
				desTab.toString());
		// When no fragment is attached under this tag, one is built from the class map through its
		// no-argument constructor and added with the tag as its name. Later switches find it by
		// that tag and show it.
		if (desFragment == null) {
			try {
				desFragment = mFragmentTabMap.get(desTab).newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			transaction.add(R.id.fragment_content, desFragment, desTab
					.toString());
		} else {
			transaction.show(desFragment);
		}
		try {
			// mCurrentFragment is updated before the commit so that the next switch hides this
			// fragment.
			mCurrentFragment = desFragment;
			transaction.commit();
			// Run now, so a second switch to the same tab finds the fragment by its tag.
			getSupportFragmentManager().executePendingTransactions();
			// The radio state is set here because switches also come from onCreate, onResume, the
			// intent extra and the family check, not only from button taps.
			if (desTab.toString().equals(MainTab.TabTrack.toString())) {
				radioTrack.setChecked(true);
			} else if (desTab.toString().equals(MainTab.TabMessage.toString())) {
				radioMessage.setChecked(true);
			} else if (desTab.toString().equals(MainTab.TabMe.toString())) {
				radioMe.setChecked(true);
			}

		} catch (IllegalStateException e) {
		}

	}

	/**
	 * 解除屏幕开关监听
	 */
	public void unRegisterScreenActionReceiver(Context mContext) {
		// Unregisters only after a matching register; the flag is cleared first, so a repeated
		// call does nothing.
		if (isRegisterReceiver) {
			isRegisterReceiver = false;
			mContext.unregisterReceiver(screenActionReceiver);
		}
	}

}
