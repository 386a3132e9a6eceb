package com.bellalin.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host shadow: replaces Robolectric's TabHost shadow so the real tab logic starts intent tabs. */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {
}
