/*
 * Handles the kick-out button of FragmentTrack's member dialog. It closes the dialog first. It
 * refuses when the current user's owner flag is "0", or when friendUserId, the member stored on
 * long press, is the user. Otherwise it calls deleteMember with "1".
 */
package com.lanvotia.dearyou.activity.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.lanvotia.dearyou.model.UserInfo;

class RemoveMemberListener implements View.OnClickListener {
    final FragmentTrack track;
    final Dialog dialog;

    RemoveMemberListener(FragmentTrack track, Dialog builder) {
        this.track = track;
        this.dialog = builder;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        if ("0".equals(UserInfo.getInstance(track.getActivity()).getOwnerFlag())) {
            Toast.makeText(track.getActivity(), "您不是圈主,没有修改权限",
                    Toast.LENGTH_SHORT).show();
        } else {
            if ((track.friendUserId).equals(UserInfo.getInstance(track.getActivity()).getUserId())) {
                Toast.makeText(track.getActivity(), "不能踢出自己", Toast.LENGTH_SHORT)
                        .show();
            } else {
                track.deleteMember("1");
            }

        }

    }
}
