/*
 * Shows a dialog with a title, a message and two clickable rows, and reports which row was picked.
 * A click on either row dismisses the dialog first and then calls the matching listener method, if
 * a listener is set. The layout is inflated and its views found in the constructor, so the setters
 * can fill texts and visibility at any time afterwards.
 */
package com.landalia.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenia.chinacomponent.R;

public class DoubleChooseDialog extends BaseDialog {
    public TextView contentTv;

    public TextView tryTv;
    public TextView addTv;
    public LinearLayout secondLl;
    public LinearLayout firstLl;
    public TextView titleTv;

    public OnButtonClickListener mListener;

    public DoubleChooseDialog(Context context) {
        // Uses the big-radius dialog style when no theme is given.
        this(context, R.style.dialog_big_radius);

    }

    public DoubleChooseDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_double_choose);
        init();
    }


    private void init() {
        titleTv = findViewById(R.id.double_title_tv);
        contentTv = findViewById(R.id.double_content_tv);
        tryTv = findViewById(R.id.double_try_tv);
        addTv = findViewById(R.id.double_add_tv);
        firstLl = findViewById(R.id.double_first_ll);
        secondLl = findViewById(R.id.double_second_ll);
        firstLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes even without a listener; the listener is called only after the
                // dismiss.
                dismiss();
                if(mListener != null) {
                    mListener.onFirstClick();
                }
            }
        });

        secondLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mListener != null) {
                    mListener.onSecondClick();
                }
            }
        });


    }

    public void setTitleTv(String title) {
        titleTv.setText(title);
    }

    public void setContentTv(String content) {
        contentTv.setText(content);
    }

    public void setFirstTv(String firstStr) {
        this.tryTv.setText(firstStr);
    }

    public void setSecondTv(String secondStr) {
        this.addTv.setText(secondStr);
    }

    public TextView getFirstTv(){
        return tryTv;
    }

    public TextView getSecondTv(){
        return addTv;
    }

    /**
     * Takes a View visibility constant such as View.GONE, which hides the whole clickable row.
     */
    public void setSecondViewVis(int vis) {
        secondLl.setVisibility(vis);
    }

    public void setFirstViewVis(int vis) {
        firstLl.setVisibility(vis);
    }

    public void setSingleButton() {
        // Only the first row's text is hidden; INVISIBLE keeps its space, and the row stays
        // clickable.
        tryTv.setVisibility(View.INVISIBLE);
    }

    public interface OnButtonClickListener {
        void onFirstClick();
        void onSecondClick();
    }

    /**
     * Replaces any earlier listener; null makes both rows just close the dialog.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.mListener = listener;
    }
}
