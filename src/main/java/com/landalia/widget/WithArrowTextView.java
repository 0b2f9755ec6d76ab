/*
 * Builds a labelled row from a layout with two text views, a main name and a tip. Both are filled
 * from the same XML attributes at construction, so one colour and one size apply to both. After
 * construction, the getters and setters read and write those two views, and the getters return an
 * empty string if a view was not found.
 */
package com.landalia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenia.chinacomponent.R;

public class WithArrowTextView extends LinearLayout {

	public TextView textView;
	public TextView tipText;

	public WithArrowTextView(Context context) {
		// The attrs are null here, so the styled attributes fall back to their defaults: no text,
		// 16 sp and black.
		this(context, null);
	}

	public WithArrowTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context, attrs);
	}

	public String getText() {
		return textView == null ? "" : textView.getText().toString();
	}

	public String getTipText() {
		return tipText == null ? "" : tipText.getText().toString();
	}

	public void initView(Context context, AttributeSet attrs) {
		final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children directly under this
		// LinearLayout.
		layoutInflater.inflate(R.layout.widget_with_arrow, this);
		textView = (TextView) findViewById(R.id.name);
		tipText = (TextView) findViewById(R.id.tip);
		// Attributes are read by index into the WithArrowTextView styleable: 2 is the main text, 0
		// the tip, 3 the size and 1 the colour. Changing the styleable's attributes can shift
		// these indices.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WithArrowTextView);
		String text = typedArray.getString(2);
		String tipData = typedArray.getString(0);
		// The dimension comes back in pixels and is applied as pixels; the fallback is 16 sp.
		float textViewSize = typedArray.getDimension(3,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));

		int textColor = typedArray.getColor(1, getResources().getColor(R.color.black));
		textView.setText(text);
		textView.setTextColor(textColor);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);

		tipText.setText(tipData);
		tipText.setTextColor(textColor);
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
		// Recycling must come after the last read, because a recycled TypedArray can no longer be
		// queried.
		typedArray.recycle();
	}

	public void setText(String text) {
		if (textView != null) {
			textView.setText(text);
		}
	}

	public void setTipText(String tipData) {
		if (tipText != null) {
			tipText.setText(tipData);
		}
	}
}
