/*
 * Background task that fetches a Drawable for the first URL given. It first tries a copy stored
 * under ImageUtil's download path, and opens a network connection only when that lookup returns
 * null.
 */
package com.zenneria.util;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载图片
 */
public class DownloadImg extends AsyncTask<String, Void, Drawable> {
	/**
	 * Holds the exception caught in doInBackground; in that case the returned Drawable is null.
	 */
	private Exception exception;
	
    @Override
    protected Drawable doInBackground(String... urls) {
		Drawable imgbit = null;
		try {			
			String imgname = ImageUtil.getImageName(urls[0]);
			// 检查SD卡中是否有该图片。
			imgbit = ImageUtil.getLoacalDrawable(ImageUtil.getDownloadImagePath()+imgname, imgname);
			if(null == imgbit) {
				URL url = new URL(urls[0]);
				URLConnection conn = url.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream(); 
				imgbit = Drawable.createFromStream(is, imgname);
				is.close();	
			}
		} catch (Exception e) {
			this.exception = e;
			imgbit = null;
		}
		return imgbit;
    }

    @Override
    protected void onPostExecute(Drawable imgbit) {
    	
    }
}
