/*
 * Compresses one picture with the Luban library into an app-specific folder and relays Luban's
 * progress callbacks to a caller-supplied listener. compressPicture sets up a builder with the
 * source path, a size threshold, the target folder from getSdCardDirectory and a filter, then
 * launches it. Results arrive through OnPictureCompressListener.
 */
package com.landalia.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PhotoUtils {

	public interface OnPictureCompressListener{
		void onStart();
		void onSuccess(File file);
		void onError(Throwable e);
	}
	
	/**
	 * Compresses the image into the h5pic folder. The filter returns false for empty paths and for
	 * ".gif" paths, judged case-insensitively. The listener may be null.
	 */
	public static void compressPicture(final Context context,String filePath, final OnPictureCompressListener aiServicePictureCompressListener){
		Luban.Builder builder=Luban.with(context);
		builder.load(filePath);
		// Luban's ignoreBy threshold, in kilobytes; images smaller than this are not compressed.
		builder.ignoreBy(100);
		builder.setTargetDir(getSdCardDirectory(context));
		builder.filter(new CompressionPredicate() {
			@Override
			public boolean apply(String path) {
				return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
			}
		});
		builder.setCompressListener(new OnCompressListener() {
			@Override
			public void onStart() {
				if(aiServicePictureCompressListener!=null)
					aiServicePictureCompressListener.onStart();
			}

			@Override
			public void onSuccess(File file) {
				if(aiServicePictureCompressListener!=null)
					aiServicePictureCompressListener.onSuccess(file);
			}

			@Override
			public void onError(Throwable e) {
				if(aiServicePictureCompressListener!=null)
					aiServicePictureCompressListener.onError(e);
			}
		});
		builder.launch();
	}

	/**
	 * Resolves the Documents folder under the app's external files directory, creates its h5pic
	 * subfolder if absent, and returns that path.
	 */
	public static String getSdCardDirectory(Context context) {
		File file = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
		File dir = new File(file, "h5pic");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}
}
