/*
 * Base for list adapters that hold their rows in the protected items field. Count and lookup treat
 * an unset list as empty, and a position past the end yields null.
 */
package com.evrovan.baby.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected List<T> items;

	public List<T> getItems() {
		if (this.items != null) {
			return items;
		} else {
			return null;
		}

	}

	public void setItems(List<T> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public T getItem(int position) {
		if (items != null && position < items.size()) {
			return items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
