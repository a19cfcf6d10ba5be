/*
 * Fills one list row per stored history entry for HistoryTrackActivity. The avatar and nickname
 * come from the locally stored circle user record, and each item supplies its place and formatted
 * time. The check icon is always shown and the sign line always hidden. Avatars load through
 * ImageLoader with the activity's shared options and its first-display fade listener.
 */
package com.lanvotia.dearyou.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.adapter.BaseItemAdapter;
import com.lanvotia.dearyou.adapter.ViewHolder;
import com.lanvotia.dearyou.model.CircleUserInfoDb;
import com.lanvotia.dearyou.model.HistoryTrackDb;
import com.lanvotia.dearyou.util.ServerConfig;
import com.lanvotia.dearyou.util.TimeUtils;
import com.lanvotia.dearyou.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Binds history rows for one friend. Photo and name come from activity.friendId, so they are the
 * same on every row; item supplies only place and time.
 */
class HistoryTrackAdapter extends BaseItemAdapter<HistoryTrackDb> {
    final HistoryTrackActivity activity;
    
    HistoryTrackAdapter(final HistoryTrackActivity historyTrackActivity, Context context, List<HistoryTrackDb> data, int layoutId) {
        super(context, data, layoutId);
        activity = historyTrackActivity;
    }
    
    @Override
    public void bindView(ViewHolder holder, HistoryTrackDb item, int position) {
        LinearLayout messageItemLayout = (LinearLayout) holder.findView(R.id.message_item_layout);
        RoundImageView userPhoto = (RoundImageView) holder.findView(R.id.user_head);
        ImageView selectedFlag = (ImageView) holder.findView(R.id.icon);
        selectedFlag.setVisibility(View.VISIBLE);
        TextView messageTime = (TextView) holder.findView(R.id.message_time);
        TextView messageLocation = (TextView) holder.findView(R.id.message_location);
        TextView userName = (TextView) holder.findView(R.id.user_name);
        TextView userSign = (TextView) holder.findView(R.id.message_sign);
        userSign.setVisibility(View.GONE);
        // Runs on every bind, even though the result depends only on friendId.
        List<CircleUserInfoDb> circleUserInfos = DataSupport.where("userId = ?", activity.friendId).find(CircleUserInfoDb.class);
        // With no stored record for the friend, the avatar and name views are not set here, so a
        // reused row keeps whatever it last showed.
        if (circleUserInfos.size() > 0) {
            CircleUserInfoDb circleUserInfoDb = circleUserInfos.get(0);
            String headIcon = circleUserInfoDb.getHeadIcon();
            String nickName = circleUserInfoDb.getNickName();
            // imgBaseUrl is joined directly in front of the stored headIcon path.
            ImageLoader.getInstance().displayImage(ServerConfig.imgBaseUrl + headIcon, userPhoto, activity.userPhotooption, activity.animateFirstListener);
            userName.setText(nickName);
        }
        // currentPalce is colon-separated, and field 0 is the place text. For example,
        // "Park:31.2:121.4" shows "Park", and a value with no colon is shown whole.
        messageLocation.setText(item.getCurrentPalce().split(":")[0]);
        messageTime.setText(TimeUtils.formatParsedTime(activity, item.getCreateTime()));
    }
    
}
