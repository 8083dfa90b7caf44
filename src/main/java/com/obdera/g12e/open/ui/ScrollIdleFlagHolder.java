package com.obdera.g12e.open.ui;

import android.os.Handler;

/**
 * 再按一次退出：setFlag 之后的两秒内 isFlagSet 为 true，之后由 ScrollIdleResetTask 清除
 */
class ScrollIdleFlagHolder {
	boolean idle;
	private Handler handler = new Handler();

	boolean isFlagSet() {
		return idle;
	}

	void setFlag() {
		idle = true;
		handler.postDelayed(new ScrollIdleResetTask(this), 2000);
	}
}
