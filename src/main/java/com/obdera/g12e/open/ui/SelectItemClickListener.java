/*
 * Toggles a tapped course in or out of the delete screen's selection, creating selectedIds on
 * first use and refreshing the adapter so the rows redraw.
 */
package com.obdera.g12e.open.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class SelectItemClickListener implements AdapterView.OnItemClickListener {

    final DownloadDelActivity activity;

    SelectItemClickListener(DownloadDelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.selectedIds == null) {
            activity.selectedIds = new ArrayList<String>();
        }
        // An id is added only when absent, so the list holds no duplicates and remove drops its
        // single entry.
        if (activity.selectedIds.contains(activity.courseList.get(position).getCourseId())) {
            activity.selectedIds.remove(activity.courseList.get(position).getCourseId());
        } else {
            activity.selectedIds.add(activity.courseList.get(position).getCourseId());
        }
        activity.adapter.notifyDataSetChanged();
    }
}
