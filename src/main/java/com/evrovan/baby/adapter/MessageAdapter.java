/*
 * Renders user message rows from the generated Message entity, inflating item_normal_msg once per
 * row and reusing it afterwards. getView creates or recovers a holder of cached child views and
 * hands the row to bindMessage, which fills the avatar, name, action label, time, info text and
 * goods card. Every field is written on each bind, in both its present and absent branch, because
 * a recycled row still shows the previous message. Times are formatted against createdAt, which is
 * taken once when the adapter is built.
 */
package com.evrovan.baby.adapter;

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
import com.evrovan.baby.db.gen.Message;
import com.evrovan.baby.util.TimeUtil;

import java.util.List;

public class MessageAdapter extends BaseListAdapter<Message> {

	private Context context;

	public MessageAdapter(final Context context, final List<Message> msgList) {
		this.context = context;
		this.items = msgList;
		// Captured once, so every row's time is formatted against the same reference moment rather
		// than the moment that row is drawn.
		createdAt = System.currentTimeMillis();


	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		MessageViewHolder holder = null;

		// A null convertView means there is no row to reuse. The layout is inflated and its
		// children looked up once, then stored in the tag so later binds skip findViewById.
		if (convertView == null) {


			LayoutInflater inflater = LayoutInflater.from(context);

			View v = inflater.inflate(R.layout.item_normal_msg, null);

			holder = new MessageViewHolder();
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
			holder = (MessageViewHolder) convertView.getTag();
		}
		// Reads items directly rather than through getItem; a null entry skips binding.
		Message m = items.get(position);
		if (m != null) {
			bindMessage(m, holder);
		}
		return convertView;
	}

	private long createdAt = 0;

	private void bindMessage(final Message m, final MessageViewHolder holder) {


		// The info text and its divider appear or vanish together. This runs before the type check
		// so that type "3" can hide them again afterwards.
		String info = m.getInfo();
		if (info == null || TextUtils.isEmpty(info)) {
			holder.info.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.info.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
			holder.info.setText(info);
		}

		// Types "1", "6" and "7" all get the same label, while "2" and "3" each get their own. Any
		// other or missing type hides the label with INVISIBLE, which keeps its space, rather than
		// GONE.
		final String MSG_TYPE_PRAIZE = "1";
		final String MSG_TYPE_COMMENT = "2";
		final String MSG_TYPE_AT = "3";

		String msgType = m.getMsg_type();
		if (msgType != null && !TextUtils.isEmpty(msgType)) {
			if (msgType.equals(MSG_TYPE_PRAIZE)) {
				holder.opText.setVisibility(View.VISIBLE);
				holder.opText.setText(context.getResources().getText(R.string.recommend_this_good));
			} else if (msgType.equals(MSG_TYPE_PRAIZE2)) {
				holder.opText.setVisibility(View.VISIBLE);
				holder.opText.setText(context.getResources().getText(R.string.recommend_this_good));
			} else if (msgType.equals(MSG_TYPE_PRAIZE3)) {
				holder.opText.setVisibility(View.VISIBLE);
				holder.opText.setText(context.getResources().getText(R.string.recommend_this_good));
			} else if (msgType.equals(MSG_TYPE_COMMENT)) {
				holder.opText.setVisibility(View.VISIBLE);
				holder.opText.setText(context.getResources().getText(R.string.comment_my_recommend));
			} else if (msgType.equals(MSG_TYPE_AT)) {
				// Type "3" also hides the info text and divider even if info was set above; for
				// example, a type "3" message with info "hi" shows no info line.
				holder.opText.setVisibility(View.VISIBLE);
				holder.opText.setText(context.getResources().getText(R.string.praize_my_recommend));
				holder.info.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.opText.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.opText.setVisibility(View.INVISIBLE);
		}

		String createTime = m.getCreate_time();

		if (createTime != null && !TextUtils.isEmpty(createTime)) {
			holder.opTime.setText(TimeUtil.formatTime(createdAt, createTime));
		} else {
			holder.opTime.setText("");
		}

		// A failure while parsing or loading only prints a stack trace, so the row still renders.
		// A null Uri clears any image left over from the reused row.
		String from_userpic = m.getFrom_userpic();
		if (from_userpic != null && !TextUtils.isEmpty(from_userpic)) {
			try {
				Uri uri = Uri.parse(from_userpic);
				holder.fromUserPic.setImageURI(uri);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			holder.fromUserPic.setImageURI((Uri) null);
		}

		String from_username = m.getFrom_username();
		if (from_username != null && !TextUtils.isEmpty(from_username)) {
			try {
				holder.fromUserName.setText(from_username);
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

		String title = m.getTitle();
		if (title != null && !TextUtils.isEmpty(title)) {
			holder.goodTitle.setText(title);
		} else {
			holder.goodTitle.setText("");
		}
	}

	private static class MessageViewHolder {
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

	/**
	 * Extra type codes that get the same label as type "1" in bindMessage.
	 */
	private static final String MSG_TYPE_PRAIZE2 = "6";
	private static final String MSG_TYPE_PRAIZE3 = "7";
}
