/*
 * Keeps the title, duration and watch-position views of one watch-record row for reuse by
 * WatchRecordAdapter.
 */
package com.obdera.g12e.open.adapter;

import android.widget.TextView;

final class WatchRecordHolder {
	public TextView titleText;
	final WatchRecordAdapter adapter;
	public TextView durationText;
	public TextView watchTimeText;

	WatchRecordHolder(WatchRecordAdapter adapter) {
		this.adapter = adapter;
	}
}
