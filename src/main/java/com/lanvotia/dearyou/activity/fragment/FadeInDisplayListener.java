/*
 * Fades an image in over 500 ms the first time its URI finishes loading; later loads of the same
 * URI get no animation.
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

class FadeInDisplayListener extends SimpleImageLoadingListener {

	/**
	 * Static, so the record of already-shown URIs is shared by every instance in the process, and
	 * nothing here removes entries. The synchronized wrapper lets load callbacks on different
	 * threads read and add safely. For example, a second load of the same URI finds it here and
	 * skips the fade.
	 */
	static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}
