/*
 * Callback that MediaGalleryController posts once an album load has finished.
 */
package com.wellalor.jewelleryphotoeditor.mediasupport;

public interface NotificationCenter {
	void didMediaLoaded();
}
