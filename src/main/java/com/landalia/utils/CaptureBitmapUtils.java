/*
 * Grabs the frame at a VideoView's current playback position by reopening the source with
 * MediaMetadataRetriever, and returns null on any failure.
 */
package com.landalia.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.widget.VideoView;

import java.util.HashMap;

public class CaptureBitmapUtils {
	public static final String TAG = "CaptureBitmapUtils";
	public static Bitmap getCurrentVideoBitmap(String path,VideoView mSCSurfaceView) {
		Bitmap bitmap=null;
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			
			mmr.setDataSource(path, new HashMap());
			// The position is in milliseconds but the retriever takes microseconds, so 2500 ms
			// becomes 2,500,000; the long literal keeps large positions from overflowing int.
			bitmap = mmr.getFrameAtTime(mSCSurfaceView.getCurrentPosition()*1000L, MediaMetadataRetriever.OPTION_CLOSEST);
			
		} catch (IllegalArgumentException ex) {
			Log.e(TAG, "ex:"+ex.getCause()+","+ex.getMessage());
		} catch (RuntimeException ex) {
			Log.e(TAG, "ex:"+ex.getCause()+","+ex.getMessage());
		} finally {
			try {
				// The retriever is released in every case, including after a failed read.
				mmr.release();
			} catch (java.io.IOException | RuntimeException ex) {
				Log.e(TAG, "ex:"+ex.getCause()+","+ex.getMessage());
			}
		}
		if (bitmap == null) {
			Log.e(TAG, "bitmap is null");
			return null;
		} else {
			return Bitmap.createBitmap(bitmap);
		}
	}
}
