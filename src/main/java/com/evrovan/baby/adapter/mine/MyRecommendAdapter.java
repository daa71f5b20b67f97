/*
 * Shows the user's recommendations with the item_my_collect layout: a large picture, the user's
 * avatar and name, an agree count and reason per row, and the like drawable on the icon. Rows come
 * from the dataList passed to the constructor and are read by position in getView, with each row
 * reused through a holder kept in the view tag. The fields of the row being bound are copied into
 * members that every getView call overwrites.
 */
package com.evrovan.baby.adapter.mine;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrovan.baby.R;
import com.evrovan.baby.adapter.BaseListAdapter;
import com.evrovan.baby.db.gen.MyRecommendData;

import java.util.List;

public class MyRecommendAdapter extends BaseListAdapter<MyRecommendData> {
	private Context context;

	private String picUrl;
	private String userPic;
	private String agreeCount;
	private String reason;
	private String userName;

	public MyRecommendAdapter(Context context, List<MyRecommendData> dataList) {
		super();
		this.context = context;
		this.dataList = dataList;
	}

	private List<MyRecommendData> dataList;
	private MyRecommendData currentItem;

	@Override
	public View getView(int pos, View v, ViewGroup root) {
		RecommendViewHolder holder = null;
		if (v == null) {

			LayoutInflater inflater = LayoutInflater.from(context);
			v = inflater.inflate(R.layout.item_my_collect, null);
			holder = new RecommendViewHolder();

			holder.bigPic = (SimpleDraweeView) v.findViewById(R.id.sdv_item_collect_big_pic);
			holder.avatar = (SimpleDraweeView) v.findViewById(R.id.sdv_item_collect_adavar);
			holder.countText = (TextView) v.findViewById(R.id.tv_item_collect_count);
			holder.titleText = (TextView) v.findViewById(R.id.tv_item_collect_title);
			holder.storeIcon = (ImageView) v.findViewById(R.id.iv_item_collect_store);
			holder.username = (TextView) v.findViewById(R.id.tv_item_collect_username);
			// Uses the same id as storeIcon, so both fields hold one ImageView, and the like image
			// set during binding shows in the store icon's place.
			holder.likeIcon = (ImageView) v.findViewById(R.id.iv_item_collect_store);
			v.setTag(holder);
		} else {
			holder = (RecommendViewHolder) v.getTag();
		}

		currentItem = dataList.get(pos);

		if (currentItem != null) {
			// Any exception in binding is printed, and the row is returned as far as binding got.
			try {
				picUrl = currentItem.getPicurl();
				userPic = currentItem.getUserpic();
				agreeCount = currentItem.getAgreeCount();
				reason = currentItem.getReason();
				userName = currentItem.getUsername();

				if (!TextUtils.isEmpty(picUrl)) {
					try {
						Uri uri = Uri.parse(picUrl);
						holder.bigPic.setImageURI(uri);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					holder.bigPic.setImageURI((Uri) null);
				}

				// Visibility is set inside the try here, so the avatar is made visible even if
				// parsing then fails. When userPic is empty, the avatar turns INVISIBLE and keeps
				// its space.
				if (!TextUtils.isEmpty(userPic)) {
					try {
						holder.avatar.setVisibility(View.VISIBLE);
						Uri uri = Uri.parse(userPic);
						holder.avatar.setImageURI(uri);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					holder.avatar.setVisibility(View.INVISIBLE);
				}
				// The count and reason fall back to empty text; for example, a null agreeCount
				// shows a blank count and clears a reused row's old count.
				if (!TextUtils.isEmpty(agreeCount)) {
					holder.countText.setText(agreeCount);
				} else {
					holder.countText.setText("");
				}
				if (!TextUtils.isEmpty(reason)) {
					holder.titleText.setText(reason);
				} else {
					holder.titleText.setText("");
				}
				if (!TextUtils.isEmpty(userName)) {
					holder.username.setVisibility(View.VISIBLE);
					holder.username.setText(userName);
				} else {
					holder.username.setVisibility(View.INVISIBLE);
				}

				holder.likeIcon.setImageResource(R.drawable.like_my);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return v;
	}

	private class RecommendViewHolder {
		public SimpleDraweeView bigPic;
		public SimpleDraweeView avatar;
		public TextView countText;
		public TextView titleText;
		public ImageView storeIcon;
		public TextView username;
		public ImageView likeIcon;
	}
}
