package com.lanvotia.dearyou.activity;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.geocoder.GeocodeAddress;

class GeoFenceAddressClickListener implements AdapterView.OnItemClickListener {

    final GeoFenceTextActivity activity;

    GeoFenceAddressClickListener(GeoFenceTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {

        // Ignores clicks while no geocode results are loaded.
        if (activity.list == null || activity.list.isEmpty()) {
            return;
        }
        GeocodeAddress address = activity.list.get(position);
        // A non-null point here is what the save and remind listeners require before they act. It
        // is set after the text, whose change clears it.
        activity.mAutoSearchTxtView.setText(address.getFormatAddress());
        activity.usalLatLng = address.getLatLonPoint();
    }

}
