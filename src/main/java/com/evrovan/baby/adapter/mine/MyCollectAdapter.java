/*
 * Shows the user's collected items with the item_my_collect layout: a large picture, the author's
 * avatar and name, a collect count and reason text per row. The adapter keeps its own dataList
 * from the constructor, and getView reads rows from it by position, reusing rows through a holder
 * kept in the view tag. Each row's values are copied into fields that every getView call
 * overwrites, so those fields hold only the last bound row.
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
import com.evrovan.baby.db.gen.MyCollectData;

import java.util.List;

public class MyCollectAdapter extends BaseListAdapter<MyCollectData> {
	private Context context;

	private String picUrl;
	private String authorPic;
	private String collectCount;
	private String reason;
	private String authorName;

	public MyCollectAdapter(Context context, List<MyCollectData> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	private List<MyCollectData> dataList;
	private MyCollectData currentItem;

	@Override
	public View getView(int pos, View v, ViewGroup root) {
		CollectViewHolder holder = null;
		if (v == null) {

			LayoutInflater inflater = LayoutInflater.from(context);
			v = inflater.inflate(R.layout.item_my_collect, null);
			holder = new CollectViewHolder();

			holder.bigPic = (SimpleDraweeView) v.findViewById(R.id.sdv_item_collect_big_pic);
			holder.avatar = (SimpleDraweeView) v.findViewById(R.id.sdv_item_collect_adavar);
			holder.countText = (TextView) v.findViewById(R.id.tv_item_collect_count);
			holder.titleText = (TextView) v.findViewById(R.id.tv_item_collect_title);
			holder.storeIcon = (ImageView) v.findViewById(R.id.iv_item_collect_store);
			holder.username = (TextView) v.findViewById(R.id.tv_item_collect_username);
			v.setTag(holder);
		} else {
			holder = (CollectViewHolder) v.getTag();
		}

		currentItem = dataList.get(pos);

		if (currentItem != null) {
			// Any exception while binding is printed, and the row is returned as it stands, partly
			// filled.
			try {

				picUrl = currentItem.getPicurl();
				authorPic = currentItem.getAuthorpic();
				collectCount = currentItem.getCollectCount();
				reason = currentItem.getReason();
				authorName = currentItem.getAuthorname();

				// TextUtils.isEmpty treats null and "" alike, so a missing picture clears the
				// image with a null Uri instead of keeping the reused row's image.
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

				// When missing, the avatar and the name become INVISIBLE rather than GONE, so the
				// row layout keeps their space.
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
				// The count and reason fall back to an empty string; for example, a null
				// collectCount shows a blank count.
				if (!TextUtils.isEmpty(collectCount)) {
					holder.countText.setText(collectCount);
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

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return v;
	}

	private class CollectViewHolder {
		public SimpleDraweeView bigPic;
		public SimpleDraweeView avatar;
		public TextView countText;
		public TextView titleText;
		public ImageView storeIcon;
		public TextView username;
	}
}
