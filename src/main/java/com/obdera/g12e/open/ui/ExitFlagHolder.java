/*
 * Holds a flag that setFlag turns on and a task posted two seconds later turns off, used for a
 * press-again-to-exit check.
 */
package com.obdera.g12e.open.ui;

import android.os.Handler;

/**
 * 再按一次退出：setFlag 之后的两秒内 isFlagSet 为 true，之后由 ExitFlagResetTask 清除
 */
class ExitFlagHolder {
	boolean flagSet;
	private Handler handler = new Handler();

	boolean isFlagSet() {
		return flagSet;
	}

	void setFlag() {
		flagSet = true;
		handler.postDelayed(new ExitFlagResetTask(this), 2000);
	}
}
