/*
 * Rebuilds the place view on each message, then updates or removes the geofence whose index is
 * msg.what. The activity's isDelete flag chooses removal and is cleared once it has been acted on.
 */
package com.lanvotia.dearyou.activity;

import android.os.Handler;
import android.os.Message;

import com.lanvotia.dearyou.service.ApplicationService;

/**
 * 
 * 类描述    地址设置handler
 */
class PlaceHandler extends Handler {

    final UsalPlaceActivity activity;

    PlaceHandler(UsalPlaceActivity usalplaceactivity) {
        super();
        activity = usalplaceactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.initUsalPlaceView();

        // Without a last location no geofence changes, but isDelete is still cleared.
        if (ApplicationService.getLastLocation() == null) {
            activity.isDelete = false;
        } else if (activity.isDelete) {
            ApplicationService.getLastLocation().removeGeoFence(msg.what);
            activity.isDelete = false;
        } else{
            ApplicationService.getLastLocation().updateGeoFence(msg.what);
        }

    }
}
