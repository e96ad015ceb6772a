/*
 * Main screen with five bottom tabs, each showing one list fragment in R.id.content. onClick
 * resets the previous tab's icon and records the tapped view in selectedView. It then either calls
 * changePart directly or, when hasAnimation is set, starts the slide of the matching move view
 * through startSlip. changePart highlights the tapped tab, looks up its fragment by a fixed tag,
 * creates it on first use, then removes the current frag and adds the chosen one. frag,
 * hasAnimation, m_MoveView, startSlip and sethasHome come from AbsMainActivity.
 */
package com.ellavel.rmrb.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.ellavel.fragment.ListFragment;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.fragment.PartFragment;
import com.ellavel.rmrb.fragment.TestListFragment;
import com.ellavel.rmrb.fragment.TestPicListFragment;
import com.ellavel.rmrb.fragment.TestWeiboListFragment;
import com.ellavel.ui.AbsMainActivity;

public class MainActivity extends AbsMainActivity implements View.OnClickListener {
	ImageView selectedView;
	Fragment foundFragment = null;
	ListFragment picFragment,zhuanlanFragment,sbltFragment,weiboFragment;
	Fragment partFragment;

	/**
	 * Registers this activity as click listener on all five tabs and calls sethasHome(true) before
	 * the superclass runs its part of creation.
	 */
	@Override
	public void beginCreate() {
		sethasHome(true);
		findViewById(R.id.main_part1).setOnClickListener(this);
		findViewById(R.id.main_part2).setOnClickListener(this);
		findViewById(R.id.main_part3).setOnClickListener(this);
		findViewById(R.id.main_part4).setOnClickListener(this);
		findViewById(R.id.main_part5).setOnClickListener(this);
		super.beginCreate();
	}

