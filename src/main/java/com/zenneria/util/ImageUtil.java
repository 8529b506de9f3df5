package com.zenneria.util;

import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;

/** Local copies of downloaded images, kept in the download folder on external storage. */
public class ImageUtil {
	/** The file name at the end of an image URL, without its query. */
	public static String getImageName(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		return query < 0 ? name : name.substring(0, query);
	}

	/** The download folder, ending with a separator. */
	public static String getDownloadImagePath() {
		return Environment.getExternalStorageDirectory().getPath() + "/zzbus/download/";
	}

	/** The local file read into a Drawable, or null when there is none. */
	public static Drawable getLoacalDrawable(String path, String name) {
		return new File(path).isFile() ? Drawable.createFromPath(path) : null;
	}
}
