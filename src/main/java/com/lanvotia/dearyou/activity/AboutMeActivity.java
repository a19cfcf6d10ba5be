package com.lanvotia.dearyou.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.prefs.UserConfigPrefs;
import com.lanvotia.dearyou.util.Logger;
import com.lanvotia.dearyou.util.ServerConfig;
import com.lanvotia.dearyou.util.TimeUtils;
import com.lanvotia.dearyou.view.CustomDialog.Builder;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *完成关于我的业务
 */
public class AboutMeActivity extends BaseActivity implements TextWatcher {

    private View mViewSetting = null;
    private View mAboutUs = null;
    private View mViewSex = null;
    private View mViewBirthday = null;
    private View mViewQuestion = null;
    private TextView mTxtViewNickName = null;
    private TextView mTxtViewPhoneNumber = null;
    TextView mTxtViewBirthday = null;
    TextView mTxtViewSex = null;
    private TextView mTxtVersonName = null;
    private TextView mTxtViewVerson = null;
    private ImageView mImgViewUserImg = null;
    private ImageView mImgViewQRCode = null;
    ImageView mImgNewVersion = null;
    private RelativeLayout checkUpdate;
    private RelativeLayout advice;
    private RelativeLayout permission;
    private DisplayImageOptions rectPhotooption;
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener animateFirstListener = new FadeInImageListener();
    private View.OnClickListener listener = null;
    File mUserImg = null;
    private Button imgSelect;
    private Button cameraSelect;
    private Button cancelBtn;
    /**
     * Fixed file at the external storage root, overwritten by each new head picture.
     */
    private final String photoFilePath = Environment.getExternalStorageDirectory() + "/user_head.jpg";
    private File file = new File(photoFilePath);
    private Bitmap mUserImgBitmap = null;
    Handler mHandler = null;
    String nickName = "";
    /**
     * sex and birthday stay null until the user picks them. A null value leaves the field out of
     * updateUserInfo.
     */
    String sex = null;
    // 用来保存个人信息用
    String birthday = null;
    String uploadAddr = "";

    /* 公用的dialog */
    Builder builder = null;

    /* 对话框监听事件 */
    private DialogInterface.OnClickListener dialogButtonClickListener = new AboutMeDialogListener(this);

    // 更新版本对话框
    private DialogInterface.OnClickListener dialogButtonClickListenerUpdate = new AboutMeUpdateDialogListener(this);


