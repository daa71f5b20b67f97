/*
 * A RecyclerView subclass that adds no behaviour. Its three constructors pass straight to
 * RecyclerView's, so it can be built in code or inflated from XML with or without a style.
 */
package com.evrovan.baby.adapter.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class BabyRecyclerView extends RecyclerView {


    public BabyRecyclerView(Context context) {
        super(context);
    }

    public BabyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BabyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
