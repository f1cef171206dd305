/*
 * Pairs a picture title with a drawable resource id. toString returns the title, which
 * ArrayAdapter's default row displays.
 */
package com.welvetro.WorldSnapshots.menu.wallpaper;

public final class wallpaperPictureInfo {
	String title;
	int imageRes;

	public wallpaperPictureInfo(final String title, final int imageRes) {
		this.title = title;
		this.imageRes = imageRes;
	}

	@Override
	public final String toString() {
		return this.title;
	}
}
