package com.ellavel.entity;

import java.util.List;

/**
 * One row of the picture grid: the pictures shown side by side.
 */
public class Pictorial extends Entity {
	private static final long serialVersionUID = 1L;
	public List<PicItem> piclist;
}
