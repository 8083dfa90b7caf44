package com.obdera.g12e.open.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import com.obdera.g12e.open.model.Course;

/**
 * 日期排序
 *
 */
class DateComparator implements Comparator {

    final DownloadActivity activity;

    DateComparator(final DownloadActivity activity) {
        this.activity = activity;
    }

    /**
     * Orders courses newest first by publish time, read as yyyy-MM-dd HH:mm:ss: a later time
     * returns -1, so it sorts before an earlier one. A time that does not parse counts as the
     * oldest.
     */
    public int compareDates(Course c1, Course c2) {
        // A new formatter per call keeps SimpleDateFormat instances unshared.
        SimpleDateFormat df = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date d1 = new Date(0);
        Date d2 = new Date(0);
        try {
            d1 = df.parse(c1.getPublishTime());
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        try {
            d2 = df.parse(c2.getPublishTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (d1.getTime() < d2.getTime()) {
            return 1;
        } else if (d1.getTime() == d2.getTime()) {
            return 0;
        } else if (d1.getTime() > d2.getTime()) {
            return -1;
        } else {
            return 0;
        }

    }

    @Override
    public int compare(Object d1, Object d2) {
        int result = compareDates((Course) d1, (Course) d2);
        return result;

    }
}
