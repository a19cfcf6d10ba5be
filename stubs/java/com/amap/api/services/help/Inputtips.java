// Replacement for the AMap search SDK, written for this project (POI search and input tips are not
// offered: nothing in the app issues them, and a request gets no answer): the input tips service.
package com.amap.api.services.help;

import android.content.Context;

import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    public Inputtips(Context context, InputtipsListener listener) {
    }
}
