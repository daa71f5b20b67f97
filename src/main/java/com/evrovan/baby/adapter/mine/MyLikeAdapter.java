/*
 * Shows items the user liked with the item_my_collect layout: a large picture, the author's avatar
 * and name, an agree count and reason per row, plus a fixed like icon. Rows come from the dataList
 * passed to the constructor and are read by position in getView. Each row is reused through a
 * holder stored in the view tag. The current row's values are copied into fields that every
 * getView call replaces.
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
import com.evrovan.baby.db.gen.MyLikeData;

import java.util.List;

public class MyLikeAdapter extends BaseListAdapter<MyLikeData> {
	private Context context;

	private String picUrl;
	private String authorPic;
	private String agreeCount;
	private String reason;
	private String authorName;

	public MyLikeAdapter(Context context, List<MyLikeData> dataList) {
		super();
		this.context = context;
		this.dataList = dataList;
	}

	private List<MyLikeData> dataList;
	private MyLikeData currentItem;

	@Override
	public View getView(int pos, View v, ViewGroup root) {
		LikeViewHolder holder = null;
		if (v == null) {

			LayoutInflater inflater = LayoutInflater.from(context);
			v = inflater.inflate(R.layout.item_my_collect, null);
			holder = new LikeViewHolder();

			holder.bigPic = (SimpleDraweeView) v.findViewById(R.id.sdv_item_collect_big_pic);
			holder.avatar = (SimpleDraweeView) v.findViewById(R.id.sdv_item_collect_adavar);
			holder.countText = (TextView) v.findViewById(R.id.tv_item_collect_count);
			holder.titleText = (TextView) v.findViewById(R.id.tv_item_collect_title);
			holder.storeIcon = (ImageView) v.findViewById(R.id.iv_item_collect_store);
			holder.username = (TextView) v.findViewById(R.id.tv_item_collect_username);
			// Looks up the same view id as storeIcon, so both holder fields point to one
			// ImageView; setting the like image here replaces that icon in the shared layout.
			holder.likeIcon = (ImageView) v.findViewById(R.id.iv_item_collect_store);
			v.setTag(holder);
		} else {
			holder = (LikeViewHolder) v.getTag();
		}

		currentItem = dataList.get(pos);

		if (currentItem != null) {
			// An exception anywhere in binding is printed, and the partly filled row is still
			// returned.
			try {

				picUrl = currentItem.getPicurl();
				authorPic = currentItem.getAuthorpic();
				agreeCount = currentItem.getAgreeCount();
				reason = currentItem.getReason();
				authorName = currentItem.getAuthorname();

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

				// A missing avatar or name turns INVISIBLE and keeps its space. A missing picture,
				// count or reason is cleared instead, to a null Uri or empty text.
				if (!TextUtils.isEmpty(authorPic)) {
					holder.avatar.setVisibility(View.VISIBLE);
					try {
						Uri uri = Uri.parse(authorPic);
						holder.avatar.setImageURI(uri);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					holder.avatar.setVisibility(View.INVISIBLE);
				}
				// For example, an agreeCount of "12" shows 12, and null shows a blank count.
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
				if (!TextUtils.isEmpty(authorName)) {
					holder.username.setVisibility(View.VISIBLE);
					holder.username.setText(authorName);
				} else {
					holder.username.setVisibility(View.INVISIBLE);
				}

				// Set on each bind, not only at inflation, so every reused row shows the like
				// drawable.
				holder.likeIcon.setImageResource(R.drawable.like_my);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return v;
	}

	private class LikeViewHolder {
		public SimpleDraweeView bigPic;
		public SimpleDraweeView avatar;
		public TextView countText;
		public TextView titleText;
		public ImageView storeIcon;
		public TextView username;
		public ImageView likeIcon;
	}
}
