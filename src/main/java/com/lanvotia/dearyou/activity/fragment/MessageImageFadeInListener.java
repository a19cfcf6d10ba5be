/*
 * Image-loader callback for the messages list. It fades a picture in the first time its URI
 * finishes loading and shows it plainly afterwards, keeping one process-wide record of URIs that
 * have already faded.
 */
package com.lanvotia.dearyou.activity.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 渐进动画
 */
class MessageImageFadeInListener extends SimpleImageLoadingListener {

    /**
     * Shared by all instances. A URI fades in only the first time it loads in the process, and
     * later loads (recycled rows included) show at once.
     */
    static final List<String> animatedUris = Collections.synchronizedList(new LinkedList<>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A failed load with a null bitmap is neither animated nor recorded, so it can still fade
        // in later.
        if (loadedImage != null) {
            // The cast requires the loader to have been given an ImageView; any other view throws
            // ClassCastException here.
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !animatedUris.contains(imageUri);
            if (firstDisplay) {
                // Runs a 500 ms fade on the view, which the loader has already filled with the
                // bitmap, then records the URI so it never fades again.
                FadeInBitmapDisplayer.animate(imageView, 500);
                animatedUris.add(imageUri);
            }
        }
    }
}
