package com.ellavel.weibo;

import android.content.Intent;
import android.view.View;

import com.utils.Utils;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

/**
 * A bound account is unbound here and on the server; an unbound one opens the binding page.
 */
class AccountClickListener implements View.OnClickListener {
	final WeiboGuanliActivity activity;
	final String sname;
	final boolean bound;

	AccountClickListener(WeiboGuanliActivity activity, String sname, boolean bound) {
		this.activity = activity;
		this.sname = sname;
		this.bound = bound;
	}

	@Override
	public void onClick(View v) {
		// Both branches need the same query tail. It is appended to a server address that already
		// has a query, hence the leading "&".
		String user = "&uid=" + PerfHelper.getStringData("set_user") + "&sname=" + sname;
		if (bound) {
			DBHelper db = DBHelper.getDBHelper();
			// The local record is cleared before the server is told, and the server call runs on
			// its own thread without being awaited. So the list that showAccounts redraws shows
			// the account as unbound even if that call fails.
			db.up_webo(sname, "false", "null");
			db.up_webouserinfo(sname, "");
			new UnbindThread(WeiboConfig.unbindUrl + user).start();
			Utils.showToast("已解除绑定");
			activity.showAccounts();
		} else {
			Intent intent = new Intent(activity, WeiboBangdingActivity.class);
			intent.putExtra("m_mainurl", WeiboConfig.bindUrl + user);
			intent.putExtra("sname", sname);
			activity.startActivityForResult(intent, 1);
		}
	}
}
