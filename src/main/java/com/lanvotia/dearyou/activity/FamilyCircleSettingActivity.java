/*
 * Settings screen for the user's family circle, showing its name, photo, open or closed switch and
 * a grid of members, plus a button whose label depends on the user's role and whether a circle
 * exists. initData fills the grid from the local CircleUserInfoDb table and keeps an "add"
 * placeholder at the end. To change the photo, a camera result (request 1) or gallery result
 * (request 4) goes to startPhotoZoom; the crop result (request 3) goes to setPicToView, which
 * saves a JPEG and calls updateCircleInfo. deleteMember, dismissCircle and updateCircleInfo read
 * fields such as circleName, isCloseCircle and friendUserId, which the listeners share with them.
 */
package com.lanvotia.dearyou.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.adapter.BaseItemAdapter;
import com.lanvotia.dearyou.model.CircleUserInfoDb;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.util.AppHelper;
import com.lanvotia.dearyou.util.Logger;
import com.lanvotia.dearyou.util.ServerConfig;
import com.lanvotia.dearyou.view.CustomDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class FamilyCircleSettingActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate before the init methods run, and used for every UserInfo
     * lookup here.
     */
    Context context;

    BaseItemAdapter<CircleUserInfoDb> adapter;

    CustomDialog.Builder builder;

    private RelativeLayout family_circle_code;
    private RelativeLayout family_circle_img;
    private RelativeLayout family_circle_switch;
    private LinearLayout family_circle_name;
    private GridView family_circle_gridview;
    private TextView title_back;
    private TextView dismiss_circle;

    ArrayList<CircleUserInfoDb> circleUserInfoList = new ArrayList<CircleUserInfoDb>();

    ImageView family_circle_switch_img;

    DisplayImageOptions circlePhotooption;
    ImageLoadingListener animateFirstListener = new ImageLoadFadeListener();

    private Button imgSelect;
    private Button cameraSelect;
    private Button cancelBtn;

    private Bitmap bitMap;
    /**
     * A fixed path on external storage, overwritten by each new photo.
     */
    private final String photoFilePath = Environment.getExternalStorageDirectory() + "/new_head.jpg";
    private File file = new File(photoFilePath);
    /**
     * Set by setPicToView and sent as headIcon only when updateCircleInfo gets "1".
     */
    private File imgFile = null;

    TextView circle_name_txt;
    ImageView family_circle_imgphoto;

    /**
     * circleName and isCloseCircle are seeded from UserInfo in initData and sent by
     * updateCircleInfo, so a listener that changes either must set the field before that call.
     */
    String circleName;

    String isCloseCircle;
    /**
     * The member removed by deleteMember when the current user's role is not "0".
     */
    String friendUserId;

    int position;
    /**
     * When the current user's role is "0" it sends the user's own id, so the user leaves the
     * circle; otherwise it sends friendUserId to remove that member. The reply goes to
     * RemoveMemberCallback.
     */
    final void deleteMember(final String type) {

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addBodyParameter("circleCode", UserInfo.getUserInfo(context).getCircleCode());

        if ("0".equals(UserInfo.getUserInfo(context).getRole())) {

            params.addBodyParameter("userId", UserInfo.getUserInfo(context).getUserId());

        } else {
            params.addBodyParameter("userId", friendUserId);
        }

        params.addBodyParameter("type", type);


        String url = ServerConfig.apiBaseUrl + "userCircle/deleteUserCircleByCircleCodeAndUserId";

        http.send(HttpMethod.POST, url, params, new RemoveMemberCallback(this));
    }//EOF

    /**
     * 圈主解散圈子
     */

    final void dismissCircle() {

        // Sends the current user's id with the circle code, and the reply goes to
        // DissolveCircleCallback.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addBodyParameter("circleCode", UserInfo.getUserInfo(context).getCircleCode());
        params.addBodyParameter("userId", UserInfo.getUserInfo(context).getUserId());

        String url = ServerConfig.apiBaseUrl + "circle/deleteCircleByCircleCode";

        http.send(HttpMethod.POST, url, params, new DissolveCircleCallback(this));
    }


    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Intent picdata) {
        // Reads the cropped bitmap from the "data" extra that startPhotoZoom asks for. It saves
        // the bitmap to new_head.jpg on external storage and then uploads it. On IOException
        // nothing is uploaded and a toast says so.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            bitMap = extras.getParcelable("data");

            if (bitMap != null) {

                try {
                    imgFile = saveBitmapToFile(bitMap, file);

                    if (imgFile == null) {
                        updateCircleInfo("0");
                    } else {
                        updateCircleInfo("1");
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                    AppHelper.getInstance().showToast("图片保存失败", getApplicationContext());
                }
            }
        }
    }


    void showDialog(String options) {

        View converView = this.getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);

        imgSelect = (Button) converView.findViewById(R.id.img_btn);
        cameraSelect = (Button) converView.findViewById(R.id.camera_btn);
        cancelBtn = (Button) converView.findViewById(R.id.cancle_btn);

        // In this branch the gallery button is hidden and the camera button is relabeled to delete
        // the member, so the same dialog serves as a member options menu.
        if (options == "0") {
            imgSelect.setVisibility(View.GONE);

            cameraSelect.setText("删除该成员");

        }
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);

        dialog.setContentView(converView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示位置
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Listeners are attached after show, and each gets the dialog so it can close it; the
        // options value goes to MemberOptionsClickListener.
        imgSelect.setOnClickListener(new ImgSelectClickListener(this, dialog));
        cancelBtn.setOnClickListener(new CloseDialogClickListener(this, dialog));
        cameraSelect.setOnClickListener(new MemberOptionsClickListener(this, dialog, options));

    }

    /**
     * Handles the circle-name edit dialog's buttons.
     */
    DialogInterface.OnClickListener dialogButtonClickListener = new CircleNameDialogListener(this);

    /**
     * 更新圈子信息
     *
     * @param hasHeadIcon
     */
    final void updateCircleInfo(final String hasHeadIcon) {

        HttpUtils http = new HttpUtils();

        RequestParams params = new RequestParams();

        params.addBodyParameter("circleCode", UserInfo.getUserInfo(context).getCircleCode());
        params.addBodyParameter("name", circleName);
        // Only "1" adds the image file part; "0" updates just the name and the open or closed
        // state.
        if ("1".equals(hasHeadIcon)) {

            params.addBodyParameter("headIcon", imgFile);
        }
        params.addBodyParameter("isCloseCircle", isCloseCircle);

        Logger.logDebug("APP", "isCloseCircle" + "-----" + isCloseCircle);

        String url = ServerConfig.apiBaseUrl + "circle/updateCircleByCircleCode";

        http.send(HttpMethod.POST, url, params, new UpdateCircleInfoCallback(this));
    }


    /**
     * 重置圈子成员要呈现的数据
     */
    public void initData() {
        // The "add" placeholder goes in first, and members are then inserted before the last slot
        // so it stays at the end: [add], then A gives [A, add], then B gives [A, B, add].
        CircleUserInfoDb addEntry = new CircleUserInfoDb();

        addEntry.setHeadIcon("add");

        circleUserInfoList.add(addEntry);


        circleName = UserInfo.getUserInfo(context).getCircleName();
        isCloseCircle = UserInfo.getUserInfo(context).getIsCloseCircle();

        if (circleUserInfoList.size() <= 0) {
            addEntry = new CircleUserInfoDb();
            addEntry.setHeadIcon("add");
            circleUserInfoList.add(addEntry);
        }

        // Members come from the local database table, not from the server.
        List<CircleUserInfoDb> list = DataSupport.findAll(CircleUserInfoDb.class);

        for (int i = 0; i < list.size(); i++) {

            circleUserInfoList.add(circleUserInfoList.size() - 1, list.get(i));

        }


        // The same drawable is shown while loading, for an empty URI and on failure, and images
        // are cached in memory and on disk.
        circlePhotooption = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.dabai).showImageForEmptyUri(R.drawable.dabai).showImageOnFail(R.drawable.dabai)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();


        // The adapter gets this activity so its items can reach the activity's state and methods.
        adapter = new CircleMemberAdapter(this, context, circleUserInfoList, R.layout.item_choose_item);

        family_circle_gridview.setAdapter(adapter);


    }

    /**
     * 初始化事件
     */
    public void initEvent() {
        // A circle code of "0" or "" counts as no circle and the button gets the join listener;
        // any other value, including null, gets the quit-or-dissolve listener.
        if ("0".equals(UserInfo.getUserInfo(context).getCircleCode()) || "".equals(UserInfo.getUserInfo(context).getCircleCode())) {

            dismiss_circle.setOnClickListener(new JoinCircleClickListener(this));
        } else {
            dismiss_circle.setOnClickListener(new QuitOrDissolveClickListener(this));
        }


        family_circle_switch.setOnClickListener(new CircleSwitchClickListener(this));


        title_back.setOnClickListener(new FamilyCircleCloseListener(this));

        family_circle_img.setOnClickListener(new CirclePhotoEditListener(this));

        family_circle_name.setOnClickListener(new CircleNameEditListener(this));

        family_circle_code.setOnClickListener(new CircleQrShareListener(this));

    }

    /**
     * 初始化界面
     */
    public void initView() {
        family_circle_gridview = (GridView) findViewById(R.id.family_circle_gridview);
        family_circle_img = (RelativeLayout) findViewById(R.id.family_circle_img);
        family_circle_code = (RelativeLayout) findViewById(R.id.family_circle_code);
        family_circle_switch = (RelativeLayout) findViewById(R.id.family_circle_switch);
        family_circle_name = (LinearLayout) findViewById(R.id.family_circle_name);
        title_back = (TextView) findViewById(R.id.title_back);
        family_circle_switch_img = (ImageView) findViewById(R.id.family_circle_switch_img);
        dismiss_circle = (TextView) findViewById(R.id.dismiss_circle);
        circle_name_txt = (TextView) findViewById(R.id.circle_name_txt);
        family_circle_imgphoto = (ImageView) findViewById(R.id.family_cycle_imgphoto);

        circle_name_txt.setText(UserInfo.getUserInfo(context).getCircleName());


        // "0" shows the open icon; any other value, including null, shows the closed icon.
        if ("0".equals(UserInfo.getUserInfo(context).getIsCloseCircle())) {
            family_circle_switch_img.setBackgroundResource(R.drawable.add_to_ico_open);
        } else {
            family_circle_switch_img.setBackgroundResource(R.drawable.add_to_ico_close);
        }

        // Role "0" is labeled as quitting, which matches deleteMember sending the user's own id
        // for that role.
        if ("0".equals(UserInfo.getUserInfo(context).getRole())) {
            dismiss_circle.setText("退出圈子");
        } else {
            dismiss_circle.setText("解散圈子");
        }

        ImageLoader.getInstance().displayImage(ServerConfig.imgBaseUrl + UserInfo.getUserInfo(context).getCirclePhoto(), family_circle_imgphoto, circlePhotooption, animateFirstListener);

        // Runs after the role check so that "no circle" overrides the role-based label.
        if ("0".equals(UserInfo.getUserInfo(context).getCircleCode()) || "".equals(UserInfo.getUserInfo(context).getCircleCode())) {
            dismiss_circle.setText("创建圈子");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 1 crops the camera photo stored as dearyou.jpg and only on RESULT_OK; code 4 crops
        // the picked gallery URI; code 3 receives the crop result. Codes 3 and 4 check only that
        // data is present.
        switch (requestCode) {
            case 1:
                if (resultCode != RESULT_OK) {
                    break;
                }
                File temp = new File(Environment.getExternalStorageDirectory(), "dearyou.jpg");
                startPhotoZoom(Uri.fromFile(temp));

                break;
            case 3:
                if (data != null) {
                    setPicToView(data);
                }
                break;
            case 4:
                if (data != null) {
                    if (data.getData() != null) {
                        Uri uri = data.getData();
                        startPhotoZoom(uri);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_circle_setting);

        setTitleText("家庭圈设置");
        context = FamilyCircleSettingActivity.this;

        // initView must come first because initData sets the adapter on the grid that initView
        // finds, and initEvent attaches listeners to views found there.
        initView();
        initData();
        initEvent();
    }//EOF


    /**
     * Replaces any existing file and writes the bitmap as JPEG, as the file's name says. Returns
     * the same File object it was given, and an IOException reaches the caller.
     */
    public File saveBitmapToFile(Bitmap bitmap, File _file) throws IOException {
        // The old file is deleted and a new one created, so the JPEG always replaces earlier
        // content.
        if (_file.exists()) {
            _file.delete();
        }

        _file.createNewFile();

        // 100 is the highest JPEG quality, the largest file size.
        int quality = 100;

        BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(_file));

        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);

            stream.flush();
        } finally {
            // The stream is closed even if compress or flush throws; the exception still reaches
            // the caller.
            stream.close();
        }

        return _file;
    }


    public void startPhotoZoom(Uri uri) {

        // Asks the system crop activity for a 1:1 crop scaled to 150 by 150 with return-data set,
        // so the bitmap comes back in the "data" extra read by setPicToView under request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);//x方向比例
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", 150);//输出大小
        intent.putExtra("outputY", 150);

        intent.putExtra("return-data", true);

        startActivityForResult(intent, 3);
    }


}
