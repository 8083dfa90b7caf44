/*
 * Shows a two-page first-run guide in a ViewPager and sets "play_2g" in the "setting" preferences
 * to true, the value SettingActivity later shows in its checkbox. Only the second page has a click
 * listener, GuideStartListener.
 */
package com.obdera.g12e.open.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.obdera.g12e.open.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
	private GuidePagerAdapter pagerAdapter;
	List pageViews;
	private ViewPager pager;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);

		SharedPreferences preferences = getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean("play_2g", true);
		// commit writes synchronously, so the flag is stored before the guide pages are built.
		editor.commit();

		pagerAdapter = new GuidePagerAdapter(this);
		pager = (ViewPager) findViewById(R.id.vp);
		pager.setAdapter(pagerAdapter);

		pageViews = new ArrayList();
		ImageView first = new ImageView(this);
		first.setBackgroundResource(R.drawable.first_time_page1);
		pageViews.add(first);
		ImageView tab = new ImageView(this);
		tab.setBackgroundResource(R.drawable.first_time_page2);
		tab.setOnClickListener(new GuideStartListener(this));
		pageViews.add(tab);
		pager.setCurrentItem(0);

		pager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}
}
