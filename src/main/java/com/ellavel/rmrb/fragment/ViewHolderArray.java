/*
 * Plain wrapper holding an array of ItemViewHolder references, with no logic.
 */
package com.ellavel.rmrb.fragment;

class ViewHolderArray {
	public ItemViewHolder[] holders;
}
