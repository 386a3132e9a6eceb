/*
 * Tests the shake tab in the middle of the bottom menu. A strong accelerometer reading vibrates
 * the phone, plays a sound and opens the drawer of nearby cinemas; a coordinate far from every
 * cinema leaves it closed; and the discount grid leads to a detail screen where points are
 * exchanged until too few are left. setUp starts a StandIn server before each test, adds a
 * Robolectric accelerometer, gives the raw sound a length, builds MainActivity and selects the
 * middle tab. shakePhone sends one reading and waits until the activity's out field is set.
 */
package com.bellalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.SlidingDrawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/** Job 13: shaking on the shake tab, the discount grid and the points exchange. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
	SensorManager sensors;
	/**
	 * A Robolectric sensor; once added to the manager, the app's listeners receive the events the
	 * tests send.
	 */
	Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	MainActivity main;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		// The host decodes no audio: the raw sound is given a length so that MediaPlayer.create succeeds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Added before MainActivity is built, so the shake screen finds an accelerometer when it
		// registers.
		shadowOf(sensors).addSensor(accelerometer);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the middle button of the bottom menu
		((RadioGroup) main.findViewById(R.id.menu_button_group)).getChildAt(2).performClick();
	}

	static ShakeActivity shake() {
		// The shake screen is the current child of the middle tab's group.
		return (ShakeActivity) CenterGroupTab.group.getLocalActivityManager().getCurrentActivity();
	}

	void shakePhone(ShakeActivity shake) throws Exception {
		// A reading whose strength is well above gravity alone, the still reading of the first
		// test.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 3f, -18.5f, 9.8f }).build());
		// The nearby-cinema lookup runs in the background; out is set when its result is in.
		StartTest.waitFor(() -> ReflectionHelpers.getField(shake, "out") != null);
	}

	@Test
	public void shakeFindsNearbyStoresAndOpensTheDrawer() throws Exception {
		ShakeActivity shake = shake();
		SlidingDrawer drawer = (SlidingDrawer) shake.findViewById(R.id.drawer1);
		Vibrator vibrator = (Vibrator) shake.getSystemService(Context.VIBRATOR_SERVICE);
		// the phone lying still: gravity alone is under the threshold
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 0f, 0f, 9.8f }).build());
		// No vibration yet: gravity alone did not count as a shake.
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
		shakePhone(shake);
		assertTrue(drawer.isOpened());
		// The shake vibrated for 500 ms.
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
		MediaPlayer mp = ReflectionHelpers.getField(shake, "mp");
		// The sound was created and started, which needs the media length given in setUp.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mp).getState());
	}

	@Test
	public void noStoreWithinTheRadiusLeavesTheDrawerClosed() throws Exception {
		ShakeActivity shake = shake();
		// The code's coordinate is a fixed field: here the phone stands in Beijing, far from every cinema.
		ReflectionHelpers.setField(shake, "coordinate", "39.904200,116.407400");
		shakePhone(shake);
		// With no cinema within the radius, the drawer stays shut.
		assertFalse(((SlidingDrawer) shake.findViewById(R.id.drawer1)).isOpened());
	}

	@Test
	public void discountExchangesPointsUntilTheyRunOutThenReturnsToShake() throws Exception {
		((GridView) shake().findViewById(R.id.myContent1)).performItemClick(null, 0, 0);
		// The grid item opens the discount details in the same middle-tab group.
		DiscountDetailActivity detail = (DiscountDetailActivity) CenterGroupTab.group.getLocalActivityManager().getCurrentActivity();
		// The group now shows the detail screen's window as its content.
		assertSame(detail.getWindow().getDecorView(), shown());
		// The points shown before each exchange: 1100 - 500 = 600, 600 - 500 = 100, and 100 is
		// under the 500 needed, so the third exchange is refused.
		for (String left : new String[] { "1100", "600", "100" }) {
			detail.findViewById(R.id.integral_change_btn).performClick();
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("你好，你的账户积分是 " + left + "\n换取优惠券积分需要500分", shadowOf(ask).getMessage().toString());
			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Lets the exchange's result dialog be posted before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(left.equals("100") ? "账户积分不足，无法换取优惠券" : "成功换取优惠券\n已保存在\"个人中心\"用户积分内",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
		detail.findViewById(R.id.return_btn).performClick();
		ShakeActivity back = shake();
		// Return puts the shake screen's window back as the group's content.
		assertSame(back.getWindow().getDecorView(), shown());
		// The second tab's group still shows SecondActivity; the return changed only the middle
		// tab.
		assertTrue(SecondGroupTab.group.getLocalActivityManager().getCurrentActivity() instanceof SecondActivity);
		// Shaking still works after returning from the details.
		shakePhone(back);
		assertTrue(((SlidingDrawer) back.findViewById(R.id.drawer1)).isOpened());
	}

	/** What the shake tab shows: the decor of the screen its group set as content. */
	static View shown() {
		// The first child of the group's content frame is the decor of the screen it shows.
		return ((ViewGroup) CenterGroupTab.group.findViewById(android.R.id.content)).getChildAt(0);
	}
}
