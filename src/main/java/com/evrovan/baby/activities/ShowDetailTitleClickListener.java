/*
 * Title-bar handling for ShowDetailActivity. Back and close finish it, edit opens
 * UserStateActivity flagged with change_user_info, and share works only for certain url types.
 */
package com.evrovan.baby.activities;

import android.content.Intent;

import com.evrovan.baby.view.TitleView;

class ShowDetailTitleClickListener implements TitleView.OnTitleClickListener {

    private final ShowDetailActivity activity;

    ShowDetailTitleClickListener(ShowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onBackClick() {
        activity.finish();
    }

    @Override
    public void onShareClick() {
        // Only urlType 2 or 3 prepares the share data and then starts sharing, in that order; any
        // other type ignores the share click.
        switch (activity.urlType) {
            case 2:
            case 3: {
                activity.prepareShareData();
                activity.startShareActivity();
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onEditClick() {
        Intent intent = new Intent();
        intent.setClass(activity, UserStateActivity.class);
        // The presence of the extra is the flag; its value is empty.
        intent.putExtra("change_user_info", "");
        activity.startActivity(intent);
    }

    @Override
    public void onSearchClick() {
    }

    @Override
    public void onCloseClick() {
        activity.finish();
    }
}
