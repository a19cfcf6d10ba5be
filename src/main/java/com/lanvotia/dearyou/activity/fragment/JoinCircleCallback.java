/*
 * Handles the server reply to accepting a circle invitation from the message list. The JSON body's
 * resultCode picks the outcome. On 10000 it deletes the invitation by id from the database and
 * from messageDb at the stored position, then refreshes the list. It then broadcasts
 * CIRCLEINFOUPDATE, which CircleInfoReceiver answers by reloading the circle. On 10013 and every
 * other code it only shows a toast.
 */
package com.lanvotia.dearyou.activity.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.lanvotia.dearyou.model.MessageDb;
import com.lanvotia.dearyou.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 同意加入圈子请求的回调函数
 */
class JoinCircleCallback extends RequestCallBack<String> {
    final FragmentMessage message;
    /**
     * Index in messageDb of the invitation, fixed when the listener was created; the success
     * branch deletes the entry at this index.
     */
    final int position;

    JoinCircleCallback(FragmentMessage message, int position) {
        this.message = message;
        this.position = position;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);

            Logger.logDebug("APP", "同意加入圈子" + jsonObject.toString());
            int resultCode = jsonObject.getInt("resultCode");
            if (resultCode == 10000) {
                Toast.makeText(message.getActivity(), "加入圈子成功", Toast.LENGTH_SHORT).show();
                // The id is read before remove so that both the database row and the list entry
                // are the same message.
                DataSupport.delete(MessageDb.class, message.messageDb.get(position).getId());
                message.messageDb.remove(position);
                message.messageAdapter.notifyDataSetChanged();

                message.getActivity().sendBroadcast(new Intent("com.lanvotia.dearyou.CIRCLEINFOUPDATE"));
            } else if (resultCode == 10013) {
                Toast.makeText(message.getActivity(), "您已经有圈子，请先退出", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(message.getActivity(), "加入失败", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            // A body that is not JSON, or one without resultCode, counts as a failed join.
            e.printStackTrace();
            Toast.makeText(message.getActivity(), "加入失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On a transport failure only a toast is shown and the message stays, so agree can be tapped
     * again.
     */
    @Override
    public void onFailure(HttpException error, String msg) {
        Toast.makeText(message.getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
    }
}
