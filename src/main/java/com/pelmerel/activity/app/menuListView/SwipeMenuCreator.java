package com.pelmerel.activity.app.menuListView;

/**
 * Interface definition for a callback to be invoked to create the menu for
 * each item.
 */
public interface SwipeMenuCreator {

	/**
	 * Fills in the given menu for one list item; nothing is returned, so items must be added to
	 * it.
	 */
	void create(SwipeMenu menu);

}
