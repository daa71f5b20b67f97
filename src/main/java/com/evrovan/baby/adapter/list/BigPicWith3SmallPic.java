/*
 * A list row that shows one large picture, a month label, a subtitle, a title and three small
 * pictures, built on SogouListView. initView inflates the layout into this view and looks up the
 * widgets. Taps on the whole container go to the onClick it inherits from SogouListView. setData
 * first lets the base class store the item and fill the large picture and title. It then fills the
 * label, the subtitle and the three small pictures from the same ListData.
 */
package com.evrovan.baby.adapter.list;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrovan.baby.R;
import com.evrovan.baby.db.gen.ListData;

public class BigPicWith3SmallPic extends SogouListView {
    RelativeLayout container;
    TextView monthLabel;
    TextView viceTitle;
    protected SimpleDraweeView smallPic1;
    protected SimpleDraweeView smallPic2;
    protected SimpleDraweeView smallPic3;

    public BigPicWith3SmallPic(Context context, int viewType) {
        super(context, viewType);
    }

    public BigPicWith3SmallPic(Context context, AttributeSet attrs, int viewType) {
        super(context, attrs, viewType);
    }

    @Override
    void initView(Context context, int viewType) {
        // The base constructor calls initView and never assigns context itself, so this is the
        // only place it gets set. SogouListView.onClick later needs it to start the detail screen.
        this.context = context;
        // With attachToRoot true, inflate returns this row itself, so the lookups below search the
        // children that were just added.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_recommend_big_picture_with_three_small_picture_450, this, true);
        bigPic = (SimpleDraweeView) view.findViewById(R.id.big_pic);
        monthLabel = (TextView) view.findViewById(R.id.tv_recommend_month_label);
        viceTitle = (TextView) view.findViewById(R.id.tv_recommend_signle_picture_vice_title);
        title = (TextView) view.findViewById(R.id.tv_recommend_single_picture_title);
        smallPic1 = (SimpleDraweeView) view.findViewById(R.id.iv_recommend_small_pic1);
        smallPic2 = (SimpleDraweeView) view.findViewById(R.id.iv_recommend_small_pic2);
        smallPic3 = (SimpleDraweeView) view.findViewById(R.id.iv_recommend_small_pic3);
        container = (RelativeLayout) view.findViewById(R.id.rl_recommend_big_picture_with_three_small_picture);
        container.setOnClickListener(this);
    }

    @Override
    public void setData(ListData data) {
        // Runs first so the item is stored for onClick and the large picture and title are filled
        // before the row-specific fields.
        super.setData(data);
        if (data != null) {

            String cont = data.getCont();
            if (!TextUtils.isEmpty(cont)) {
                // Visibility is set in both branches because a reused row may have had its label
                // hidden for an earlier item.
                monthLabel.setVisibility(VISIBLE);
                monthLabel.setText(cont);
            } else {
                monthLabel.setVisibility(GONE);
            }

            String subtitle = data.getSubtitle();
            // An empty subtitle leaves the view's current text as it is.
            if (!TextUtils.isEmpty(subtitle)) {
                viceTitle.setText(subtitle);
            }

            String picurl1 = data.getPicurl1();
            // Each small picture is handled on its own: an empty URL leaves that view's current
            // image, and a parse failure is printed so the remaining pictures still load.
            if (!TextUtils.isEmpty(picurl1)) {
                try {
                    Uri uri = Uri.parse(picurl1);
                    smallPic1.setImageURI(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String picurl2 = data.getPicurl2();
            if (!TextUtils.isEmpty(picurl2)) {
                try {
                    Uri uri = Uri.parse(picurl2);
                    smallPic2.setImageURI(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String picurl3 = data.getPicurl3();
            if (!TextUtils.isEmpty(picurl3)) {
                try {
                    Uri uri = Uri.parse(picurl3);
                    smallPic3.setImageURI(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
