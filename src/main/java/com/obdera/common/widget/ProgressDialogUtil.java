/*
 * Builds an indeterminate, cancelable progress dialog showing the given message and returns it
 * unshown, so the caller must call show().
 */
package com.obdera.common.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载对话框生成工具类
 */
public class ProgressDialogUtil {
    public static ProgressDialog createProgressDialog(Context context, String messages) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(messages);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        return dialog;
    }
}
