/*
 * Shadows a hidden framework class, named as a string, so that its sandbox check always answers
 * false and LocalActivityManager can launch child activities without the system context the real
 * check would read.
 */
package com.bellalin.shadows;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host shadow: LocalActivityManager's child launch asks this with a null system context; no child is a sandbox one. */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
