/*
 * Closes a dialog when its button is pressed and does nothing else; the activity reference it
 * keeps is never read.
 */
package com.obdera.g12e.open.ui;

import android.content.DialogInterface;

/**
 * 取消点击事件
 * 
 */
class AboutCancelListener implements DialogInterface.OnClickListener {

	/** 关于界面 */
	final AboutActivity activity;
    
    AboutCancelListener(AboutActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
