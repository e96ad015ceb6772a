package com.utils.cache;

import com.ellavel.entity.PicItem;
import com.ellavel.entity.Pictorial;

import java.util.ArrayList;
import java.util.List;

/**
 * Packs single pictures into grid rows and back.
 */
public class PictorialOperate {

	/**
	 * Groups the PicItems in order into Pictorial rows of columns pictures; the last row may be
	 * short. E.g. 5 pictures in 2 columns give rows of 2, 2 and 1.
	 */
	public static List packing(List list, int columns) {
		ArrayList<Pictorial> rows = new ArrayList<Pictorial>();
		Pictorial row = null;
		for (Object o : list) {
			if (row == null || row.piclist.size() == columns) {
				row = new Pictorial();
				row.piclist = new ArrayList<PicItem>();
				rows.add(row);
			}
			row.piclist.add((PicItem) o);
		}
		return rows;
	}

	/**
	 * The pictures of all Pictorial rows in order; other entries (such as a list head) are left
	 * out.
	 */
	public static List unboxing(List list) {
		ArrayList<PicItem> items = new ArrayList<PicItem>();
		for (Object o : list) {
			if (o instanceof Pictorial) {
				items.addAll(((Pictorial) o).piclist);
			}
		}
		return items;
	}
}
