package com.obdera.g12e.open.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BaseTabActivity$DownloadReceiver extends BroadcastReceiver
{

	final BaseTabActivity tabActivity;

	public BaseTabActivity$DownloadReceiver(BaseTabActivity tabActivity)
	{
		super();
		this.tabActivity = tabActivity;
	}

	public void onReceive(Context context, Intent intent)
	{
		int cmd = intent.getIntExtra("cmd", -1);
		switch (cmd)
		{
			case 4:
				tabActivity.updateDownloadBadge();
				break;

			case 0:
				tabActivity.updateDownloadBadge();
				break;
		}
	}
}
