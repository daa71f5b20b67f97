/*
 * A recommendation card that shows a big picture with title and subtitle, picking its layout from
 * viewType. Types 0 and 1 share the 450 layout, with type 0 hiding the mask image, and type 4 uses
 * the 320 layout. After inflation, findViews fills the inherited picture, label and title fields
 * and sends taps on the content area to onClick.
 */
package com.evrovan.baby.adapter.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrovan.baby.R;

public class BigPictureWithTitleView extends ItemView {

	public BigPictureWithTitleView(Context context, AttributeSet attrs,
			int itemType) {
		super(context, attrs, itemType);
	}

	@Override
	void inflateLayout(Context context, int viewType) {
		// Stored before inflating, like the other card classes do.
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
			// 0: big picture without title (mask hidden)
			if (viewType == 0) {
				inflater.inflate(
						R.layout.item_recommend_big_picture_with_title_450,
						this, true);
				// Looked up right after inflating, since the mask exists only once the 450 layout
				// is attached.
				ImageView mask = (ImageView) findViewById(R.id.mask);
				mask.setVisibility(View.GONE);
			}
			if (viewType == 1) {
				
				inflater.inflate(
						R.layout.item_recommend_big_picture_with_title_450,
						this, true);
			}
			
			if (viewType == 4) {
				inflater.inflate(R.layout.item_recommend_big_picture_with_title_320,
						this, true);
			
		}
		// Only viewType 0, 1 or 4 inflates a layout, so findViews relies on one of those values.
		findViews();

	}

	/**
	 * Only contentLayout gets a click listener here, so taps anywhere else on the card are not
	 * routed to onClick by this class.
	 */
	private void findViews() {
		bigPicture = (SimpleDraweeView) findViewById(R.id.big_pic);
		monthLabel = (TextView) findViewById(R.id.tv_recommend_month_label);
		
		viceTitle = (TextView) findViewById(R.id.tv_recommend_signle_picture_vice_title);
		
		titleView = (TextView) findViewById(R.id.tv_recommend_single_picture_title);
		contentLayout = (RelativeLayout) findViewById(R.id.rl_recommend_big_picture_with_title);
		contentLayout.setOnClickListener(this);
		
	}

}
