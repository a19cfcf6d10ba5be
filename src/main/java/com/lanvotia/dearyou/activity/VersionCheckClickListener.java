/*
 * Reads the app's own versionCode from the package manager and passes it to the activity's
 * checkVersin. If the package lookup fails, the error is only printed and no check starts.
 */
package com.lanvotia.dearyou.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.lanvotia.dearyou.util.Logger;

class VersionCheckClickListener implements View.OnClickListener {
    final AboutMeActivity activity;

    VersionCheckClickListener(AboutMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            PackageInfo packageInfo = this.activity.getPackageManager().getPackageInfo(this.activity
                    .getPackageName(), 0);
            // versionCode is the integer build number, not the version name shown to users.
            int versionCode = packageInfo.versionCode;
            Logger.logDebug("sameway", "version=" + versionCode);
            this.activity.checkVersin(versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }
}
