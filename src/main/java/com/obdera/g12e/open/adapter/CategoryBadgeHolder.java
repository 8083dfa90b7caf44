/*
 * Holds the icon, name and badge views of one category row, so getView looks them up once per
 * inflated row.
 */
package com.obdera.g12e.open.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CategoryBadgeHolder {
	public TextView badgeText;
	final CategoryBadgeAdapter adapter;
	public ImageView icon;
	public TextView nameText;

	CategoryBadgeHolder(CategoryBadgeAdapter adapter) {
		this.adapter = adapter;
	}
}
