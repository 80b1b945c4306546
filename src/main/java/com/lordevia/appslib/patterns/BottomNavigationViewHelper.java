/*
 * Makes every item of a BottomNavigationView show its label. When the menu view has the private
 * shifting field, reflection sets it to false. Each item is then set to the labeled mode and its
 * checked state is set again.
 */
package com.lordevia.appslib.patterns;

import android.annotation.SuppressLint;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import java.lang.reflect.Field;

@SuppressWarnings("unused")
public class BottomNavigationViewHelper {

    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view) {
        // Assumes the first child is the menu view and that each of its children is an item view;
        // any other layout fails these casts.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            @SuppressWarnings("JavaReflectionMemberAccess")
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
        } catch (NoSuchFieldException e) {
            // Newer menu views have no such field; the label mode below keeps every label shown.
        } catch (IllegalAccessException e) {
        }
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
            item.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
            // Sets each item's checked state again from its own menu data after the mode change.
            item.setChecked(item.getItemData().isChecked());
        }
    }
}
