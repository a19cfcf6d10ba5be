package com.lanvotia.dearyou.activity;

import android.content.Context;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.adapter.BaseItemAdapter;
import com.lanvotia.dearyou.adapter.ViewHolder;

import java.util.List;

/**
 * 地址适配器
 */
class GeoFenceAddressAdapter extends BaseItemAdapter<GeocodeAddress> {

    final GeoFenceTextActivity activity;

    /**
     * datas is the list the base adapter binds rows from; bindView numbers each row by its
     * position.
     */
    GeoFenceAddressAdapter(GeoFenceTextActivity activity, Context context, List datas, int resId) {
        super(context, datas, resId);
        this.activity = activity;
    }

    @Override
    public void bindView(ViewHolder holder, GeocodeAddress item, int position) {
        ((TextView) holder.findView(R.id.item_usal_place_search))
                .setText((position + 1)+"、"+item.getFormatAddress());
    }
}
