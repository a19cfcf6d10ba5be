/*
 * Toggles the circle's closed flag when the switch image is tapped. A user whose role is "0" sees
 * only a no-permission toast. Others flip isCloseCircle between "0" and "1", swap the icon to
 * match, and send the change with updateCircleInfo("0").
 */
package com.lanvotia.dearyou.activity;

import android.view.View;
import android.widget.Toast;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.model.UserInfo;

class CircleSwitchClickListener  implements  View.OnClickListener {
   final FamilyCircleSettingActivity activity;
    
	CircleSwitchClickListener(final FamilyCircleSettingActivity activity){
        this.activity = activity;
    }

   @Override
   public void onClick(View v) {
       if ("0".equals(UserInfo.getInstance(activity.context).getRole())) {
           Toast.makeText(activity.context, "您不是圈主,没有修改权限", Toast.LENGTH_SHORT)
                   .show();
       } else {
           // Any value other than "0", including null, is treated as closed and flips to "0".
           if ("0".equals(activity.isCloseCircle)) {
               activity.isCloseCircle = "1";
               activity.family_circle_switch_img
                       .setBackgroundResource(R.drawable.add_to_ico_close);
           } else {
               activity.isCloseCircle = "0";
               activity.family_circle_switch_img
                       .setBackgroundResource(R.drawable.add_to_ico_open);
           }
           activity.updateCircleInfo("0");
       }
   }

}
