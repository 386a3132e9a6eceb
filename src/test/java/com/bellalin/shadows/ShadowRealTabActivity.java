package com.bellalin.shadows;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Host shadow: lets the real TabActivity find its TabHost and content view. */
@Implements(TabActivity.class)
public class ShadowRealTabActivity extends ShadowRealActivityGroup {
}
