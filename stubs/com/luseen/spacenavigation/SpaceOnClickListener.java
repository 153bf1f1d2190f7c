// Stand-in for com.luseen.spacenavigation.SpaceOnClickListener (SpaceNavigationView), which no
// registry here serves: what the bottom bar reports when tapped.
package com.luseen.spacenavigation;

public interface SpaceOnClickListener {
    void onCentreButtonClick();

    void onItemClick(int itemIndex, String itemName);

    void onItemReselected(int itemIndex, String itemName);
}
