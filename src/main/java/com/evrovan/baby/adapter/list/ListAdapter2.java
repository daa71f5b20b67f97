/*
 * Adapts a list of ListData into rows of two kinds: type 0 becomes BigPicWithTitle and type 1
 * becomes BigPicWith3SmallPic. getView asks getItemViewType for the kind, then a helper reuses the
 * recycled row or builds a new one and binds the item to it. Because getViewTypeCount returns the
 * size of viewTypes, the list hands back recycled rows only to positions of the same kind, which
 * keeps the helpers' casts valid.
 */
package com.evrovan.baby.adapter.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.baby.adapter.BaseListAdapter;
import com.evrovan.baby.db.gen.ListData;

import java.util.List;

public class ListAdapter2 extends BaseListAdapter<ListData> {
    /**
     * Only the length of this array is used; valid types are 0 up to length minus one, so two
     * here.
     */
    private static int[] viewTypes = new int[]{0, 1};
    private static final int viewTypeCount = viewTypes.length;
    private Context context;
    private List<ListData> dataList;

    public ListAdapter2(Context context, List<ListData> items) {
        // The list is kept by reference, and every lookup by position reads it directly.
        this.context = context;
        this.dataList = items;
    }

    @Override
    public int getItemViewType(int position) {
        ListData item = dataList.get(position);
        // A null item, or an empty or non-numeric type, falls back to 0. For example, "1" gives 1
        // and "abc" gives 0. A number outside viewTypes is ignored by the list's recycler.
        if(item != null && !TextUtils.isEmpty(item.getType())){
            try {
                int type = Integer.parseInt(item.getType());
                return type >= 0 && type < viewTypeCount ? type : IGNORE_ITEM_VIEW_TYPE;
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                convertView = getTitleView(position, convertView, 0);
                break;
            case 1:
                convertView = getPicView(position, convertView, 1);
                break;
            default:
                // Positions with the ignored type get a new blank View each time, and any recycled
                // view passed in is dropped.
                convertView = new View(context);
        }
        return convertView;
    }

    private View getPicView(int position, View convertView, int viewType) {
        BigPicWith3SmallPic sogouListView;
        // A null convertView means there is no row to reuse. Otherwise it came from a position of
        // the same type, so the cast matches.
        if (convertView == null) {
            convertView = sogouListView = new BigPicWith3SmallPic(context, viewType);
        } else {
            sogouListView = (BigPicWith3SmallPic) convertView;
        }
        ListData listData = dataList.get(position);
        // A null entry leaves the row, new or reused, as it was.
        if (listData != null) {
            sogouListView.setData(listData);
        }
        return convertView;
    }

    private View getTitleView(int position, View convertView, int viewType) {
        BigPicWithTitle sogouListView;
        if (convertView == null) {
            convertView = sogouListView = new BigPicWithTitle(context, viewType);
        } else {
            sogouListView = (BigPicWithTitle) convertView;
        }
        ListData listData = dataList.get(position);
        if (listData != null) {
            sogouListView.setData(listData);
        }

        return convertView;
    }
}
