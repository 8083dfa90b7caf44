/*
 * Receives a loaded topic image, shows it in its card, and places the card's info container by the
 * image's height. The scale used for that depends on the screen width.
 */
package com.obdera.g12e.open.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.obdera.g12e.open.config.StoragePaths;
import com.obdera.g12e.open.data.BitmapCallback;

/**
 * 专题图片回调
 * 
 */
class TopicImageCallback implements BitmapCallback {
	/** 专题列表界面 */
	final TopicActivity activity;
	/** 图片控件 */
	private final ImageView imageView;
	
	/** 卡片布局设置 */
	private final LayoutParams layoutParams;
	
	/** 卡片信息容器布局 */
	private final LinearLayout container;

	/**
	 * 实例化监听事件
	 * 
	 * @param imageView
	 *            图片控件
	 * @param layoutParams
	 *            卡片布局设置
	 * @param container
	 *            卡片信息容器布局
	 */
	TopicImageCallback(TopicActivity activity, ImageView imageView, LayoutParams layoutParams, LinearLayout container) {
		this.activity = activity;
		this.imageView = imageView;
		this.layoutParams = layoutParams;
		this.container = container;
	}

	@Override
	public void onBitmapLoaded(String url, Bitmap bitmap) {
		// Set even when bitmap is null, which clears the image; layout is only adjusted for a real
		// bitmap.
		imageView.setImageBitmap(bitmap);
		if (bitmap != null) {
			// topMargin is the image height minus 21 when widthScale exceeds 960, otherwise minus
			// 16. For example, a 300-pixel image with widthScale 1080 gives 279.
			if (StoragePaths.widthScale > 960) 
				layoutParams.topMargin = bitmap.getHeight() - 21;
			else 
				layoutParams.topMargin = bitmap.getHeight() - 16;
			container.setLayoutParams(layoutParams);
		}
	}
}
