/*
 * Fades a loaded image into its ImageView over 500 ms, but only the first time any instance sees
 * that URI. Seen URIs are tracked in one static list.
 */
package com.lanvotia.dearyou.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class FadeInImageListener extends SimpleImageLoadingListener {
    /**
     * Entries are never removed here, so the list grows by one for each distinct URI shown.
     */
    static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<>());

    FadeInImageListener() {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap records nothing, so a later successful load of the same URI still fades
        // in.
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !loadedUris.contains(imageUri);
            // Fade in only the first time an image is shown
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                loadedUris.add(imageUri);
            }
        }

    }
}