	/**
	 * Every branch takes the same steps: highlight the icon, find the fragment by tag, reuse the
	 * cached field or create it, remove frag, add the chosen fragment under the same tag, commit.
	 */
	@Override
	public void changePart(View v, FragmentManager fragmentManager) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		if (v.getId() == R.id.main_part1) {
			selectedView.setImageResource(R.drawable.main_part1_h);
			foundFragment = fragmentManager
					.findFragmentByTag("2131493080");
			// A fragment the manager still holds under this tag, for example after the activity is
			// recreated, takes the place of the cached field.
			if (foundFragment != null) {
				picFragment = (TestPicListFragment) foundFragment;
			}
			if (picFragment == null)
				picFragment = TestPicListFragment.newInstance("tianxia");
			// Removing frag in the same transaction as the add keeps a single tab fragment in
			// R.id.content.
			if (frag != null)
				fragmentTransaction.remove(frag);
			frag = picFragment;
			fragmentTransaction.add(R.id.content, frag, "2131493080");
			fragmentTransaction.commit();
		} else if (v.getId() == R.id.main_part2) {
			selectedView.setImageResource(R.drawable.main_part2_h);
			fragmentTransaction = fragmentManager.beginTransaction();
			foundFragment = fragmentManager.findFragmentByTag("2131493081");
			if (foundFragment != null) {
				partFragment = (PartFragment) foundFragment;
			}
			if (partFragment == null) {
				partFragment = PartFragment.newInstance("zhuanlan");
			}
			if (frag != null)
				fragmentTransaction.remove(frag);
			frag = partFragment;
			fragmentTransaction.add(R.id.content, frag, "2131493081");
			fragmentTransaction.commit();

		} else if (v.getId() == R.id.main_part3) {
			selectedView.setImageResource(R.drawable.main_part3_h);
			fragmentTransaction = fragmentManager.beginTransaction();
			foundFragment = fragmentManager.findFragmentByTag("2131493082");
			if (foundFragment != null) {
				zhuanlanFragment = (TestListFragment) foundFragment;
			}
			if (zhuanlanFragment == null) {
				zhuanlanFragment = TestListFragment.newInstance("zhuanlan");
			}
			if (frag != null)
				fragmentTransaction.remove(frag);
			frag = zhuanlanFragment;
			fragmentTransaction.add(R.id.content, frag, "2131493082");
			fragmentTransaction.commit();
		} else if (v.getId() == R.id.main_part4) {
			selectedView.setImageResource(R.drawable.main_part4_h);
			fragmentTransaction = fragmentManager.beginTransaction();
			foundFragment = fragmentManager.findFragmentByTag("2131493083");
			if (foundFragment != null) {
				weiboFragment = (TestWeiboListFragment) foundFragment;
			}
			if (weiboFragment == null) {
				weiboFragment = TestWeiboListFragment.newInstance("1704582547");
			}
			if (frag != null)
				fragmentTransaction.remove(frag);
			 frag = weiboFragment;
			fragmentTransaction.add(R.id.content, frag, "2131493083");
			fragmentTransaction.commit();
		}else if (v.getId() == R.id.main_part5) {
			selectedView.setImageResource(R.drawable.main_part5_h);
			fragmentTransaction = fragmentManager.beginTransaction();
			foundFragment = fragmentManager.findFragmentByTag("2131493084");
			if (foundFragment != null) {
				sbltFragment = (TestListFragment) foundFragment;
			}
			if (frag != null)
				fragmentTransaction.remove(frag);
			if (sbltFragment == null) {
				sbltFragment = TestListFragment.newInstance("sblt");
			}
			frag = sbltFragment;
			fragmentTransaction.add(R.id.content, frag, "2131493084");
			fragmentTransaction.commit();
		}
	}

	@Override
	public void dothings(View v) {

	}

	/**
	 * Returns the five underline views in tab order; count below 5 makes these writes throw
	 * ArrayIndexOutOfBoundsException, and any slots past the fifth stay null.
	 */
	@Override
	public ImageView[] initMoveView(int count) {
		ImageView[] moves = new ImageView[count];
		moves[0] = (ImageView) findViewById(R.id.main_part1_move);
		moves[1] = (ImageView) findViewById(R.id.main_part2_move);
		moves[2] = (ImageView) findViewById(R.id.main_part3_move);
		moves[3] = (ImageView) findViewById(R.id.main_part4_move);
		moves[4] = (ImageView) findViewById(R.id.main_part5_move);
		return moves;
	}

	@Override
	public void onClick(View v) {
		if (selectedView != null) {
			// Tapping the tab that is already selected does nothing, so its fragment is not
			// removed and re-added.
			if (selectedView.getId() == v.getId())
				return;
			// Only the previously selected tab is reset to its normal icon; the new tab gets its
			// highlighted icon in changePart.
			if (selectedView.getId() == R.id.main_part1) {
				selectedView.setImageResource(R.drawable.main_part_1_n);
			} else if (selectedView.getId() == R.id.main_part2) {
				selectedView.setImageResource(R.drawable.main_part_2_n);
			} else if (selectedView.getId() == R.id.main_part3) {
				selectedView.setImageResource(R.drawable.main_part_3_n);
			} else if (selectedView.getId() == R.id.main_part4) {
				selectedView.setImageResource(R.drawable.main_part_4_n);
			} else if (selectedView.getId() == R.id.main_part5) {
				selectedView.setImageResource(R.drawable.main_part_5_n);
			}
		}
		selectedView = (ImageView) v;
		// With animation on, changePart is not called here; startSlip receives the tab and its
		// move view by matching index.
		if (!hasAnimation) {
			changePart(v, getSupportFragmentManager());
		} else if (selectedView.getId() == R.id.main_part1) {
			startSlip(v, m_MoveView[0]);
		} else if (selectedView.getId() == R.id.main_part2) {
			startSlip(v, m_MoveView[1]);
		} else if (selectedView.getId() == R.id.main_part3) {
			startSlip(v, m_MoveView[2]);
		} else if (selectedView.getId() == R.id.main_part4) {
			startSlip(v, m_MoveView[3]);
		}else if (selectedView.getId() == R.id.main_part5) {
			startSlip(v, m_MoveView[4]);
		}
	}

	/**
	 * Opens SettingActivity; it takes a View so it can serve as a click handler.
	 */
	public void setting(View v) {
		Intent i = new Intent();
		i.setClass(MainActivity.this, SettingActivity.class);
		startActivity(i);
	}
}
