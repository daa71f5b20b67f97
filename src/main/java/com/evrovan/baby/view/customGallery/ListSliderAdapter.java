/*
 * Turns a list of ListSlider entries into item views, each showing an image loaded from the
 * entry's picture URL and the entry's name as a title. getView inflates a layout only for a new
 * view and caches its child views in a ViewHolder tag for reuse. replaceSliders copies new entries
 * into the existing list and calls notifyDataSetChanged, so registered observers can rebuild their
 * views.
 */
package com.evrovan.baby.view.customGallery;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.baby.R;
import com.evrovan.baby.pojo.ListSlider;

import java.util.List;

public class ListSliderAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, and replaceSliders clears and refills this same list, so the list the
     * caller passed in changes too.
     */
    private List<ListSlider> sliders;

    public ListSliderAdapter(Context context, List<ListSlider> sliders) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.sliders = sliders;
    }

    @Override
    public int getCount() {
        return this.sliders.size();
    }

    @Override
    public Object getItem(int position) {
        return this.sliders.get(position);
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
            convertView = inflater.inflate(R.layout.item_list_slider, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.id_item_image);
            holder.titleText = (TextView) convertView.findViewById(R.id.item_text);
            holder.maskText = (TextView) convertView.findViewById(R.id.tv_selected_mask);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions outside the list return the view without binding, so a reused view keeps what
        // it showed before.
        if (position >= 0 && position < this.sliders.size()) {
            String url = this.sliders.get(position).getClasspicurl();
            if (!TextUtils.isEmpty(url)) {
                try {
                    // Any exception while parsing or setting the URI is only printed, and the
                    // title is still set below.
                    Uri uri = Uri.parse(url);
                    holder.image.setImageURI(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            holder.titleText.setText(this.sliders.get(position).getClassname());
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView image;
        TextView titleText;
        TextView maskText;
    }

    public void replaceSliders(List<ListSlider> sliders) {
        // A null argument or a null current list leaves the data unchanged and sends no
        // notification.
        if (this.sliders != null && sliders != null) {
            this.sliders.clear();
            this.sliders.addAll(sliders);

            notifyDataSetChanged();
        }
    }
}
