package com.landalia.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import s.a.a.b;
import s.a.a.e_2;
import s.a.a.f_2;

public class PhotoUtils {

	public interface OnPictureCompressListener{
		void onStart();
		void onSuccess(File file);
		void onError(Throwable e);
	}
	
	/**
	 * Compresses the image into the h5pic folder. The filter returns true for empty paths and for
	 * ".gif" paths, judged case-insensitively. The listener may be null.
	 */
	public static void compressPicture(final Context context,String filePath, final OnPictureCompressListener aiServicePictureCompressListener){
		e_2.b builder=e_2.c(context);
		builder.a(filePath);
		builder.a(100);
		builder.b(getSdCardDirectory(context));
		builder.a(new b() {
			@Override
			public boolean apply(String path) {
				return TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif");
			}
		});
		builder.a(new f_2() {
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
		builder.b();
	}

	/**
	 * Creates the folder if needed and returns its path even when mkdirs fails.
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
