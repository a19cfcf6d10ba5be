package com.lanvotia.dearyou.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * <ul>
 * <li>图片第一次显示时，以淡入动画显示</li>
 * <li>已显示过的图片，直接显示出来</li>
 * </ul>
 */
class ImageLoadFadeListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    /**
     * Shared by all instances and threads. URIs are only ever added here, never removed.
     */
    static final List<String> displayedUrls = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            // Only the first non-null load of a URI goes through FadeInBitmapDisplayer.animate with 500. A null bitmap is
            // not recorded.
            boolean firstDisplay = !displayedUrls.contains(imageUri);
            if (firstDisplay) {
                com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
                displayedUrls.add(imageUri);
            }
        }
    }
}
