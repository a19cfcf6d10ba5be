/*
 * Fades an image in the first time its URI finishes loading, and shows later loads of the same URI
 * without animation. The static synchronized list records which URIs have already been animated,
 * and all instances share it.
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

class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        
        /**
         * Gains one entry for each distinct URI, and nothing in this class removes entries.
         * contains() scans the whole list.
         */
        static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());
        
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed or empty load passes a null bitmap, so nothing is animated or recorded for
            // that URI.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUris.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUris.add(imageUri);
                }
            }
        }
        
    }
