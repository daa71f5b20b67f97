/*
 * On click, shows the list's progress bar, changes the footer text and asks the list to start
 * loading more items.
 */
package com.evrovan.baby.view;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final LoadMoreListView listView;

    LoadMoreClickListener(LoadMoreListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.progressBar.setVisibility(View.VISIBLE);
        listView.setFooterText("加载中");
        listView.startLoadMore();
    }
}
