/*
 * Supplies the views for RecommendActivity's tag flow layout: one TextView per tag string,
 * inflated from flowlayout_item.
 */
package com.evrovan.baby.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.flowlayout.FlowLayout;
import com.flowlayout.TagAdapter;
import com.evrovan.baby.R;

import java.util.List;

class RecommendTagAdapter extends TagAdapter<String> {
    private final RecommendActivity activity;
    private final LayoutInflater inflater;

    RecommendTagAdapter(RecommendActivity activity, List datas, LayoutInflater inflater) {
        super(datas);
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public View getView(FlowLayout parent, int position, String tag) {

        // Inflating against activity.tagLayout with attachToRoot false gives the view that
        // parent's layout params without adding it. The cast requires the layout's root to be a
        // TextView.
        TextView view = (TextView)inflater.inflate(R.layout.flowlayout_item, activity.tagLayout, false);
        view.setText(tag);
        return view;
    }
}
