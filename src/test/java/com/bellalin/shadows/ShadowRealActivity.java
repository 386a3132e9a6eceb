/*
 * A Robolectric shadow for Activity whose getParent reads the framework's mParent field by
 * reflection, so the child screens of a group or tab host get their real parent back.
 */
package com.bellalin.shadows;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Host shadow: getParent() is the activity's real parent (its group or tab host), as the screens' dialogs expect. */
@Implements(Activity.class)
public class ShadowRealActivity extends ShadowActivity {
	@Implementation
	protected Activity getParent() {
		return ReflectionHelpers.getField(realActivity, "mParent");
	}
}
