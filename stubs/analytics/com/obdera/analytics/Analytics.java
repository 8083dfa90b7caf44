// Stand-in for the analytics service: logs what it is given.
package com.obdera.analytics;

import android.content.Context;

public final class Analytics {
    private Analytics() {
    }

    public static void init(Context context) {
        System.out.println("analytics init " + (context == null ? null : context.getPackageName()));
    }

    public static void reportUseTime(Context context, long seconds) {
        System.out.println("analytics use time " + seconds + "s");
    }
}
