/*
 * Turns a list of Tool entries into image-only item views. getView reuses views through a
 * ViewHolder tag and picks each image source from the tool's picture URL. Values starting with the
 * local key prefix map to bundled drawables through setLocalPicture. Anything else is parsed as a
 * URI and handed to a Fresco SimpleDraweeView. replaceTools swaps the list contents in place and
 * notifies observers so they rebuild.
 */
package com.evrovan.baby.view.customGallery;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrovan.baby.R;
import com.evrovan.baby.pojo.Tool;

import java.util.List;

/**
 * recommend tool adapter
 */
public class RecommendToolAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference and cleared and refilled in place by replaceTools.
     */
    private List<Tool> tools;

    /**
     * Exact keys accepted by setLocalPicture, each matched to one bundled drawable of the same
     * name.
     */
    private static final String localPic1Key = "local_pic1";
    private static final String localPic2Key = "local_pic2";
    private static final String localPic3Key = "local_pic3";
    private static final String localPic4Key = "local_pic4";

    public RecommendToolAdapter(Context context, List<Tool> tools) {
        this.context = context;
        this.tools = tools;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.tools.size();
    }

    @Override
    public Object getItem(int position) {
        return this.tools.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_recommend_tool, parent, false);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.id_item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions outside the list return the view unbound.
        if (position >= 0 && position < this.tools.size()) {
            String url = this.tools.get(position).getPicwithtexturl();
            if (!TextUtils.isEmpty(url)) {
                // Any value with this prefix is routed here, even one matching none of the four
                // keys. For example, local_pic2 shows R.drawable.local_pic2, while local_pic9 sets
                // no image.
                if (url.startsWith("local_pic")) {
                    setLocalPicture(holder.image, url);
                } else {
                    try {
                        Uri uri = Uri.parse(url);
                        // SimpleDraweeView loads the URI through Fresco, and an exception thrown
                        // here is only printed.
                        holder.image.setImageURI(uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return convertView;
    }

    private class ViewHolder {
        SimpleDraweeView image;
    }

    public void replaceTools(List<Tool> tools) {
        // Only the current list is null-checked; it is then cleared and refilled, and observers
        // are notified so registered views rebuild.
        if (this.tools != null) {
            this.tools.clear();
            this.tools.addAll(tools);

            notifyDataSetChanged();
        }
    }

    /**
     * Does nothing for an empty key, a null view or a key outside the four constants; a switch on
     * a String compares its value with equals.
     */
    private void setLocalPicture(SimpleDraweeView imageView, String key) {
        if (!TextUtils.isEmpty(key) && imageView != null) {
            switch (key) {
                case localPic1Key:
                    imageView.setImageResource(R.drawable.local_pic1);
                    break;
                case localPic2Key:
                    imageView.setImageResource(R.drawable.local_pic2);
                    break;
                case localPic3Key:
                    imageView.setImageResource(R.drawable.local_pic3);
                    break;
                case localPic4Key:
                    imageView.setImageResource(R.drawable.local_pic4);
                    break;
            }
        }
    }
}
