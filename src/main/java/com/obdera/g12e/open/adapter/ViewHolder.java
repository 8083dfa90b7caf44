/*
 * Caches a row's title, info, teacher and button views, so CourseAdapter.getView looks them up
 * once per inflated row.
 */
package com.obdera.g12e.open.adapter;

import android.widget.Button;
import android.widget.TextView;

final class ViewHolder
{
    public Button downloadButton;
    public TextView infoView;
    public TextView teacherView;
    public TextView titleView;
    
    ViewHolder(CourseAdapter adapter)
    {
        this.adapter = adapter;
    }

    final CourseAdapter adapter;
}
