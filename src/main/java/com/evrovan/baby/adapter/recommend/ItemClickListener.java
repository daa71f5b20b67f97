package com.evrovan.baby.adapter.recommend;

import android.view.View;

import com.evrovan.baby.db.gen.Item;

/**
 * Sends a click to openTagDetail with the item and position captured when the listener was
 * created.
 */
class ItemClickListener implements View.OnClickListener {
    final BigPictureWithDescription description;
    final Item item;
    final int position;

    ItemClickListener(BigPictureWithDescription description, Item item,
            int position) {
        this.description = description;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        description.openTagDetail(item, position);
    }
}
