/*
 * Renders system message rows from item_sys_msg, reusing each row through a holder of cached child
 * views stored in its tag. getView takes the Message at a position, and bindMessage sets the
 * picture by message type, the received time, the info text as the title and whether the detail
 * label shows. Times are formatted against createdAt, which is fixed when the adapter is built.
 */
package com.evrovan.baby.adapter;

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
import com.evrovan.baby.db.gen.Message;
import com.evrovan.baby.util.TimeUtil;

import java.util.List;

public class SysMessageAdapter extends BaseListAdapter<Message> {

	/**
	 * Message type codes: type "4" rows carry no picture, and type "5" rows may carry one.
	 */
	private static final String MSG_TYPE_NONE = "4";
	private static final String MSG_TYPE_PIC = "5";

	private Context context;
	private long createdAt = 0;

	public SysMessageAdapter(final Context context, final List<Message> msgList) {
		this.context = context;
		this.items = msgList;
		createdAt = System.currentTimeMillis();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		SysMessageViewHolder holder = null;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View v = inflater.inflate(R.layout.item_sys_msg, null);
			holder = new SysMessageViewHolder();
			holder.icon = (ImageView) (v.findViewById(R.id.sys_msg_icon));
			holder.officialText = (TextView) (v.findViewById(R.id.sys_official_text));
			holder.title = (TextView) (v.findViewById(R.id.sys_msg_title));
			holder.picture = (SimpleDraweeView) (v.findViewById(R.id.sdv_good_pic));
			holder.recvTime = (TextView) (v.findViewById(R.id.msg_recv_time));
			holder.detailButton = (TextView) (v.findViewById(R.id.see_detail));
			v.setTag(holder);
			convertView = v;

		} else {
			holder = (SysMessageViewHolder) convertView.getTag();
		}
		Message m = items.get(position);
		if (m != null) {
			bindMessage(m, holder);
		}
		return convertView;
	}

	private void bindMessage(final Message m, final SysMessageViewHolder holder) {
		if (m != null) {
			String msgType = m.getMsg_type();
			// Only type "5" with a non-empty picurl shows the picture; for example, type "5" with
			// an empty picurl and type "9" both hide it.
			if (!TextUtils.isEmpty(msgType)) {
				if (msgType.equals(MSG_TYPE_NONE)) {
					holder.picture.setVisibility(View.GONE);
				} else if (msgType.equals(MSG_TYPE_PIC)) {
					String picurl = m.getPicurl();

					if (picurl == null || TextUtils.isEmpty(picurl)) {
						holder.picture.setVisibility(View.GONE);
					} else {
						holder.picture.setVisibility(View.VISIBLE);
						try {
							Uri uri = Uri.parse(picurl);
							holder.picture.setImageURI(uri);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					holder.picture.setVisibility(View.GONE);
				}
			}

			// The time and the title are written only when a value is present.
			String createTime = m.getCreate_time();
			if (createTime != null && !TextUtils.isEmpty(createTime)) {
				holder.recvTime.setText(TimeUtil.formatTime(createdAt, createTime));
			}

			String info = m.getInfo();
			if (info != null && !TextUtils.isEmpty(info)) {
				holder.title.setText(info);
			}

			// The detail label is shown only when the message has a url. INVISIBLE keeps the row
			// layout the same either way.
			String url = m.getUrl();
			if (url == null || TextUtils.isEmpty(url)) {
				holder.detailButton.setVisibility(View.INVISIBLE);
			} else {
				holder.detailButton.setVisibility(View.VISIBLE);
			}

		}
	}

	private static class SysMessageViewHolder {
		public ImageView icon;
		public TextView officialText;
		public TextView title;
		public SimpleDraweeView picture;
		public TextView recvTime;
		public TextView detailButton;
	}

}
