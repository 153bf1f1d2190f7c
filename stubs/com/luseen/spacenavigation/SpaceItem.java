// Stand-in for com.luseen.spacenavigation.SpaceItem (SpaceNavigationView), which no registry
// here serves: one item of the bottom bar, its name and icon.
package com.luseen.spacenavigation;

public class SpaceItem {
    private final String itemName;
    private final int itemIcon;

    public SpaceItem(String itemName, int itemIcon) {
        this.itemName = itemName;
        this.itemIcon = itemIcon;
    }

    String getItemName() {
        return itemName;
    }

    int getItemIcon() {
        return itemIcon;
    }
}
