package com.bellalin.shadows;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Host shadow: the real ActivityGroup, with the real parent (ShadowRealActivity). */
@Implements(ActivityGroup.class)
public class ShadowRealActivityGroup extends ShadowRealActivity {
}
