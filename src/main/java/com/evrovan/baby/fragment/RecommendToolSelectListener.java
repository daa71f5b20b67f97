/*
 * Forwards a tap in the tool gallery to the recommend fragment as the Tool at the tapped key.
 */
package com.evrovan.baby.fragment;

import android.view.View;

import com.evrovan.baby.pojo.Tool;
import com.evrovan.baby.view.customGallery.CustomHorizontalScrollView;

import java.util.List;

class RecommendToolSelectListener implements CustomHorizontalScrollView.OnItemClickListener {
    final RecommendFragment fragment;

    RecommendToolSelectListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int key, List<View> selectedViews) {
        // The key is used as an index into fragment.tools as it is, so it must lie within
        // 0..size-1 or get throws.
        Tool selectedTool = fragment.tools.get(key);
        fragment.onToolClick(selectedTool);
    }
}
