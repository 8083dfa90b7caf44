/*
 * Lays its children side by side, each measured to the container's full size, and pages between
 * them by scrolling horizontally. A touch is intercepted once horizontal movement passes the touch
 * slop. onTouchEvent then drags the content and, on release, picks the previous, next or nearest
 * screen from fling velocity and position. snapToScreen animates through the Scroller, which
 * computeScroll steps each frame, and reports a changed screen to the listener.
 */
package com.obdera.g12e.open.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分屏的容器：每个子视图占满一屏，左右滑动翻到前一屏或后一屏，翻屏时通知 PageChangeListener。
 */
public class ScrollLayout extends ViewGroup {

	/**
	 * Fling speed in pixels per second beyond which a release turns the page, however short the
	 * drag was.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int currentScreen;
	private int touchSlop;
	private float lastX;
	private boolean dragging;
	private PageChangeListener listener;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScrollToScreen(PageChangeListener listener) {
		this.listener = listener;
	}

	/** 不带动画直接显示第 whichScreen 屏 */
	public void setToScreen(int whichScreen) {
		// Clamped to the valid range. With no children the upper bound is -1, and max turns it
		// into 0.
		currentScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// Unlike snapToScreen, this notifies the listener even when the screen does not change.
		scrollTo(currentScreen * getWidth(), 0);
		if (listener != null) {
			listener.onPageSelected(currentScreen);
		}
	}

	/** 平滑滚动到第 whichScreen 屏 */
	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// Animates over 300 ms from the current offset. The listener is told immediately, before
		// the animation ends.
		scroller.startScroll(getScrollX(), 0, whichScreen * getWidth() - getScrollX(), 0, 300);
		invalidate();
		if (whichScreen != currentScreen) {
			currentScreen = whichScreen;
			if (listener != null) {
				listener.onPageSelected(currentScreen);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// After a size change, scrolls to the current screen's offset at the new width so that
		// screen stays in view.
		scrollTo(currentScreen * MeasureSpec.getSize(widthMeasureSpec), 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children are placed one after another from x 0, so each screen's left edge is its
			// index times its width.
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Keeps redrawing until the Scroller reports that the animation is finished.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once dragging is true it stays true until the next down event, so the rest of the
			// gesture goes to onTouchEvent.
			dragging = dragging || Math.abs(ev.getX() - lastX) > touchSlop;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops any running animation, so the finger takes over from wherever the content is.
			scroller.abortAnimation();
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// The content follows the finger: moving it 30 px left scrolls 30 px right.
			scrollBy((int) (lastX - ev.getX()), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			// Positive velocity is a rightward fling and goes back one screen; negative velocity
			// goes forward one screen.
			if (velocity > SNAP_VELOCITY) {
				snapToScreen(currentScreen - 1);
			} else if (velocity < -SNAP_VELOCITY) {
				snapToScreen(currentScreen + 1);
			} else {
				// Rounds to the nearest screen. With width 480 and offset 700, (700 + 240) / 480
				// gives screen 1. The max(1, ...) avoids dividing by zero before layout.
				snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			// The tracker is recycled after each gesture and obtained again on the next event.
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}
}
