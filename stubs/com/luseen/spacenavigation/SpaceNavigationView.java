// Stand-in for com.luseen.spacenavigation.SpaceNavigationView (SpaceNavigationView), which no
// registry here serves: a small bottom bar with one labelled view per SpaceItem and a centre
// button (content description "centre") between the two halves of the items. The app adds its
// items after inflation, so the bar builds its children when its listener is set, or when it is
// attached to the window if the items changed since. No item is selected at first; a tap on an
// item calls onItemClick, a tap on the selected item onItemReselected, the centre button
// onCentreButtonClick (and, when isCentreButtonSelectable, unselects the items).
package com.luseen.spacenavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the items as equal-width text views in one horizontal row with a fixed-size circular
 * centre button, and keeps the selected index and colours in fields so each setter can restyle
 * views already built. build discards and recreates every child, so the selected index survives a
 * rebuild while the views do not. Setters called before the first build only store their values,
 * and build applies them.
 */
public class SpaceNavigationView extends LinearLayout {
    public Bundle savedInstanceState;
    public List<SpaceItem> spaceItems = new ArrayList<>();
    public boolean isCentreButtonSelectable;

    private SpaceOnClickListener spaceOnClickListener;
    private int centreButtonIcon;
    private boolean centreButtonIconColorFilterEnabled = true;
    private int centreButtonColor = Color.DKGRAY;
    private int centreButtonRippleColor = Color.LTGRAY;
    private int activeSpaceItemColor = Color.BLACK;
    private final int inactiveSpaceItemColor = Color.GRAY;
    private int selectedIndex = -1;
    private ImageView centreButton;
    private final List<TextView> itemViews = new ArrayList<>();

    public SpaceNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    public void setCentreButtonIcon(int centreButtonIcon) {
        this.centreButtonIcon = centreButtonIcon;
        showCentreButton();
    }

    public void setCentreButtonIconColorFilterEnabled(boolean enabled) {
        this.centreButtonIconColorFilterEnabled = enabled;
        showCentreButton();
    }

    public void setSpaceBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setCentreButtonColor(int color) {
        this.centreButtonColor = color;
        showCentreButton();
    }

    public void setCentreButtonRippleColor(int color) {
        this.centreButtonRippleColor = color;
        showCentreButton();
    }

    public void setActiveSpaceItemColor(int color) {
        this.activeSpaceItemColor = color;
        showItems();
    }

    public void setSpaceOnClickListener(SpaceOnClickListener listener) {
        this.spaceOnClickListener = listener;
        build();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (centreButton == null || itemViews.size() != spaceItems.size()) {
            build();
        }
    }

    private void build() {
        removeAllViews();
        itemViews.clear();
        centreButton = null;
        int density = Math.round(getResources().getDisplayMetrics().density);
        // With 5 items leftCount is 3, so the button goes before index 3. With 1 item it is 1 and
        // the loop never reaches it, so the check after the loop appends the button at the end, as
        // it does for an empty list.
        int leftCount = (spaceItems.size() + 1) / 2;
        for (int i = 0; i < spaceItems.size(); i++) {
            if (i == leftCount) {
                addCentreButton(density);
            }
            final int index = i;
            SpaceItem item = spaceItems.get(i);
            TextView itemView = new TextView(getContext());
            itemView.setText(item.getItemName());
            itemView.setGravity(Gravity.CENTER);
            itemView.setPadding(0, 8 * density, 0, 8 * density);
            if (item.getItemIcon() != 0) {
                itemView.setCompoundDrawablesWithIntrinsicBounds(0, item.getItemIcon(), 0, 0);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemTapped(index);
                }
            });
            addView(itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            itemViews.add(itemView);
        }
        if (centreButton == null) {
            addCentreButton(density);
        }
        showCentreButton();
        showItems();
    }

    private void addCentreButton(int density) {
        centreButton = new ImageView(getContext());
        centreButton.setContentDescription("centre");
        centreButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        centreButton.setPadding(12 * density, 12 * density, 12 * density, 12 * density);
        centreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCentreButtonSelectable) {
                    selectedIndex = -1;
                    showItems();
                }
                if (spaceOnClickListener != null) {
                    spaceOnClickListener.onCentreButtonClick();
                }
            }
        });
        addView(centreButton, new LayoutParams(56 * density, 56 * density));
    }

    private void onItemTapped(int index) {
        String name = spaceItems.get(index).getItemName();
        if (index == selectedIndex) {
            if (spaceOnClickListener != null) {
                spaceOnClickListener.onItemReselected(index, name);
            }
        } else {
            selectedIndex = index;
            showItems();
            if (spaceOnClickListener != null) {
                spaceOnClickListener.onItemClick(index, name);
            }
        }
    }

    private void showCentreButton() {
        if (centreButton == null) {
            return;
        }
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(centreButtonColor);
        centreButton.setBackground(new RippleDrawable(ColorStateList.valueOf(centreButtonRippleColor), circle, null));
        if (centreButtonIcon != 0) {
            centreButton.setImageResource(centreButtonIcon);
        }
        if (centreButtonIconColorFilterEnabled) {
            centreButton.setColorFilter(activeSpaceItemColor);
        } else {
            centreButton.clearColorFilter();
        }
    }

    private void showItems() {
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setTextColor(i == selectedIndex ? activeSpaceItemColor : inactiveSpaceItemColor);
        }
        showCentreButton();
    }
}
