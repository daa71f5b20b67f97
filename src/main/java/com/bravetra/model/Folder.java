/*
 * Holds an album's name, path, cover and images. Two folders are equal when their paths match
 * through TextUtils.equals.
 */
package com.bravetra.model;

import android.text.TextUtils;

import java.util.List;

public class Folder {
	public String name;
    public String path;
	public Image cover;
	public List<Image> images;

	@Override
	public boolean equals(Object o) {
		try {
            Folder other = (Folder) o;
			return TextUtils.equals(other.path, path);
		} catch(ClassCastException e) {
			e.printStackTrace();
		}
		return super.equals(o);
	}
}
