/*
 * Binds each circle member into a grid cell of FamilyCircleSettingActivity. Each cell shows only
 * the circular image view. It is first loaded with a gray default header, then given either the
 * add icon or the member's server image. A member whose headIcon is "add" acts as the add button
 * and opens AddMemberActivity. Every other member opens its history track on click and the member
 * options dialog on long click.
 */
package com.lanvotia.dearyou.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.adapter.BaseItemAdapter;
import com.lanvotia.dearyou.adapter.ViewHolder;
import com.lanvotia.dearyou.model.CircleUserInfoDb;
import com.lanvotia.dearyou.util.ServerConfig;
import com.lanvotia.dearyou.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class CircleMemberAdapter extends BaseItemAdapter<CircleUserInfoDb> {
    
    /**
     * The owning screen supplies the image options and load listener, and holds the fields the
     * click listeners write to.
     */
    final FamilyCircleSettingActivity activity;
    
    CircleMemberAdapter(final FamilyCircleSettingActivity activity, Context context,
            List<CircleUserInfoDb> mlist, int res) {
        super(context, mlist, res);
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
	@Override
    public void bindView(ViewHolder holder, CircleUserInfoDb obj, int position) {
        RoundImageView chooseImage = (RoundImageView) holder.findView(R.id.choose_image);
        ImageView chooseCircleImage = (ImageView) holder.findView(R.id.choose_circle_image);
        TextView chooseText = (TextView) holder.findView(R.id.choose_text);
        // The text and the other round image are hidden on every bind, so recycled cells never
        // show them.
        chooseText.setVisibility(View.GONE);
        chooseImage.setVisibility(View.GONE);
        chooseCircleImage.setVisibility(View.VISIBLE);
        // 长按或者点击

        String userImg = obj.getHeadIcon();
        // The placeholder loads first; for a real member, a second displayImage call on the same
        // view replaces it.
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_header_gray,
                chooseCircleImage, activity.circlePhotooption, activity.animateFirstListener);
        if ("add".equals(userImg)) {
            // Listeners are set in both branches, so a recycled cell never keeps the previous
            // member's click or long-click handler.
            chooseCircleImage.setBackgroundResource(R.drawable.index_add);
            chooseCircleImage.setOnClickListener(new AddMemberClickListener(this));
            chooseCircleImage.setOnLongClickListener(null);
        } else {
            // Clears any add-icon background a recycled add cell may have left.
            chooseCircleImage.setBackgroundResource(0);
            ImageLoader.getInstance().displayImage(ServerConfig.imgBaseUrl + userImg,
                    chooseCircleImage, activity.circlePhotooption, activity.animateFirstListener);
            chooseCircleImage.setOnClickListener(new HistoryTrackClickListener(this, obj));
            chooseCircleImage.setOnLongClickListener(new MemberLongClickListener(this, position, obj));
        }
    }

}
