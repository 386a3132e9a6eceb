package com.bellalin.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host shadow: lets the real TabSpec run. */
@Implements(TabHost.TabSpec.class)
public class ShadowRealTabSpec {
}
