// A small stand-in for the outside BottomNavigationViewEx SDK (com.ittianyu), which no registry serves.
// It holds only the members this app calls.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the icon size of every item, given in dp. */
    public void setIconSize(float dp) {
        float density = getResources().getDisplayMetrics().density;
        setItemIconSize((int) (dp * density + 0.5f));
    }

    /** Returns the view of the item at the given position of the menu. */
    public BottomNavigationItemView getBottomNavigationItemView(int position) {
        ViewGroup menuView = (ViewGroup) getMenuView();
        return (BottomNavigationItemView) menuView.getChildAt(position);
    }
}
