/*
 * Shows a recommendation row with one large picture and three small ones. The ItemView constructor
 * calls inflateLayout, which picks a layout by item type, then finds both the shared base views
 * and the three small image views. setData first lets ItemView fill the month label, titles and
 * large picture, then loads each small picture from its own URL. Clicks on the row's container go
 * to ItemView.onClick, which opens the detail screen for the bound item.
 */
package com.evrovan.baby.adapter.recommend;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrovan.baby.R;
import com.evrovan.baby.db.gen.Item;

public class BigPitctureWith3SmallPictureView extends ItemView {
    protected SimpleDraweeView smallPicture1;
    protected SimpleDraweeView smallPicture2;
    protected SimpleDraweeView smallPicture3;

    public BigPitctureWith3SmallPictureView(Context context, AttributeSet attr, int itemType) {
        super(context, attr, itemType);
    }

    @Override
    void inflateLayout(Context context, int itemType) {
        // Stored here because ItemView's constructor calls inflateLayout before anything else, and
        // ItemView.onClick later needs this context to start the detail activity.
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Types 2 and 3 share the 450 layout and type 5 uses the 320 layout; the itemType
        // parameter is used because ItemView sets its field only after this method returns.
        if (itemType == 2 || itemType == 3) {
            inflater.inflate(
                    R.layout.item_recommend_big_picture_with_three_small_picture_450,
                    this, true);
        } else if (itemType == 5) {
            inflater.inflate(
                    R.layout.item_recommend_big_picture_with_three_small_picture_320,
                    this, true);
        }
        // Inflation attaches the layout to this view, so the ids below resolve inside this row.
        findViews();
    }

    private void findViews() {
        bigPicture = (SimpleDraweeView) findViewById(R.id.big_pic);
        monthLabel = (TextView) findViewById(R.id.tv_recommend_month_label);
        viceTitle = (TextView) findViewById(R.id.tv_recommend_signle_picture_vice_title);
        titleView = (TextView) findViewById(R.id.tv_recommend_single_picture_title);
        smallPicture1 = (SimpleDraweeView) findViewById(R.id.iv_recommend_small_pic1);
        smallPicture2 = (SimpleDraweeView) findViewById(R.id.iv_recommend_small_pic2);
        smallPicture3 = (SimpleDraweeView) findViewById(R.id.iv_recommend_small_pic3);
        clickLayout = (RelativeLayout) findViewById(R.id.rl_recommend_big_picture_with_three_small_picture);
        // The whole row container is the click target, handled by ItemView.onClick with whatever
        // item setData last stored.
        clickLayout.setOnClickListener(this);
    }

    @Override
    public void setData(Item item) {
        // Runs first so the item is stored for clicks and the base views are filled before the
        // small pictures.
        super.setData(item);
        // An empty URL skips the load, so the view keeps whatever image it already shows.
        if (!TextUtils.isEmpty(item.getPicUrl1())) {
            // A failure in parsing or loading is printed and swallowed, so the remaining small
            // pictures still load.
            try {
                Uri uri = Uri.parse(item.getPicUrl1());
                smallPicture1.setImageURI(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (!TextUtils.isEmpty(item.getPicUrl2())) {
            try {
                Uri uri = Uri.parse(item.getPicUrl2());
                smallPicture2.setImageURI(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(item.getPicUrl3())) {
            try {
                Uri uri = Uri.parse(item.getPicUrl3());
                smallPicture3.setImageURI(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
