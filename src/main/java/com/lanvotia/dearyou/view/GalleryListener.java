/*
 * Callback interface receiving the TosGallery that reported a change.
 */
package com.lanvotia.dearyou.view;

public interface GalleryListener {
	void onGalleryChanged(TosGallery parent);
}
