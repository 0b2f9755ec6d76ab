/*
 * Formats a fraction as a percentage in the default locale.
 */
package com.landalia.utils;

import java.text.NumberFormat;

public class PercentFormatUtils {
	public static final String TAG = "PercentFormatUtils";

	/**
	 * 按百分比格式化数值
	 * 
	 * @param number
	 *            最少保留的小数位数
	 * @param numberT
	 *            要格式化的数值
	 * @return
	 */
	public static String format(int number, float numberT) {
		NumberFormat numberFormat = NumberFormat.getPercentInstance();
		// The percent formatter multiplies by 100; raising the minimum fraction digits also raises
		// the maximum, so format(1, 0.5f) gives "50.0%" in a US locale.
		numberFormat.setMinimumFractionDigits(number);
		return numberFormat.format(numberT);
	}
}
