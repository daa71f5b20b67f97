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

/**
 * Binds MyLikeData rows to item_my_collect and marks each one with the like_my drawable.
 */
public class MyLikeAdapter extends BaseListAdapter<MyLikeData> {
	private Context context;

	private String picUrl;
	private String authorPic;
	private String agreeCount;
	private String reason;
	private String authorName;

	public MyLikeAdapter(Context context, List<MyLikeData> items3) {
		super();
		this.context = context;
		this.items3 = items3;
	}

	private List<MyLikeData> items3;
	/**
	 * currentItem and the string fields hold the row being bound. Each getView call overwrites
	 * them.
	 */
	private MyLikeData currentItem;

	@Override
	public View getView(int pos, View v, ViewGroup root) {
		LikeViewHolder mWeiViewHolder = null;
		if (v == null) {

			LayoutInflater inflater = LayoutInflater.from(context);
			v = inflater.inflate(R.layout.item_my_collect, null);
			mWeiViewHolder = new LikeViewHolder();

			mWeiViewHolder.bigPic = (SimpleDraweeView) v.findViewById(R.id.sdv_item_collect_big_pic);
			mWeiViewHolder.avatar = (SimpleDraweeView) v.findViewById(R.id.sdv_item_collect_adavar);
			mWeiViewHolder.countText = (TextView) v.findViewById(R.id.tv_item_collect_count);
			mWeiViewHolder.titleText = (TextView) v.findViewById(R.id.tv_item_collect_title);
			mWeiViewHolder.storeIcon = (ImageView) v.findViewById(R.id.iv_item_collect_store);
			mWeiViewHolder.username = (TextView) v.findViewById(R.id.tv_item_collect_username);
			// Looked up by the same id as storeIcon, so both fields point to the same ImageView.
			mWeiViewHolder.likeIcon = (ImageView) v.findViewById(R.id.iv_item_collect_store);
			v.setTag(mWeiViewHolder);
		} else {
			mWeiViewHolder = (LikeViewHolder) v.getTag();
		}

		currentItem = items3.get(pos);

		if (currentItem != null) {
			// A failure anywhere below is only logged. The row keeps whatever was bound before the
			// failure.
			try {

				picUrl = currentItem.getPicurl();
				authorPic = currentItem.getAuthorpic();
				// The count shown is the agree count, in the view MyCollectAdapter uses for
				// collect counts.
				agreeCount = currentItem.getAgreeCount();
				reason = currentItem.getReason();
				authorName = currentItem.getAuthorname();

				if (!TextUtils.isEmpty(picUrl)) {
					try {
						Uri uri = Uri.parse(picUrl);
						mWeiViewHolder.bigPic.setImageURI(uri);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					mWeiViewHolder.bigPic.setImageURI((Uri) null);
				}

				if (!TextUtils.isEmpty(authorPic)) {
					mWeiViewHolder.avatar.setVisibility(View.VISIBLE);
					try {
						Uri uri = Uri.parse(authorPic);
						mWeiViewHolder.avatar.setImageURI(uri);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// INVISIBLE keeps the avatar's space, so the row layout does not shift.
					mWeiViewHolder.avatar.setVisibility(View.INVISIBLE);
				}
				if (!TextUtils.isEmpty(agreeCount)) {
					mWeiViewHolder.countText.setText(agreeCount);
				} else {
					mWeiViewHolder.countText.setText("");
				}
				if (!TextUtils.isEmpty(reason)) {
					mWeiViewHolder.titleText.setText(reason);
				} else {
					mWeiViewHolder.titleText.setText("");
				}
				if (!TextUtils.isEmpty(authorName)) {
					mWeiViewHolder.username.setVisibility(View.VISIBLE);
					mWeiViewHolder.username.setText(authorName);
				} else {
					mWeiViewHolder.username.setVisibility(View.INVISIBLE);
				}

				// Set on every bind, so a recycled row always ends with the like_my icon.
				mWeiViewHolder.likeIcon.setImageResource(R.drawable.like_my);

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
