/*
 * Holds the last fix and watches up to three usual places as circular fences. setFix stores the
 * fix, brings the cached slot strings up to date from UserInfo, and measures the distance to each
 * place. It compares the result with the stored inside state. Only a change of state with the
 * matching flag on produces a message, which IMManager.deliver hands on. Both methods are
 * synchronized on this object, so a refresh cannot interleave with a fix.
 */
package com.lanvotia.dearyou.model;

import android.content.Context;
import android.location.Location;

import com.lanvotia.dearyou.common.DearYouApplication;
import com.lanvotia.qinzn.im.IMManager;

/**
 * The user's last fix, with its reverse-geocoded name and address, and the reach/leave fences of
 * the usual places in UserInfo's three slots ("name:lon:lat:llName:placeId:reach:leave:range").
 */
public class LocationInfo {
    public String address = "";
    public String name = "";
    public double latitude;
    public double longitude;

    /**
     * Copies of the three slot strings as last read, used to spot which slots changed.
     */
    private final String[] places = new String[3];
    /** Whether the last fix was inside each place; null until a fix was checked against it. */
    private final Boolean[] inside = new Boolean[3];

    /** The usual places changed (slot 1-3, or -1 for all): reads them again. */
    public void updateGeoFence(int slot) {
        refreshGeoFences(DearYouApplication.getContext());
    }

    /** A usual place was removed or replaced: reads the places again. */
    public void removeGeoFence(int slot) {
        refreshGeoFences(DearYouApplication.getContext());
    }

    /** A place whose slot string changed starts over, so its first fix only sets where the user is. */
    synchronized void refreshGeoFences(Context context) {
        UserInfo user = UserInfo.getInstance(context);
        String[] now = {user.getUsalPlace1(), user.getUsalPlace2(), user.getUsalPlace3()};
        for (int i = 0; i < 3; i++) {
            // The comparison handles null, so a slot that goes from null to a value, or back, also
            // counts as changed.
            if (now[i] == null ? places[i] != null : !now[i].equals(places[i])) {
                places[i] = now[i];
                inside[i] = null;
            }
        }
    }

    /**
     * Takes a new fix. Crossing into a place whose reach flag is on ("0", shown with the open icon
     * as every switch of the app), or out of one whose leave flag is on, stores a message of type 1
     * or 2 ("ts!$@@$!place") for the user.
     */
    public synchronized void setFix(Context context, double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        refreshGeoFences(context);
        String userId = UserInfo.getInstance(context).getUserId();
        float[] distance = new float[1];
        for (int i = 0; i < 3; i++) {
            // A missing or short place with fewer than eight fields is skipped, and its inside
            // state is left as it was.
            String[] p = places[i] == null ? new String[0] : places[i].split(":");
            if (p.length < 8) {
                continue;
            }
            boolean in;
            try {
                // Field 2 is used as latitude and field 1 as longitude. The range in field 7 is
                // compared with the distance in metres that distanceBetween gives, so a fix 120 m
                // from a place with range 100 is outside.
                Location.distanceBetween(latitude, longitude, Double.parseDouble(p[2]), Double.parseDouble(p[1]), distance);
                in = distance[0] <= Double.parseDouble(p[7]);
            } catch (NumberFormatException e) {
                continue;
            }
            if (inside[i] != null && inside[i] != in && "0".equals(in ? p[5] : p[6])) {
                String ts = String.valueOf(System.currentTimeMillis());
                MessageDb message = new MessageDb();
                message.setFromUser(userId);
                message.setToUser(userId);
                message.setType(in ? "1" : "2");
                message.setContent(ts + "!$@@$!" + p[0]);
                message.setTs(ts);
                IMManager.deliver(context, message);
            }
            inside[i] = in;
        }
    }
}
