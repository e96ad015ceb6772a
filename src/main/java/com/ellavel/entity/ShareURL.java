package com.ellavel.entity;

/**
 * The image shared with an article; read from readitem.
 */
public class ShareURL {
	public String share_image;
}
