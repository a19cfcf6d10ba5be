/*
 * Binds the circle member grid of FragmentTrack. Each member cell shows the head image from the
 * server and the nickname, in red when state is "1" and gray otherwise. A tap opens the member's
 * history track, and a long press opens the member dialog. The entry whose head icon is "add"
 * becomes the add-member cell instead.
 */
package com.lanvotia.dearyou.activity.fragment;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.adapter.BaseItemAdapter;
import com.lanvotia.dearyou.adapter.ViewHolder;
import com.lanvotia.dearyou.model.CircleUserInfoDb;
import com.lanvotia.dearyou.util.ServerConfig;
import com.lanvotia.dearyou.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 适配器
 */
class TrackAdapter extends BaseItemAdapter<CircleUserInfoDb> {
    final FragmentTrack track;

    TrackAdapter(FragmentTrack track, Context context, List<CircleUserInfoDb> datas,
                 int layoutId) {
        super(context, datas, layoutId);

        this.track = track;
    }

    @Override
    public void bindView(ViewHolder holder, CircleUserInfoDb obj, final int position) {
        RoundImageView choose_image = (RoundImageView) holder
                .findView(R.id.choose_image);
        TextView choose_text = (TextView) holder.findView(R.id.choose_text);

        String headIcon = obj.getHeadIcon(); // 头像
        String nickName = obj.getNickName(); // 昵称
        // Any state other than "1", including null, falls to gray.
        if ("1".equals(obj.getState())) {
            choose_text.setTextColor(Color.RED);
        } else {
            choose_text.setTextColor(Color.GRAY);
        }

        // Every bind first loads the member background drawable into the image. The add cell keeps
        // it, while member cells replace it with their head icon below.
        ImageLoader.getInstance().displayImage("drawable://"
                + R.drawable.index_member_bg, choose_image,
                track.circlePhotooption, track.animateFirstListener);

        // This is the placeholder appended by CircleInfoReceiver. It gets only a click listener,
        // and a long-press listener left from a member this view showed before is dropped.
        if ("add".equals(headIcon)) {
            choose_text.setText("添加成员");
            choose_image.setBackgroundResource(R.drawable.index_add_pre);

            // 添加成员，页面跳转

            choose_image.setOnClickListener(new AddMemberListener(this));
            choose_image.setOnLongClickListener(null);
        } else {

            // The background resource is reset here because a recycled view may still carry the
            // add cell's background.
            choose_image.setBackgroundResource(R.color.dynamic_bg);
            // 给个蒙版


            ImageLoader.getInstance().displayImage(
                    ServerConfig.imgBaseUrl + headIcon, choose_image,
                    track.circlePhotooption, track.animateFirstListener);
            choose_text.setText(nickName);


            // 给监听器（历史轨迹）
            choose_image.setOnClickListener(new HistoryTrackListener(this, obj));

            // position and obj are captured for each bind, so a long press reports the member this
            // cell shows now.
            choose_image.setOnLongClickListener(new MemberLongClickListener(this, position, obj));
        }
    }
}
