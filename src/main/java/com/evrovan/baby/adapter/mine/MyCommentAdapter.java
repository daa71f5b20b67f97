/*
 * Shows the user's own comments by reusing the item_normal_msg row layout from the message list:
 * the commenter's avatar and name, the time, the comment content, and the commented item's picture
 * and reason text. getView builds or recovers a holder of cached children stored in the view tag.
 * bindComment then writes every field in both its present and absent branch, so a recycled row
 * never keeps earlier content. Times are formatted against createdAt, which is fixed once at
 * construction.
 */
package com.evrovan.baby.adapter.mine;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrovan.baby.R;
import com.evrovan.baby.adapter.BaseListAdapter;
import com.evrovan.baby.db.gen.MyCommentData;
import com.evrovan.baby.util.TimeUtil;

import java.util.List;

public class MyCommentAdapter extends BaseListAdapter<MyCommentData> {

	private Context context;
	private long createdAt = 0;

	public MyCommentAdapter(final Context context, final List<MyCommentData> msgList) {
		this.context = context;
		this.items = msgList;
		// One reference time is shared by every row, rather than the time at which each row
		// happens to be drawn.
		createdAt = System.currentTimeMillis();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		CommentViewHolder holder = null;

		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(context);
			View v = inflater.inflate(R.layout.item_normal_msg, null);
			holder = new CommentViewHolder();
			holder.iconLayout = (RelativeLayout) (v.findViewById(R.id.normal_msg_icon_layout));
			holder.fromUserPic = (SimpleDraweeView) (v.findViewById(R.id.sdv_from_user_pic));
			holder.fromUserName = (TextView) (v.findViewById(R.id.tv_from_user_name));
			holder.opText = (TextView) (v.findViewById(R.id.tv_op_text));
			holder.opTime = (TextView) (v.findViewById(R.id.tv_op_time));

			holder.cardLayout = (RelativeLayout) (v.findViewById(R.id.card_layout));
			holder.info = (TextView) (v.findViewById(R.id.tv_info));
			holder.divider = v.findViewById(R.id.border);

			holder.goodPic = (SimpleDraweeView) (v.findViewById(R.id.sdv_good_pic));
			holder.goodTitle = (TextView) (v.findViewById(R.id.sdv_good_title));
			v.setTag(holder);
			convertView = v;
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		// Reads the inherited items list that the constructor set; a null entry skips binding.
		MyCommentData m = items.get(position);
		if (m != null) {
			bindComment(m, holder);
		}
		return convertView;
	}

	private void bindComment(final MyCommentData m, final CommentViewHolder holder) {


		// The content and its divider are shown or hidden together. Empty content uses GONE, so
		// the row collapses.
		String content = m.getContent();
		if (content == null || TextUtils.isEmpty(content)) {
			holder.info.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.info.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
			holder.info.setText(content);
		}

		// The action label always gets a single space, which leaves it blank whatever the row
		// showed before.
		holder.opText.setText(" ");

		String createTime = m.getCreatetime();

		if (createTime != null && !TextUtils.isEmpty(createTime)) {
			holder.opTime.setText(TimeUtil.formatTime(createdAt, createTime));
		} else {
			holder.opTime.setText("");
		}

		// An avatar URI that fails to parse or load only prints a stack trace. An absent one
		// clears the image with a null Uri.
		String userpic = m.getUserpic();
		if (userpic != null && !TextUtils.isEmpty(userpic)) {
			try {
				Uri uri = Uri.parse(userpic);
				holder.fromUserPic.setImageURI(uri);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			holder.fromUserPic.setImageURI((Uri) null);
		}

		String username = m.getUsername();
		if (username != null && !TextUtils.isEmpty(username)) {
			try {
				holder.fromUserName.setText(username);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			holder.fromUserName.setText("");
		}

		String picurl = m.getPicurl();
		if (picurl != null && !TextUtils.isEmpty(picurl)) {
			try {
				Uri uri = Uri.parse(picurl);
				holder.goodPic.setImageURI(uri);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			holder.goodPic.setImageURI((Uri) null);
		}

		// The item's reason text fills the title view; an empty reason gives blank text.
		String title = m.getReason();
		if (title != null && !TextUtils.isEmpty(title)) {
			holder.goodTitle.setText(title);
		} else {
			holder.goodTitle.setText("");
		}
	}

	/**
	 * Holds the same child views as the message list holder, since both inflate item_normal_msg.
	 * iconLayout and cardLayout are looked up but not written during binding.
	 */
	private static class CommentViewHolder {
		public RelativeLayout iconLayout;
		public SimpleDraweeView fromUserPic;
		public TextView fromUserName;

		public TextView opText;
		public TextView opTime;

		public TextView info;
		public View divider;
		public RelativeLayout cardLayout;
		public SimpleDraweeView goodPic;
		public TextView goodTitle;
	}
}
