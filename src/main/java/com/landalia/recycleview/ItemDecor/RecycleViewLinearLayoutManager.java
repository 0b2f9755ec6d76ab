package com.landalia.recycleview.ItemDecor;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager for a RecyclerView placed inside a ScrollView: the list does not
 * scroll itself, the enclosing ScrollView does.
 */
public class RecycleViewLinearLayoutManager extends LinearLayoutManager {

    public RecycleViewLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Also stops vertical scrollBy and smooth scrolls called on the RecyclerView itself.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
