/*
 * Base row for the list adapter: a RelativeLayout whose subclasses inflate a layout in initView
 * and fill the shared title and bigPic fields. setData stores the item and fills the large picture
 * and title. onClick turns the stored item into an ActionData and starts ShowDetailActivity with
 * its string form.
 */
package com.evrovan.baby.adapter.list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrovan.baby.activities.ShowDetailActivity;
import com.evrovan.baby.db.gen.ListData;
import com.evrovan.baby.web.ActionData;

public abstract class SogouListView extends RelativeLayout implements View.OnClickListener {
    protected TextView title;
    protected SimpleDraweeView bigPic;
    protected ListData data;
    protected int viewType;
    protected Context context;

    public SogouListView(Context context, int viewType) {
        super(context);
        this.viewType = viewType;
        // initView runs here, before any subclass constructor body or field initializer. A
        // subclass field given an initializer would therefore overwrite what initView set.
        initView(context, viewType);
    }

    public SogouListView(Context context, AttributeSet attrs, int viewType) {
        super(context, attrs);
        this.viewType = viewType;
        initView(context, viewType);
    }

    abstract void initView(Context context, int viewType);

    public void setData(ListData data) {
        this.data = data;
        if (this.data != null) {
            String picUrl = this.data.getPicUrl();
            // The null check lets a subclass whose layout has no large picture use this method. An
            // empty URL leaves the current image.
            if (bigPic != null && !TextUtils.isEmpty(picUrl)) {
                try {
                    Uri uri = Uri.parse(picUrl);
                    bigPic.setImageURI(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String titleText = this.data.getTitle();
            // A null title leaves the text alone, while an empty string clears it.
            if (title != null && titleText != null) {
                title.setText(titleText);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A row that was never given data ignores the tap.
        if (data == null) {
            return;
        }
        ActionData actionData = new ActionData();
        actionData.setType("show_detail");
        actionData.setUrl(data.getUrl());
        // The share-button flag is copied only when the item has one; otherwise ActionData keeps
        // its own default.
        if (data.getOpenWithShareBtn() != null) {
            actionData.setHideShareBtn(data.getOpenWithShareBtn());
        }
        // For example, a null or "" special title is sent as a single space.
        actionData.setSpecialTitle(TextUtils.isEmpty(data.getSpecialTitle()) ? " " : data.getSpecialTitle());

        Intent intent=new Intent();
        // A fixed source-page label is sent whatever the row type.
        intent.putExtra("sourcePage","清单");
        intent.setClass(context, ShowDetailActivity.class);
        intent.putExtra("web_action_json", actionData.toString());
        context.startActivity(intent);
    }


}
