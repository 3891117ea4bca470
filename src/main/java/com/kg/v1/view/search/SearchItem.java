/*
 * Plain data holder for one search suggestion: a numeric type, a title and an optional subtitle.
 */
package com.kg.v1.view.search;

public class SearchItem {

	public int type;
	public String title;
	public String subtitle;

	public SearchItem(int type) {
		this.type = type;
	}

	public SearchItem(int type, String title, String subTitle) {
		this.type = type;
		this.title = title;
		this.subtitle = subTitle;
	}
}
