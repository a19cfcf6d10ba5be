/*
 * Refreshes the circle screen of FragmentTrack when one of two broadcast actions arrives. The
 * server action empties the shared member list and calls getInfo on the fragment. The local action
 * redraws the circle photo, name and code from UserInfo. It then rebuilds circleUserInfoList from
 * every stored CircleUserInfoDb row, appends the add-member placeholder and notifies TrackAdapter.
 */
package com.lanvotia.dearyou.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvotia.dearyou.model.CircleUserInfoDb;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.util.Logger;
import com.lanvotia.dearyou.util.ServerConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 圈子信息刷新：1.服务器刷新。2.本地刷新
 */
class CircleInfoReceiver extends BroadcastReceiver {
    /**
     * Fragment whose header views, member list and adapter this receiver writes to.
     */
    final FragmentTrack track;

    CircleInfoReceiver(FragmentTrack track) {
        this.track = track;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.lanvotia.dearyou.CIRCLEINFOUPDATE".equals(intent.getAction())) {
            Logger.logDebug("APP", "进入服务器刷新");

            // Emptied before getInfo runs, so the list starts with no entries for whatever getInfo
            // adds.
            track.circleUserInfoList.clear();
            track.getInfo();

        } else if ("com.lanvotia.dearyou.CIRCLEINFOUPDATEFORDB".equals(intent.getAction())) {
            Logger.logDebug("APP", "进入本地刷新");

            // Circle photo, name and code are all read again from UserInfo, so values saved there
            // since the last draw appear.
            ImageLoader.getInstance().displayImage(ServerConfig.imgBaseUrl
                    + UserInfo.getInstance(track.getActivity()).getCirclePhoto(), track.userPhoto, track.userPhotooption, track.animateFirstListener);// 头像
            track.user_circle_name
                    .setText(UserInfo.getInstance(track.getActivity()).getCircleName());// 用户圈子名
            track.circle_numbre
                    .setText("圈码：" + UserInfo.getInstance(track.getActivity()).getCircleCode());// 圈码


            // 刷新本地数据库用户数据再显示
            track.circleUserInfoList.clear();
            List<CircleUserInfoDb> circleUserInfoDbs = DataSupport
                    .findAll(CircleUserInfoDb.class);

            for (int i = 0; i < circleUserInfoDbs.size(); i++) {
                track.circleUserInfoList.add(circleUserInfoDbs.get(i));
            }
            // A last entry with head icon "add" follows the members, and TrackAdapter draws it as
            // the add-member cell. It must be appended again after every rebuild because clear
            // removed it.
            CircleUserInfoDb addEntry = new CircleUserInfoDb();
            addEntry.setHeadIcon("add");
            track.circleUserInfoList.add(addEntry);

            // Needed because the list was changed in place rather than handed to the adapter
            // again.
            track.adapter.notifyDataSetChanged();
        }

    }
}
