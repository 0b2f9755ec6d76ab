package com.landalia.adapter;

import android.content.Context;

/**
 * The numbers from min to max as the items of a date / time WheelView (index 0 is min); numbers
 * below 10 get a leading zero.
 */
public class DateNumericAdapter {
    public Context context;
    public int minValue, maxValue;

    public DateNumericAdapter(Context context, int minValue, int maxValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public int getItemsCount() {
        // The range is inclusive: min 1 and max 12 give 12 items.
        return maxValue - minValue + 1;
    }

    public CharSequence getItemText(int index) {
        // An index out of range gives empty text.
        if (index < 0 || index >= getItemsCount()) return "";
        int value = minValue + index;
        // Only 0–9 are padded, and negatives keep their sign unpadded. For example, 7 becomes "07"
        // and -5 stays "-5".
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }
}
