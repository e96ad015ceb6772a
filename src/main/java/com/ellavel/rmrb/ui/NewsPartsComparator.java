/*
 * Orders NewsParts ascending by part_id: parts 3 and 1 give 3 - 1 = 2, so part 1 sorts first.
 */
package com.ellavel.rmrb.ui;

import com.ellavel.rmrb.dao.NewsParts;

import java.util.Comparator;

/**
 * 版面号比较器
 * 
 */
class NewsPartsComparator implements Comparator {
	final ReadNewsActivity activity;
	NewsPartsComparator(ReadNewsActivity activity) {
		this.activity = activity;
	}
	public int compareParts(NewsParts object1, NewsParts object2) {
		return object1.part_id.intValue() - object2.part_id.intValue();
	}

	@Override
	public int compare(Object object1, Object object2) {
		// Raw entry point; elements that are not NewsParts throw ClassCastException.
		return compareParts((NewsParts) object1, (NewsParts) object2);
	}
}
