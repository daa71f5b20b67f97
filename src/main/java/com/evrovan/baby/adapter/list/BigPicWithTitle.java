/*
 * A list row with only a title and a large picture. SogouListView.setData fills both, so the only
 * code here is the view lookup in initView.
 */
package com.evrovan.baby.adapter.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrovan.baby.R;

public class BigPicWithTitle extends SogouListView {

    public BigPicWithTitle(Context context, int viewType) {
        super(context, viewType);
    }

    public BigPicWithTitle(Context context, AttributeSet attrs, int viewType) {
        super(context, attrs, viewType);
    }

    @Override
    void initView(Context context, int viewType) {
        // Set here because the base constructor calls initView before anything else and never
        // stores the context. onClick uses it to start the detail screen.
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_list, this, true);
        title = (TextView) view.findViewById(R.id.tv_item_list_title);
        bigPic = (SimpleDraweeView) view.findViewById(R.id.sdv_item_list_big_pic);
        // Only the large picture listens for taps, and it routes them to the inherited onClick.
        bigPic.setOnClickListener(this);
    }
}
