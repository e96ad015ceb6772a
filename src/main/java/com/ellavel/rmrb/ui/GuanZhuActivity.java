/*
 * Builds a tab bar with one title and one underline per entry of PARTS and shows the list of the
 * chosen part below it. onCreate sizes every title and underline from the stored phone width, sets
 * curView and currentPart to the first part, and shows that part's list at once.
 * startSlipAnimation slides the current underline towards the tapped one, and updataCurView swaps
 * which underline is visible. changePart reads currentPart and keeps one fragment per part in
 * fragments, so curView and currentPart must be set before either is called, as onCreate does.
 */
package com.ellavel.rmrb.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.rmrb.R;
import com.ellavel.rmrb.fragment.ListFragment_rsrc;
import com.ellavel.rmrb.fragment.ListFragment_zt;
import com.utils.cache.PerfHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Followed-topics tab: a bar of parts (topic banners, central and local people) over the list of
 * the chosen part. A tap slides the underline to the part, then shows its list.
 */
public class GuanZhuActivity extends FragmentActivity {
	/** the parts' types: topic banners, then the two people lists of ListFragment_rsrc */
	static final String[] PARTS = { "zhuanti", " zhongyang ", " difang " };
	/**
	 * NAMES is read by the same index as PARTS, so both arrays must keep the same length and
	 * order.
	 */
	static final int[] NAMES = { R.string.title_zhuanti, R.string.title_zyrenmian, R.string.title_dfrenmian };

	/**
	 * The key into fragments and the argument given to a new list fragment; it starts as PARTS[0].
	 */
	public String currentPart;
	/** the row of underlines, tagged with their index */
	public LinearLayout partLayout;
	LinearLayout titleLayout;
	View curView;
	Fragment currentFragment;
	/**
	 * Raw map from a part string to its Fragment, so each part's fragment is made once and then
	 * reused.
	 */
	Map fragments = new HashMap();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_news);
		titleLayout = (LinearLayout) findViewById(R.id.second_items);
		partLayout = (LinearLayout) findViewById(R.id.move_items);
		// Height is 68/480 of the phone width, so a 480 px width gives 68 px; the width is shared
		// equally, so 480 / 3 gives 160 px for each title and underline.
		int height = PerfHelper.getIntData(PerfHelper.phone_w) * 68 / 480;
		int width = PerfHelper.getIntData(PerfHelper.phone_w) / PARTS.length;
		for (int i = 0; i < PARTS.length; i++) {
			TextView title = (TextView) LayoutInflater.from(this).inflate(R.layout.second_text, null);
			title.setLayoutParams(new LinearLayout.LayoutParams(width, height));
			title.setGravity(Gravity.CENTER);
			title.setText(NAMES[i]);
			// The title's tag joins part and index, so the first title is tagged "zhuanti#0".
			title.setTag(PARTS[i] + "#" + i);
			title.setOnClickListener(new GuanZhuTagClickListener(this, i));
			titleLayout.addView(title);
			ImageView line = new ImageView(this);
			line.setBackgroundColor(getResources().getColor(R.color.second_move_blue));
			line.setLayoutParams(new LinearLayout.LayoutParams(width, height));
			// Each underline is tagged with its index as a string, which lets findViewWithTag("0")
			// below find the first one.
			line.setTag(i + "");
			// Only the first underline starts visible, matching currentPart = PARTS[0].
			line.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
			partLayout.addView(line);
		}
		curView = partLayout.findViewWithTag("0");
		currentPart = PARTS[0];
		changePart();
		// The Handler is bound to the main thread's looper, so GuanZhuDelayedTask runs there once,
		// 2000 ms after creation.
		new Handler().postDelayed(new GuanZhuDelayedTask(this), 2000);
	}

	/** shows the list of currentPart, made on first use */
	public void changePart() {
		Fragment f = (Fragment) fragments.get(currentPart);
		// A missing entry means first use; only "zhuanti" gets a ListFragment_zt, and every other
		// part gets a ListFragment_rsrc.
		if (f == null) {
			f = "zhuanti".equals(currentPart) ? ListFragment_zt.newInstance(currentPart)
					: ListFragment_rsrc.newInstance(currentPart);
			fragments.put(currentPart, f);
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The old fragment is removed rather than hidden, but it stays in fragments, so the same
		// instance is added again when its part comes back.
		if (currentFragment != null)
			ft.remove(currentFragment);
		currentFragment = f;
		ft.add(R.id.content, f);
		ft.commit();
	}

	/** slides the underline under view, then switches the part */
	public void startSlipAnimation(View view) {
		// The slide distance is the gap between the two left edges: a tapped underline at 320 px
		// with the current one at 0 slides 320 px over 200 ms. Only the drawing moves, so the
		// listener must still switch the visible underline.
		Animation animation = new TranslateAnimation(0, view.getLeft() - curView.getLeft(), 0, 0);
		animation.setDuration(200);
		animation.setAnimationListener(new PartSwitchAnimationListener(this, view));
		curView.startAnimation(animation);
	}

	/**
	 * Hides the old underline, shows the new one and makes it current, so the next slide is
	 * measured from the new position.
	 */
	public void updataCurView(View newView) {
		curView.setVisibility(View.INVISIBLE);
		newView.setVisibility(View.VISIBLE);
		curView = newView;
	}
}
