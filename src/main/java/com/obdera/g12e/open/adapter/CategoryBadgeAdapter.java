/*
 * Feeds a list view with one row per Subject, each row showing an icon picked by row position, the
 * subject name and a badge with the count still to do. getView inflates or reuses a row, keeps its
 * views in a CategoryBadgeHolder stored as the row tag, then fills them from three lists that
 * share positions. Callers that change those lists call notifyDataSetChanged to redraw.
 */
package com.obdera.g12e.open.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.g12e.open.R;
import com.obdera.g12e.open.model.Subject;

import java.util.ArrayList;
import java.util.List;

public class CategoryBadgeAdapter extends BaseAdapter {
	private List categories;
	private LayoutInflater inflater;
	private int layoutRes;
	/**
	 * Runs parallel to categories: entry i is the Integer total for category i, and doneCounts
	 * holds the matching finished count.
	 */
	private ArrayList totalCounts;
	private ArrayList doneCounts;
	/** 图标 */
	private Integer[] iconIds = { R.drawable.module_catalog3_inherit_icon,
			R.drawable.module_catalog1_emotion_icon,
			R.drawable.module_catalog4_compute_icon,
			R.drawable.module_catalog5_industry_icon,
			R.drawable.module_catalog2_language_icon,
			R.drawable.module_catalog6_arts_icon,
			R.drawable.module_catalog8_awareness_icon,
			R.drawable.module_catalog7_promise_icon,
			R.drawable.module_catalog9_estimate_icon,
			R.drawable.module_catalog10_trade_icon };

	/**
	 * Keeps the caller's lists by reference, so changes to them show after notifyDataSetChanged.
	 */
	public CategoryBadgeAdapter(Context context, int layoutRes,
			List categories, ArrayList totalCounts, ArrayList doneCounts) {
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		this.categories = categories;
		this.totalCounts = totalCounts;
		this.doneCounts = doneCounts;
	}

	/**
	 * 获取目录对象
	 */
	public Subject getCategory(int position) {
		Subject category = null;
		// Positions at or past the end of the list return null instead of throwing.
		if (position < categories.size()) {
			category = (Subject) categories.get(position);
		}
		return category;
	}

	public int getCount() {
		return categories.size();
	}

	public Object getItem(int position) {
		return getCategory(position);
	}

	public long getItemId(int position) {
		long id = 0;
		// The id is the position itself, or 0 for a position past the end.
		if (position < categories.size()) {
			id = position;
		}
		return id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryBadgeHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, null);
		}
		if (convertView.getTag() instanceof CategoryBadgeHolder) {
			holder = (CategoryBadgeHolder) convertView.getTag();
		}
		if (holder == null) {
			holder = new CategoryBadgeHolder(this);
			convertView.setTag(holder);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.category_badge_item_icon);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.category_badge_item_nameText);
			holder.badgeText = (TextView) convertView
					.findViewById(R.id.category_badge_item_badgeText);
		}

		// The icon comes from iconIds by position, so the list can hold at most ten categories,
		// matched to the icons in their fixed order.
		holder.icon.setImageResource(iconIds[position]);
		holder.nameText
				.setText(((Subject) categories.get(position)).getSubjectName());

		int totalCount = ((Integer) totalCounts.get(position)).intValue();
		// The badge shows the remaining count only when some are done and some remain: total 12
		// and done 5 gives "7", while done 0 or done 12 hides it.
		if ((((Integer) this.doneCounts.get(position)).intValue() != 0)
				&& (totalCount - ((Integer) this.doneCounts.get(position))
						.intValue() > 0)) {
			holder.badgeText.setVisibility(View.VISIBLE);
			holder.badgeText.setText(String.valueOf(totalCount
					- ((Integer) this.doneCounts.get(position)).intValue()));
		} else {
			holder.badgeText.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