    /**
     * Both buttons share one listener, and every call replaces the shared builder.
     */
    final void editUserNickName() {
        builder = new Builder(this);
        builder.setTitle("修改昵称");
        builder.setPositiveButton("确定", dialogButtonClickListener);
        builder.setNegativeButton("取消", dialogButtonClickListener);
        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * freshUserInfo(刷新用户信息)
     *
     */
    final void freshUserInfo(){
        UserInfo userInfo = UserInfo.getInstance(getApplicationContext());
        if((userInfo.getHeadIcon() != null) && (!userInfo.getHeadIcon().isEmpty())){
            // Needs rectPhotooption, so initUserImg must run first. If there is no icon, the view
            // keeps its default picture.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(ServerConfig.imgBaseUrl+ userInfo.getHeadIcon(), mImgViewUserImg,rectPhotooption, animateFirstListener);

        }if ((userInfo.getNickName() != null) && (!userInfo.getNickName().isEmpty())){
            mTxtViewNickName.setText(userInfo.getNickName());
        }else{
            mTxtViewNickName.setText(getString(R.string.txt_unsetting));
        }if ((userInfo.getBirthday() != null) &&(!userInfo.getBirthday().isEmpty())){
            mTxtViewBirthday.setText(TimeUtils.formatDate(userInfo.getBirthday()));
        }else{
            mTxtViewBirthday.setText(getString(R.string.txt_unsetting));
        }if((userInfo.getSex() != null)&&(!userInfo.getSex().isEmpty())){
            // Only "M" and "F" are mapped. Any other non-empty value leaves the previous text in
            // place.
            if(userInfo.getSex().equals("M"))
                mTxtViewSex.setText(R.string.man);
            if(userInfo.getSex().equals("F"))
                mTxtViewSex.setText(R.string.women);
        }else{
            mTxtViewSex.setText(getString(R.string.txt_unsetting));
        }
        mTxtViewPhoneNumber.setText(userInfo.getPhoneNumber());
    }

    /**
     * initData(展现界面数据)
     *
     */
    private void initData() {
        com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        UserInfo userInfo = UserInfo.getInstance(getApplicationContext());
        // Reloads saved preferences into the shared instance before the userId is read.
        UserConfigPrefs.load(getApplicationContext(),userInfo);
        // A userId that is null or the literal "NULL" means there is no user, so no request is
        // sent.
        if ((userInfo.getUserId() == null)||(userInfo.getUserId().equals("NULL"))) {
            return;
        } else {
            params.addBodyParameter("userId", userInfo.getUserId());
        }
        String url = ServerConfig.apiBaseUrl + "userInfo/queryUserInformation";
        httpUtils.send(HttpMethod.POST, url, params, new UserInfoCallback(this));
    }

    /**
     * initEvent(initEvent处理View的点击事件)
     */
    private void initEvent() {
        if (listener == null) {
            listener = new AboutMeClickListener(this);
        }
        if (mViewSetting != null) {
            mViewSetting.setOnClickListener(listener);
        }
        if (mAboutUs != null) {
            mAboutUs.setOnClickListener(listener);
        }
        if (mViewBirthday != null) {
            mViewBirthday.setOnClickListener(listener);
        }
        if (mViewSex != null) {
            mViewSex.setOnClickListener(listener);
        }
        if(mImgViewUserImg != null){
            mImgViewUserImg.setOnClickListener(listener);
        }if(mImgViewQRCode != null){
            mImgViewQRCode.setOnClickListener(listener);
        }if(mViewQuestion != null){
            mViewQuestion.setOnClickListener(listener);
        }
        // Not null-checked like the views above, so initView must have found it.
        mTxtViewNickName.setOnClickListener(listener);
        // mHandler stays null until this runs.
        mHandler = new FreshUserInfoHandler(this);

        // 点击后执行得版本检查
        checkUpdate.setOnClickListener(new VersionCheckClickListener(this));
        // 点击后进行反馈意见
        advice.setOnClickListener(new AboutMeFeedbackListener(this));
        // 点击后开启权限设置
        permission.setOnClickListener(new OpenPermissionClickListener(this));
    }

    private void initUserImg(){
        // The same default drawable is passed to all three image setters. Built once in onCreate
        // before the first freshUserInfo.
        rectPhotooption = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pic_default)
                .showImageForEmptyUri(R.drawable.pic_default)
                .showImageOnFail(R.drawable.pic_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    private void initVersionState(){
        // Stays -1 if the package lookup fails, and in that case no update check is sent.
        int version=-1;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionCode;
            Logger.logDebug("APP", "version="+version);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(version >=0){
            com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
            com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
            // phoneType is "1" here and in checkVersin.
            params.addBodyParameter("phoneType", "1");
            params.addBodyParameter("currentVersion", "" + version);
            String versionPath = ServerConfig.apiBaseUrl + "version/checkSystemVersionUpdate";
            Logger.logDebug("APP", "发送当前版本号[" + version + "]检查版本更新...");
            httpUtils.send(HttpMethod.POST, versionPath, params, new NewVersionCallback(this));
        }
    }

    /**
     * initView(onCreat初始化)
     */
    private void initView(){
        setTitleText(R.string.txt_title_me);
        mViewSetting = findViewById(R.id.id_layout_setting);
        mAboutUs = findViewById(R.id.id_layout_about_us);
        mViewSex = findViewById(R.id.id_layout_sex_setting);
        mViewQuestion = findViewById(R.id.id_layout_questions);
        mViewBirthday = findViewById(R.id.id_layout_birthday_setting);
        mTxtViewNickName = (TextView) findViewById(R.id.id_user_nickname_value);
        mTxtViewPhoneNumber = (TextView) findViewById(R.id.id_txt_phone_number_value);
        mTxtViewBirthday = (TextView) findViewById(R.id.id_txt_birthday_setting_value);
        mTxtViewSex = (TextView) findViewById(R.id.id_txt_sex_setting_value);
        mTxtViewVerson = (TextView) findViewById(R.id.id_txt_update_verson);
        mTxtVersonName = (TextView) findViewById(R.id.id_txt_update_check);
        mImgViewUserImg = (ImageView) findViewById(R.id.id_user_headpic);
        mImgViewQRCode = (ImageView) findViewById(R.id.id_user_qrcode_ico);
        mImgNewVersion = (ImageView) findViewById(R.id.id_new_version_img);
        checkUpdate = (RelativeLayout) findViewById(R.id.id_layout_update_check);
        advice = (RelativeLayout) findViewById(R.id.id_layout_about_advice);
        permission = (RelativeLayout) findViewById(R.id.id_layout_about_permission);
         try {
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                String version = info.versionName;
                // Shows the version name with a "V" prefix, so "1.2" becomes "V1.2".
                mTxtViewVerson.setText( "V"+version);
            } catch (final PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        // Must come last, because it writes into the text views found above.
        freshUserInfo();
    }

    // 获取选择照片按钮
    final void showGetImgDialog() {
        View pictureView = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        imgSelect = (Button) pictureView.findViewById(R.id.img_btn);
        cameraSelect = (Button) pictureView.findViewById(R.id.camera_btn);
        cancelBtn = (Button) pictureView.findViewById(R.id.cancle_btn);
        final Dialog mImgDialog = new Dialog(AboutMeActivity.this, R.style.transparentFrameWindowStyle);
        mImgDialog.setContentView(pictureView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Window window = mImgDialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Offsets the window by the full display height. showSexDialog repeats this layout.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置窗口宽度为充满全屏
        wl.width = LayoutParams.MATCH_PARENT;
        // 设置窗口高度为包裹内容
        wl.height = LayoutParams.WRAP_CONTENT;
        // 将属性设置给窗口
        mImgDialog.onWindowAttributesChanged(wl);
        mImgDialog.setCanceledOnTouchOutside(true);
        mImgDialog.show();
        // Listeners receive the dialog so they can dismiss it.
        imgSelect.setOnClickListener(new ImgSelectClickListener(this,mImgDialog));
        cancelBtn.setOnClickListener(new PhotoDialogCancelListener(this,mImgDialog));
        cameraSelect.setOnClickListener(new CameraSelectClickListener(this,mImgDialog));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // Holds the cropped picture, because startPhotoZoom asks for return-data. It is at
            // most 60 by 60.
            mUserImgBitmap = extras.getParcelable("data");
            if (mUserImgBitmap != null) {
                mImgViewUserImg.setImageBitmap(mUserImgBitmap);
                try {
                    // If saving fails, mUserImg keeps its earlier value, which may be null.
                    mUserImg = saveBitmapToFile(mUserImgBitmap, file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public File saveBitmapToFile(Bitmap bitmap, File file) throws IOException {
        // Removes any earlier picture before a fresh file is created.
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        // JPEG at quality 100, as the file's .jpg name says.
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        return file;
    }

    void showDialog(String version,String updateInfo) {
        builder = new Builder(this);
        builder.setTitle("版本更新"+version);
        builder.setMessage(updateInfo);
        builder.setPositiveButton("更新", dialogButtonClickListenerUpdate);
        builder.setNegativeButton("取消", dialogButtonClickListenerUpdate);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * 选择性别dialog
     */
    final void showSexDialog() {
        View sexView = getLayoutInflater().inflate(R.layout.sex_choose_dialog, null);
        Button sex_select_man = (Button) sexView.findViewById(R.id.sex_select_man);
        Button sex_select_woman = (Button) sexView.findViewById(R.id.sex_select_woman);
        final Dialog sexDialog = new Dialog(AboutMeActivity.this, R.style.transparentFrameWindowStyle);
        sexDialog.setContentView(sexView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Window window = sexDialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置窗口宽度为充满全屏
        wl.width = LayoutParams.MATCH_PARENT;
        // 设置窗口高度为包裹内容
        wl.height = LayoutParams.WRAP_CONTENT;
        // 将属性设置给窗口
        sexDialog.onWindowAttributesChanged(wl);
        sexDialog.setCanceledOnTouchOutside(true);
        sexDialog.show();
        sex_select_man.setOnClickListener(new MaleSexClickListener(this,sexDialog));
        sex_select_woman.setOnClickListener(new FemaleSexClickListener(this,sexDialog));
    }

    /**
     * 检测版本
     */
    public void checkVersin(int version){
        com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("phoneType", "1");
        params.addBodyParameter("currentVersion", "" + version);
        String versionPath = ServerConfig.apiBaseUrl + "version/checkSystemVersionUpdate";

        httpUtils.send(HttpMethod.POST, versionPath, params, new CheckVersionCallback(this));

    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent picData){
        switch (requestCode) {
        // Request 1 is the camera picture stored as dearyou.jpg and request 4 is a picked image;
        // both go to cropping. Request 3 is the crop result.
        case 1:
            if (resultCode != RESULT_OK) {
                break;
            }
            File temp = new File(Environment.getExternalStorageDirectory(), "dearyou.jpg");
            startPhotoZoom(Uri.fromFile(temp));
            break;
        case 3:
            if (picData != null) {
                setPicToView(picData);
                UserInfo userInfo = UserInfo.getInstance(getApplicationContext());
                UserConfigPrefs.load(getApplicationContext(),userInfo);
                // Sends the profile right after cropping, together with whatever nickName, sex and
                // birthday are currently held.
                updateUserInfo(userInfo);
            }
            break;
        case 4:
            if (picData != null && picData.getData() != null) {
                startPhotoZoom(picData.getData());
            }
            break;
        }
        super.onActivityResult(requestCode, resultCode, picData);
    }

    /**
     * 封装请求的参数，把修改后的nickname等数据提交到服务器
     */
    final void updateUserInfo(final UserInfo userInfo){
        com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        // Same no-user guard as initData.
        if ((userInfo.getUserId() == null)||(userInfo.getUserId().equals("NULL"))) {
            return;
        }
        if(userInfo.getUserId() != null){
            params.addBodyParameter("userId", userInfo.getUserId());
        }if(nickName != null && !nickName.isEmpty()){
            params.addBodyParameter("nickName", nickName);
            userInfo.setNickName(nickName);
        }if(sex != null){
            params.addBodyParameter("sex", sex);
            userInfo.setSex(sex);
        }if(birthday != null){
            params.addBodyParameter("brithday", birthday);
            userInfo.setBirthday(birthday);
        }if(mUserImg != null){
            // Passes the saved file itself rather than a path.
            params.addBodyParameter("headIcon",mUserImg);
        }
        Logger.logDebug("APP", "sharepreference返回信息："+nickName+ ":" +sex+ ":" +birthday
                + ":" + userInfo.getUserId());
        String url = ServerConfig.apiBaseUrl + "userInfo/updateUserInformation" ;
        httpUtils.send(HttpMethod.POST, url, params, new UpdateUserInfoCallback(this,userInfo));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        // Order matters. initUserImg builds the image options that freshUserInfo uses inside
        // initView, and initEvent needs the views found by initView.
        initUserImg();
        initView();
        initEvent();
        initData();
        initVersionState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void startPhotoZoom(Uri uri) {
        // Requests a square crop returned inline in the result. The result arrives under request
        // code 3, and setPicToView reads it from the "data" extra.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 60);
        intent.putExtra("outputY", 60);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

}
