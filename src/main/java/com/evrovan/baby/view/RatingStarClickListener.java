/*
 * Turns a click on a rating bar child into a star count equal to the child's index plus one, so
 * the first child gives one star.
 */
package com.evrovan.baby.view;

import android.view.View;

class RatingStarClickListener implements View.OnClickListener {
    final RatingBarView ratingBar;

    RatingStarClickListener(RatingBarView ratingBar) {
        this.ratingBar = ratingBar;
    }

    @Override
    public void onClick(View v) {
        // On a non-clickable bar the click changes nothing and notifies no one.
        if (ratingBar.clickable) {
            ratingBar.setStar(ratingBar.indexOfChild(v) + 1);

            if (ratingBar.listener != null) {
                ratingBar.listener.onRatingChanged(ratingBar.ratingBarId, ratingBar.indexOfChild(v) + 1);
            }
        }
    }
}
