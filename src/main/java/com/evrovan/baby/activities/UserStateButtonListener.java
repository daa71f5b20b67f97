/*
 * Handles taps on the three user-state choices of UserStateActivity. On every tap, all three views
 * have their animation reset. The tapped view then gets selectedType 0, 1 or 2, plays scaleAnim,
 * reveals startLayout and relabels justShowView. Only the type-0 choice labels the button "完成" or
 * "确认修改"; the other two read "下一步".
 */
package com.evrovan.baby.activities;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.evrovan.baby.R;
import com.evrovan.baby.pojo.UserState;
import com.evrovan.baby.preferences.AppConfigPreferences;

class UserStateButtonListener implements View.OnClickListener {
    final UserStateActivity activity;

    UserStateButtonListener(UserStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // All three views are reset first, then the tapped one gets the scale animation.
        activity.resetAnimation(activity.prepareView);
        activity.resetAnimation(activity.kidsView);
        activity.resetAnimation(activity.pregnantView);
        // Any other view id matches no case, which leaves the views reset and selectedType
        // unchanged.
        switch (v.getId()) {
            case R.id.guid_prepare:
                activity.selectedType = 0;
                v.setAnimation(activity.scaleAnim);
                v.startAnimation(activity.scaleAnim);
                activity.startLayout.setVisibility(View.VISIBLE);
                // In change-info mode the label depends on whether the choice differs from the
                // saved state, compared as strings. Example: if the saved type is "2", this tap
                // gives "0", which differs, so the label is "确认修改". If the saved type is "0", the
                // label is "完成".
                if (activity.changeUserInfo) {
                    activity.justShowView.setCompoundDrawables(null, null, null, null);
                    UserState userState = AppConfigPreferences.getUserState();
                    if (!(activity.selectedType + "").equals(userState.getType())) {
                        activity.justShowView.setText("确认修改");
                    } else {
                        activity.justShowView.setText("完成");
                    }
                } else {
                    // Outside change-info mode a finger icon is drawn left of the label.
                    // setCompoundDrawables draws nothing without bounds, so the bounds are first
                    // set to the drawable's intrinsic size.
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.finger);
                    int h = drawable.getIntrinsicHeight();
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), h);
                    activity.justShowView.setCompoundDrawables(drawable, null, null, null);
                    activity.justShowView.setText("完成");
                }
                break;
            case R.id.guid_pregnant:
                activity.selectedType = 1;
                v.setAnimation(activity.scaleAnim);
                v.startAnimation(activity.scaleAnim);
                activity.startLayout.setVisibility(View.VISIBLE);
                // These choices clear any finger icon left over from an earlier type-0 tap.
                activity.justShowView.setCompoundDrawables(null, null, null, null);
                activity.justShowView.setText("下一步");
                break;
            case R.id.guid_kids:
                activity.selectedType = 2;
                v.setAnimation(activity.scaleAnim);
                v.startAnimation(activity.scaleAnim);
                activity.startLayout.setVisibility(View.VISIBLE);
                activity.justShowView.setCompoundDrawables(null, null, null, null);
                activity.justShowView.setText("下一步");
                break;
        }
    }
}
