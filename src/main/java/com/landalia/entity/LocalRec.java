/*
 * Describes one locally saved video or image backed by a File. Size, format and resolution are
 * read from the file on request, while equality uses the file name and ordering uses recDate.
 */
package com.landalia.entity;

import android.media.MediaMetadataRetriever;

import androidx.annotation.NonNull;

import com.landalia.utils.Utils;

import java.io.File;
import java.io.Serializable;

public class LocalRec implements Serializable,Comparable<LocalRec> {





	public LocalRec(){
		// The two slots are width then height; the video branch of getResolution writes into them,
		// so the array must exist before that call.
		Resolution = new int[2];
	}

	// 录像名称
	public String localName;
	// 录像时间
	public String recDate;
	public String recTime;
	// 录像文件绑定对象
	public File file;
	// 监录像的类型
	public int type;
	// 录像文件日期
	public long lastModify;
	// 录像尺寸
	public int[] Resolution;
	public String Subtype = "0";
	public String cutRatio = "100";
	public String fileSize;

	/** 定义录像文件的类型 */
	public static class Type
	{
		public static int TypeImage = 0;
		public static int TypeVideo = 1;
	}

	@Override
	public boolean equals(Object o) {
		// Only the file name is compared, so same-named files in different folders count as equal.
		if(o != null && o instanceof LocalRec){
			return ((LocalRec)o).getFile().getName().equals(this.file.getName());
		}
		return false;
	}

	/**
	 * Returns the text before the first underscore, e.g. "123_a.mp4" gives "123". If there is no
	 * underscore, or it is the first character, index becomes 0 and "" is returned.
	 */
	public String getContactId(){
		int index = file.getName().indexOf("_");
		if(index <= 0){
			index = 0;
		}
		return file.getName().substring(0, index);
	}

	public String getCutRatio() {
		return cutRatio;
	}

	/**
	 * 获取录像文件
	 * @return
	 */
	public File getFile() {

		return file;
	}

	/**
	 * Returns the text after the last dot, e.g. "clip.mp4" gives "mp4". With no dot, lastIndexOf
	 * is -1, so the whole name is returned, and a null file gives "".
	 */
	public String getFileFormat() {
		String s = "";
		if (file != null) {
			try {
				String name = file.getName();
				s = name.substring(name.lastIndexOf(".") + 1);
			} catch (Exception e) {
			}
		}
		return s;
	}

	/**
	 * 获取录像文件尺寸
	 * @return
	 */
	public String getFileSize() {
		// Computed from the file's current length on each call; the fileSize field is not read
		// here.
		return Utils.displayFileSize(file.length());
	}

	public long getLastModify() {
		return lastModify;
	}

	public String getLocalName() {
		return localName;
	}

	public String getRecDate() {
		return recDate;
	}

	public String getRecTime() {
		return recTime;
	}

	/**
	 * 获取录像分辨率
	 * @return
	 */
	public int[] getResolution() {

		// Videos parse the metadata width and height into the existing array, while other types
		// replace the array with the helper's result. Any exception, such as unparsable metadata,
		// returns a fresh {0, 0}. On success the field itself is returned, so editing the result
		// alters this object.
		try {
			if (type == Type.TypeVideo) {
				MediaMetadataRetriever retr = new MediaMetadataRetriever();
				retr.setDataSource(file.getPath());
				String height = retr
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
				String width = retr
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
				Resolution[0] = Integer.parseInt(width);
				Resolution[1] = Integer.parseInt(height);
			} else {
				Resolution = Utils.getDrawableWAndrH(file.getPath());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new int[] { 0, 0 };
		}
		return Resolution;
	}

	public int getSubtype() {
		int subtype = 0;
		try {
			// A null or non-numeric Subtype falls back to 0.
			subtype = Integer.parseInt(Subtype);
		} catch (Exception e) {
			subtype = 0;
		}
		return subtype;
	}

	public void setCutRatio(String cutRatio) {
		this.cutRatio = cutRatio;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public void setLastModify(long lastModify) {
		this.lastModify = lastModify;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

	public void setRecDate(String recDate) {
		this.recDate = recDate;
	}

	public void setRecTime(String recTime) {
		this.recTime = recTime;
	}

	public void setResolution(int[] resolution) {
		Resolution = resolution;
	}

	public void setSubtype(String subtype) {
		Subtype = subtype;
	}

	@Override
	public String toString() {
		return "LocalRec{" +
				"localName='" + localName + '\'' +
				", recDate='" + recDate + '\'' +
				", recTime='" + recTime + '\'' +
				", file=" + file +
				", type=" + type +
				", lastModify=" + lastModify +
				'}';
	}

	@Override
	public int compareTo(@NonNull LocalRec localRec) {
		// Uses plain string comparison, so dates sort by character order, not by parsed value.
		return this.recDate.compareTo(localRec.getRecDate());
	}

}
