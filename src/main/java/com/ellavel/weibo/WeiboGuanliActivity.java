/*
 * Lists the two Weibo account kinds in SNAMES and fills each row's name label and bind button from
 * that kind's row in the weibo table. showAccounts runs when the screen is created and again
 * whenever a screen started from here returns, so a bind or unbind done there shows at once.
 */
package com.ellavel.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.ellavel.rmrb.R;
import com.utils.cache.DBHelper;

/**
 * The Weibo accounts (sina, qq): each row shows the bound user and unbinds it, or binds one.
 */
public class WeiboGuanliActivity extends Activity {
	/**
	 * The three arrays are parallel: index i of SNAMES goes with the views at index i of NAME_IDS
	 * and BUTTON_IDS, so an added kind needs an entry in all three.
	 */
	static final String[] SNAMES = { "sina", "qq" };
	static final int[] NAME_IDS = { R.id.wb_sina_name, R.id.wb_qq_name };
	static final int[] BUTTON_IDS = { R.id.wb_sina_bind, R.id.wb_qq_bind };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weibo_guanli);
		findViewById(R.id.back).setOnClickListener(new WeiboFinishListener(this));
		showAccounts();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result, whatever its codes, redraws the rows; each AccountClickListener is built
		// with the bound state at drawing time, so it has to be rebuilt after a change.
		showAccounts();
	}

	final void showAccounts() {
		DBHelper db = DBHelper.getDBHelper();
		for (int i = 0; i < SNAMES.length; i++) {
			WeiboUserInfor account = db.select_one(SNAMES[i]);
			// select_one gives an object with null fields when the kind has no row, and isBound
			// counts that as unbound.
			boolean bound = isBound(account);
			((TextView) findViewById(NAME_IDS[i])).setText(bound ? account.username : "未绑定");
			TextView button = (TextView) findViewById(BUTTON_IDS[i]);
			button.setText(bound ? "解除绑定" : "绑定");
			button.setOnClickListener(new AccountClickListener(this, SNAMES[i], bound));
		}
	}

	/** An account is bound when its user id is set ("null" when unbound). */
	static boolean isBound(WeiboUserInfor account) {
		// Three values mean unbound: null when there is no row, empty, and the text "null" that
		// DBHelper.insertWeibo writes into each new row.
		return account.userid != null && !"".equals(account.userid)
				&& !"null".equals(account.userid);
	}
}
