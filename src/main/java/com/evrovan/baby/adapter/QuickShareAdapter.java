/*
 * Shows quick-share entries as one picture and one title per row. It inflates adapter_quick_share
 * with the application context and reuses rows through a holder stored in the view tag. Rows come
 * from getItems(), so the list must be supplied through setItems first.
 */
package com.evrovan.baby.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.pojo.QuickShareData;

public class QuickShareAdapter extends BaseListAdapter<QuickShareData> {

    @Override
    public View getView(int pos, View v, ViewGroup root) {
        QuickShareViewHolder holder = null;
        if (v == null) {
            v = View.inflate(BabyApplication.getInstance(),
                    R.layout.adapter_quick_share, null);
            holder = new QuickShareViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (QuickShareViewHolder) v.getTag();
        }

        // The picture and title are both rewritten on each bind, so a reused row never keeps the
        // previous entry's content.
        QuickShareData quickShareData = getItems().get(pos);
        Uri uri = Uri.parse(quickShareData.getPicurl());
        holder.picture.setImageURI(uri);
        holder.title.setText(quickShareData.getTitle());

        return v;
    }

    static class QuickShareViewHolder {
        public SimpleDraweeView picture;
        public TextView title;

        public QuickShareViewHolder(View itemView) {
            this.picture = (SimpleDraweeView) itemView.findViewById(R.id.iv_pic);
            this.title = (TextView) itemView
                    .findViewById(R.id.rl_title_fragment_list);
        }

    }
}
