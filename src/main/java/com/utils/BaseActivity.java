package com.utils;

/**
 * A screen part that looks up its views, attaches its listeners, loads its data and shows it.
 */
public interface BaseActivity {
	void findView();

	void addListener();

	void initData(String param);

	void reflash();

	void update();
}
