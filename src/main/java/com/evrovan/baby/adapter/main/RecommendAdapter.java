/*
 * Feeds a RecyclerView from a list of Item rows. Each row's string type becomes a view type, and
 * that view type picks one of three card holders. getItemViewType parses the type,
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder hands the row to
 * whichever holder class was built. The constructor's list is kept by reference, and addItems
 * appends to that same list.
 */
package com.evrovan.baby.adapter.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evrovan.baby.R;
import com.evrovan.baby.db.gen.Item;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Fragment fragment;
    private LayoutInflater inflater;
    private List<Item> items;
    private Item currentItem;

    public RecommendAdapter(Context context, Fragment fragment, List<Item> items) {
        this.context = context;
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Types 6 to 9 share the topic card. Type 10 and every other value fall back to the ad
        // card, including the 0 returned for a null type.
        switch (viewType) {
            case 6:
            case 7:
            case 8:
            case 9:
                viewHolder = new RecommendTopicViewHolder(context, fragment, inflater.inflate(R.layout.item_recommend_with_topic, null));
                break;
            case 10:
                viewHolder = new AdViewHolder(context, inflater.inflate(R.layout.item_recommend_ad, null));
                break;
            case 11:
                viewHolder = new HotWordViewHolder(context, inflater.inflate(R.layout.item_recommend_hot_words, null));
                break;
            default:
                viewHolder = new AdViewHolder(context, inflater.inflate(R.layout.item_recommend_ad, null));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // currentItem is overwritten on every bind and only read within this call. A null row
        // leaves the holder as it was.
        currentItem = items.get(position);
        if (currentItem != null) {
            if (holder instanceof RecommendTopicViewHolder) {
                ((RecommendTopicViewHolder) holder).bind((RecommendTopicViewHolder) holder, currentItem, position);
            } else if (holder instanceof HotWordViewHolder) {
                ((HotWordViewHolder) holder).bind((HotWordViewHolder) holder, currentItem);
            } else if (holder instanceof AdViewHolder) {
                ((AdViewHolder) holder).bind((AdViewHolder) holder, currentItem);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // A null row, or a non-numeric type such as "abc", throws inside the try and maps to 10,
        // the ad card. A null type string leaves the 0 default.
        try {
            String rowType = items.get(position).getType();
            if (rowType != null) {
                type = Integer.parseInt(rowType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            type = 10;
        }
        return type;
    }

    public void addItems(List<Item> newItems) {
        // Rebinds every row rather than only the appended range.
        items.addAll(newItems);
        notifyDataSetChanged();
    }
}
