/*
 * Describes a menu as an item count plus an icon and text resource id for each index.
 */
package com.galmera.sqd.view;

public interface MenuPanel {
    int getMenuItemsCount();
    int getMenuIconResId(int index);
    int getMenuTextResId(int index);
}
