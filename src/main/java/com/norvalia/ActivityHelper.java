/*
 * Colours the support action bar of an AppCompat activity with the statusBarColor resource; plain
 * activities and ones without a support action bar are left as they are.
 */
package com.norvalia;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class ActivityHelper {

    public static void init(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            // Null when the theme or layout supplies no support action bar, so nothing is tinted.
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, com.prilemex.R.color.statusBarColor)));
            }
        }
    }
}
