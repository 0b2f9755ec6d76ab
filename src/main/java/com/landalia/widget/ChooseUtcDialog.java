/*
 * Shows a dimmed, outside-cancelable dialog listing UTC offset values from a double array through
 * ChooseUtcRecyAdapter. The constructors store the values, an optional preselected index and an
 * optional adapter listener before calling init. init builds the adapter and applies the index and
 * listener only if they were supplied. The setters afterwards forward straight to the existing
 * adapter.
 */
package com.landalia.widget;

import com.quareza.R;

import android.content.Context;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landalia.adapter.ChooseUtcRecyAdapter;
import com.landalia.recycleview.ItemDecor.RecycleViewLinearLayoutManager;

public class ChooseUtcDialog extends BaseDialog {
    public Context context;
    public RecyclerView rcUtc;
    public ScrollView scvUtc;
    public TextView utcTitle;
    public ChooseUtcRecyAdapter adapter;
    public double[] utc_number;
    /**
     * -1 means no preselection; init and setSelectIndex pass only values above -1 to the adapter.
     */
    public int selectIndex = -1;
    public ChooseUtcRecyAdapter.ChooseUtcAdapterListener chooseUtcAdapterListener;

    public ChooseUtcDialog(Context context, double[] utc_number) {
        super(context);
        this.context = context;
        this.utc_number = utc_number;
        setContentView(R.layout.utc_dialog);
        init();
    }

    private void init() {
        //设置背景色暗度
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Half-dims the content behind the dialog; FLAG_DIM_BEHIND is what makes dimAmount take
        // effect.
        layoutParams.dimAmount = 0.5f;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        utcTitle = findViewById(R.id.dialog_choose_utc_title);
        scvUtc = findViewById(R.id.dialog_choose_utc_scv);
        rcUtc = findViewById(R.id.dialog_choose_utc_rcv);
        RecycleViewLinearLayoutManager recycleViewLinearLayoutManager = new RecycleViewLinearLayoutManager(context);
        rcUtc.setLayoutManager(recycleViewLinearLayoutManager);

        adapter = new ChooseUtcRecyAdapter(context, utc_number);
        // The listener and selection are read here, so they are applied only when a constructor
        // set them before calling init; the two-argument constructor leaves both at their
        // defaults.
        if (chooseUtcAdapterListener != null) {
            adapter.setChooseUtcAdapterListener(chooseUtcAdapterListener);
        }
        rcUtc.setAdapter(adapter);
        rcUtc.setFocusable(false);
        // Resets the scroll view to its top each time the dialog is built.
        scvUtc.scrollTo(0, 0);
        if (selectIndex > -1) {
            adapter.setSelectIndex(selectIndex);
        }
        setCanceledOnTouchOutside(true);
    }

    public ChooseUtcDialog(Context context, double[] utc_number, int selectIndex, ChooseUtcRecyAdapter.ChooseUtcAdapterListener listener) {
        super(context);
        this.context = context;
        this.utc_number = utc_number;
        this.selectIndex = selectIndex;
        this.chooseUtcAdapterListener = listener;
        setContentView(R.layout.utc_dialog);
        init();
    }

    public ChooseUtcDialog(Context context, double[] utc_number, int selectIndex) {
        super(context);
        this.context = context;
        this.utc_number = utc_number;
        this.selectIndex = selectIndex;
        setContentView(R.layout.utc_dialog);
        init();
    }

    /**
     * Stores the listener and also hands it to the adapter right away, since init has already run
     * by the time this can be called.
     */
    public void setChooseUtcAdapterListener(ChooseUtcRecyAdapter.ChooseUtcAdapterListener listener) {
        this.chooseUtcAdapterListener = listener;
        adapter.setChooseUtcAdapterListener(listener);
    }

    public void setSelectIndex(int index) {
        // Negative indices are ignored, so the previous selection stays in place.
        if (index > -1) {
            this.selectIndex = index;
            adapter.setSelectIndex(this.selectIndex);
        }
    }
}
