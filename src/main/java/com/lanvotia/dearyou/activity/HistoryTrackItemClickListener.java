/*
 * Opens MapActivity for a tapped history row. It passes the second and third colon-separated
 * fields of the row's place string as the string extras "lat" and "lon".
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanvotia.dearyou.model.HistoryTrackDb;

class HistoryTrackItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryTrackActivity activity;

    HistoryTrackItemClickListener(HistoryTrackActivity historyTrackActivity) {
        activity = historyTrackActivity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HistoryTrackDb track = activity.historyList.get(position);
        String currentPlace = track.getCurrentPalce();
        String[] places = currentPlace.split(":");
        // Needs at least three fields. "Park:31.2" has two, so the tap does nothing. Fields after
        // the third are ignored.
        if (places.length >= 3) {
            String lat = places[1];
            String lon = places[2];
            Intent intent = new Intent(activity, MapActivity.class);
            intent.putExtra("lat", lat);
            intent.putExtra("lon", lon);
            activity.startActivity(intent);
        }
    }
}
