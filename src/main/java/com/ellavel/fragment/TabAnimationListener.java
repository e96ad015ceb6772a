/*
 * When a tab-switch animation ends, makes the target tab current and shows its content. The
 * content type is the part of the tab's tag before the first underscore. If a TabCache exists for
 * that type, it restores the items, the data and the footer state. Otherwise initData loads the
 * type from scratch.
 */
package com.ellavel.fragment;

import android.view.View;
import android.view.animation.Animation;

class TabAnimationListener implements Animation.AnimationListener {
	final ListFragment listFragment;
	
	
	private final View targetTab;
	private final View animatedView;
	
	TabAnimationListener(ListFragment listFragment, View targetTab, View animatedView) {
		super();
		this.listFragment = listFragment;
		
		this.targetTab = targetTab;
		this.animatedView = animatedView;
	}

	public void onAnimationEnd(Animation animation) {
		// updateTabs must receive the old currentTab before the next lines overwrite it, so this
		// order has to stay.
		this.listFragment.updateTabs(targetTab, listFragment.currentTab, animatedView);
		this.listFragment.resetAnimatedView(animatedView);
		this.listFragment.currentTab = targetTab;
		this.listFragment.currentType = this.targetTab.getTag().toString().split("_")[0];

		listFragment.listView.setTag(this.listFragment.currentType);
		TabCache cache = (TabCache) this.listFragment.tabCache.get(listFragment.currentType);
		if (cache != null) {
			if (listFragment.adapter == null) {
				listFragment.adapter = new ListFragmentAdapter(listFragment, cache.items,
						listFragment.itemType);
				listFragment.listView.setAdapter(listFragment.adapter);
			} else {
				listFragment.adapter.items = cache.items;
			}
			

			listFragment.data = cache.data;
			if (listFragment.settingsChanged) {

				listFragment.adapter.reset();
			}
			// A more value of 0 means there are no further pages, so the footer is removed.
			// Otherwise the footer is added back only when the list has none, which keeps a second
			// copy from appearing.
			if (cache.more == 0) {
				listFragment.listView.removeFooterView(listFragment.footerView);
			} else if (listFragment.listView.getFooterViewsCount() == 0) {
				listFragment.listView.addFooterView(listFragment.footerView);
			}
			listFragment.adapter.notifyDataSetChanged();

			listFragment.loadingView.setVisibility(View.GONE);
			listFragment.listView.setSelection(0);
		} else {
			listFragment.initData(listFragment.currentType);
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
