/*
 * Decides whether tapping a topic detail row opens the player, from the stored download state, the
 * network type and the "play_2g" setting.
 */
package com.obdera.g12e.open.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.obdera.lib.util.NetworkUtil;

/**
 * 专题详细列表点击事件
 * 
 */
class TopicDetailItemClickListener implements OnItemClickListener {
	
	/** 专题详细列表界面 */
	final TopicDetailActivity activity;

	TopicDetailItemClickListener(TopicDetailActivity activity) { this.activity = activity; }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// position - 1 maps list rows to items, so row 1 is items index 0. The int from
		// queryIsDownload goes to playType and then to openPlayer.
		activity.playType = activity.dbHelper.queryIsDownload(activity.items.get(position -1).getSubjectId(), activity.items.get(position - 1).getCourseId());
		SharedPreferences pref = activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
		boolean play_2g = pref.getBoolean("play_2g", false);
		// playType 2 plays on any network. Otherwise Wi-Fi plays, and other networks play only if
		// play_2g is true; for example, state 0 on mobile with play_2g false shows the warning
		// dialog.
		if (activity.playType == 2) {
			activity.openPlayer(activity.playType, activity.items.get(position -1));
		} else if (NetworkUtil.isWifi(activity)) {
			activity.openPlayer(activity.playType, activity.items.get(position -1));
		} else if (!play_2g) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("您目前处于非WIFI环境，请开启WIFI或在设置界面设置");
			builder.setPositiveButton("确定", null);
			builder.show();
		} else {
			activity.openPlayer(activity.playType, activity.items.get(position -1));
		}
	}
}
