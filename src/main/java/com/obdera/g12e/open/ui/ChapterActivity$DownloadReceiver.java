package com.obdera.g12e.open.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.g12e.open.model.Course;

public class ChapterActivity$DownloadReceiver extends BroadcastReceiver
{

	final ChapterActivity chapterActivity;

	public ChapterActivity$DownloadReceiver(ChapterActivity chapterActivity)
	{
		super();
		this.chapterActivity = chapterActivity;
	}

	public void onReceive(Context context, Intent intent)
	{
		int cmd = intent.getIntExtra("cmd", -1);
		int index = intent.getIntExtra("index", 0);
		switch (cmd)
		{
			case 0:
				try
				{
					chapterActivity.selectedIds.clear();
					chapterActivity.adapter.notifyDataSetChanged();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;

			case -1:
				try
				{
					chapterActivity.selectedIds.remove(String.valueOf(index));
					chapterActivity.adapter.notifyDataSetChanged();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			case 4:
				try
				{
					chapterActivity.selectedIds.remove(String.valueOf(index));
					((Course)chapterActivity.courseMap.get(String.valueOf(index))).setDownloadSize(((Course) chapterActivity.courseMap.get((String.valueOf(index)))).getSize());
					chapterActivity.adapter.notifyDataSetChanged();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;

			case 5:
				if (chapterActivity.progressEnabled)
					try
					{
						int downloadSize = intent.getIntExtra("downloadSize", 0);
						int size = intent.getIntExtra("size", 0);
						if (chapterActivity.courseMap != null && chapterActivity.courseMap.get(String.valueOf(index)) != null)
						{
							((Course)chapterActivity.courseMap.get(String.valueOf(index))).setDownloadSize(downloadSize);
							if (size != 0)
								((Course)chapterActivity.courseMap.get(String.valueOf(index))).setSize(size);
						}
						if (chapterActivity.adapter != null)
							chapterActivity.adapter.notifyDataSetChanged();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				break;
		}
	}
}
