/*
 * Binds each stored message to a row of the message list. For each row it looks up the sender in
 * the local member table to get the head image and name. It then picks what to show by the
 * message's type string. Most types pack fields into content joined by !$@@$!, the first a
 * millisecond time and the second a place. Type 3 adds a text, and type 5 adds a circle code with
 * agree and cancel actions. Types 20 and 30 show the content as it is, with a time taken from ts.
 */
package com.lanvotia.dearyou.activity.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.adapter.BaseItemAdapter;
import com.lanvotia.dearyou.adapter.ViewHolder;
import com.lanvotia.dearyou.model.CircleUserInfoDb;
import com.lanvotia.dearyou.model.MessageDb;
import com.lanvotia.dearyou.util.ServerConfig;
import com.lanvotia.dearyou.util.TimeUtils;
import com.lanvotia.dearyou.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 适配器
 */
class MessageAdapter extends BaseItemAdapter<MessageDb> {
    /**
     * Owning fragment. It supplies the activity, the image options, the shared fromUserName field
     * and the messageDb list that row listeners change.
     */
    final FragmentMessage message;

    MessageAdapter(FragmentMessage message, Context context, List<MessageDb> datas,
                   int layoutId) {
        super(context, datas, layoutId);

        this.message = message;
    }

    @Override
    public void bindView(ViewHolder holder, MessageDb obj, final int position) {
        RoundImageView user_head = holder.findView(R.id.user_head);
        TextView user_name = holder.findView(R.id.user_name);
        TextView message_time = holder.findView(R.id.message_time);
        TextView message_location = holder.findView(R.id.message_location);
        TextView message_sign = holder.findView(R.id.message_sign);
        LinearLayout agree_cancel_layout = holder
                .findView(R.id.agree_cancel_layout);
        TextView agree_txt = holder.findView(R.id.agree_txt);
        TextView cancel_txt = holder.findView(R.id.cancel_txt);

        String fromUser = obj.getFromUser(); // 消息发起人的Id
        String content = obj.getContent(); // 消息的内容
        // 根据消息发起人的Id，去查询数据信息实现头像和显示名称的显示
        List<CircleUserInfoDb> circleUserInfoDb = DataSupport.where(
                "userId = ?", fromUser).find(CircleUserInfoDb.class);

        // 初始化状态
        agree_cancel_layout.setVisibility(View.GONE);
        // message_sign is shown by default because type 3 fills it; every other branch below hides
        // it again.
        message_sign.setVisibility(View.VISIBLE);

        // With no matching member, the head image is the empty one and fromUserName is empty.
        // fromUserName is kept on the fragment, and the type 3 branch reads it.
        message.fromUserName = "";
        if (circleUserInfoDb.size() > 0) {
            String headIcon = circleUserInfoDb.get(0).getHeadIcon();
            message.fromUserName = circleUserInfoDb.get(0).getNickName();

            ImageLoader.getInstance().displayImage(
                    ServerConfig.imgBaseUrl + headIcon, user_head,
                    message.option, message.animateFirstListener);
        } else {
            ImageLoader.getInstance().displayImage(null, user_head, message.option, message.animateFirstListener);
        }

        // Types are compared as strings. A type matching none of these branches sets no texts
        // here.
        if ("1".equals(obj.getType())) {
            user_name.setText("到达消息");

            // The regex escapes $ so it matches the literal separator. For example,
            // "1000!$@@$!Park" splits into {"1000", "Park"}, giving time in temp[0] and place in
            // temp[1].
            String[] temp = content.split("!\\$@@\\$!");

            // The millisecond value is formatted with TimeUtils.dateFormat, then passed through
            // formatParsedTime for display.
            String time = TimeUtils.formatParsedTime(
                    message.getActivity(),
                    TimeUtils.dateFormat.format(new Date(Long
                            .valueOf(temp[0]))));
            String place = temp[1];
            message_time.setText(time);
            message_sign.setVisibility(View.GONE);
            message_location.setText(place);

        } else if ("2".equals(obj.getType())) {
            // Type 2 uses the same two-field layout as type 1 under a different title.
            user_name.setText("离开消息");

            String[] temp = content.split("!\\$@@\\$!");
            String time = TimeUtils.formatParsedTime(
                    message.getActivity(),
                    TimeUtils.dateFormat.format(new Date(Long
                            .valueOf(temp[0]))));
            String place = temp[1];
            message_time.setText(time);
            message_sign.setVisibility(View.GONE);
            message_location.setText(place);
        } else if ("3".equals(obj.getType())) {
            // Uses the nickname found above, or an empty title when the sender is not in the
            // member table.
            user_name.setText(message.fromUserName);

            // Type 3 content holds three fields: time, place and a text. This is the only branch
            // that writes message_sign and leaves it visible.
            String[] temp = obj.getContent().split("!\\$@@\\$!");
            String time = TimeUtils.formatParsedTime(
                    message.getActivity(),
                    TimeUtils.dateFormat.format(new Date(Long
                            .valueOf(temp[0]))));
            String place = temp[1];
            String msg = temp[2];
            message_time.setText(time);
            message_sign.setText(msg);
            message_location.setText(place);
        } else if ("4".equals(obj.getType())) {
            // Types 4 and 6 render alike: time and place under a verification title, with no
            // actions.
            user_name.setText("验证消息");

            String[] temp = content.split("!\\$@@\\$!");
            String time = TimeUtils.formatParsedTime(
                    message.getActivity(),
                    TimeUtils.dateFormat.format(new Date(Long
                            .valueOf(temp[0]))));
            String place = temp[1];
            message_time.setText(time);
            message_sign.setVisibility(View.GONE);
            message_location.setText(place);

        } else if ("5".equals(obj.getType())) {
            user_name.setText("验证消息");

            final String[] temp = content.split("!\\$@@\\$!");
            String time = TimeUtils.formatParsedTime(
                    message.getActivity(),
                    TimeUtils.dateFormat.format(new Date(Long
                            .valueOf(temp[0]))));
            String place = temp[1];
            // Third content field, passed to JoinCircleListener as the circle code for the join
            // request.
            final String circleId = temp[2];

            message_time.setText(time);
            message_location.setText(place);
            message_sign.setVisibility(View.GONE);

            // Only type 5 shows the agree/cancel bar. Agree goes through
            // FragmentMessage.joinCircle, and cancel deletes the message. Both listeners capture
            // this bind's position as the index to remove later.
            agree_cancel_layout.setVisibility(View.VISIBLE);
            agree_txt.setOnClickListener(new JoinCircleListener(this, position, circleId));

            cancel_txt.setOnClickListener(new DeleteMessageListener(this, position));
        } else if ("6".equals(obj.getType())) {
            user_name.setText("验证消息");

            String[] temp = content.split("!\\$@@\\$!");
            String time = TimeUtils.formatParsedTime(
                    message.getActivity(),
                    TimeUtils.dateFormat.format(new Date(Long
                            .valueOf(temp[0]))));
            String place = temp[1];
            message_time.setText(time);
            message_location.setText(place);
            message_sign.setVisibility(View.GONE);
        } else if ("20".equals(obj.getType())) {
            user_name.setText("系统更新消息");

            // Time comes from ts plus 300000 ms rather than from content. For example, ts "60000"
            // is displayed as the time of 360000 ms.
            String time = TimeUtils.formatParsedTime(
                    message.getActivity(),
                    TimeUtils.dateFormat.format(new Date(Long
                            .valueOf(obj.getTs()) + 300000L)));
            // Content is shown whole, so separators are not parsed for types 20 and 30.
            String place = obj.getContent();

            message_time.setText(time);
            message_location.setText(place);
            message_sign.setVisibility(View.GONE);
        } else if ("30".equals(obj.getType())) {
            user_name.setText("系统消息");

            String time = TimeUtils.formatParsedTime(
                    message.getActivity(),
                    TimeUtils.dateFormat.format(new Date(Long
                            .valueOf(obj.getTs()) + 300000L)));
            String place = obj.getContent();

            message_time.setText(time);
            message_location.setText(place);
            message_sign.setVisibility(View.GONE);
        }

    }
}
