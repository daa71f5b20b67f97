/*
 * Click listener that holds one item and its position, and on any click forwards both to the given
 * BigPictureWithDescription's openTagDetail.
 */
package com.evrovan.baby.adapter.recommend;

import android.view.View;

import com.evrovan.baby.db.gen.Item;

class ItemClickListener implements View.OnClickListener {
    final BigPictureWithDescription itemView;
    final Item item;
    final int position;

    ItemClickListener(BigPictureWithDescription itemView, Item item,
            int position) {
        this.itemView = itemView;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        itemView.openTagDetail(item, position);
    }
}
