/*
 * Runs the share action for a tapped position. Positions 0 and 1 share the app page link through
 * the WeChat helper, to a chat or to the timeline; 2 and 3 go through the QQ helper; 4 hands text
 * to CommonUtils.shareText; 5 saves a picture. Positions match ShareAdapter's icon order, and any
 * other position does nothing.
 */
package com.renvanex.nb.app.ui;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.renvanex.nb.R;
import com.renvanex.nb.config.AppConfig;
import com.renvanex.nb.share.QqShareHelper;
import com.renvanex.nb.share.WeChatShareHelper;
import com.renvanex.nb.util.CommonUtils;

class ShareItemClickListener implements View.OnClickListener
{

	final int position;
	final ShareAdapter adapter;

	ShareItemClickListener(ShareAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		switch (position)
		{
		case 0:
		{
			WeChatShareHelper.getInstance().shareWebpage(adapter.activity,
					adapter.activity.getString(R.string.share_title), adapter.activity.getString(R.string.share_description),
					AppConfig.shareAppDetailUrl, false);
			break;
		}
		case 1:
		{
			// The timeline share uses its own title string and passes true as the last flag, where
			// position 0 passes false.
			WeChatShareHelper.getInstance().shareWebpage(adapter.activity,
					adapter.activity.getString(R.string.share_wx_timeline), adapter.activity.getString(R.string.share_description),
					AppConfig.shareAppDetailUrl, true);
			break;
		}
		case 2:
		{
			QqShareHelper.getInstance().shareToQq(adapter.activity, adapter.activity.getString(R.string.share_title),
					adapter.activity.getString(R.string.share_description), AppConfig.shareAppDetailUrl);
			break;
		}
		case 3:
		{
			QqShareHelper.getInstance().shareToQzone(adapter.activity, adapter.activity.getString(R.string.share_title),
					adapter.activity.getString(R.string.share_description), AppConfig.shareAppDetailUrl);
			break;
		}
		case 4:
			CommonUtils.shareText(adapter.activity, adapter.activity.getString(R.string.share_to),
					adapter.activity.getString(R.string.share_third));
			break;
		case 5:
		{
			// Copies the bundled share.png asset into a download folder on external storage. On
			// success it asks for a media scan and shows the saved path in a toast; if the copy
			// reports false it shows a failure toast.
			String path = Environment.getExternalStorageDirectory() + "/renvanex/nb/download/share.png";
			if (CommonUtils.copyAssetToFile(adapter.activity, "share.png", path))
			{
				CommonUtils.scanMediaFile(adapter.activity, path);
				Toast.makeText(adapter.activity, adapter.activity.getString(R.string.help_onlyyou_download_success, path),
						Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(adapter.activity, adapter.activity.getString(R.string.help_onlyyou_download_fail),
						Toast.LENGTH_LONG).show();
			}
			break;
		}
		default:
			break;
		}
	}
}
