/*
 * Builds MainActivity under Robolectric against StandIn and checks the first screen: the tab
 * groups, the hot-film cover flow, the ad gallery, and the located-city dialog with what it saves
 * to Config. setUp starts StandIn and clears the static GPSLocationActivity.tag before every test.
 * Helpers reach the film screen through FirstGroupTab.group's static local activity manager.
 * Loading runs in the background, so assertions go through waitFor, which idles the main looper
 * between polls. locate has to be called before the activity is built, so the last-known GPS fix
 * is already in place.
 */
package com.bellalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bellalin.data.Config;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIn;

/** Jobs 1-3: the start with its five groups, the hot films and ads, and the city. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	Application app;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		// GPSLocationActivity.tag is static and outlives a test; clearing it makes every test
		// start from the same first-tab state.
		GPSLocationActivity.tag = 0;
	}

	/**
	 * Polls up to 400 times, 25 ms apart, about 10 s in all. It idles the main looper before each
	 * check so that posted results get delivered, and fails the test if the time runs out.
	 */
	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			Thread.sleep(25);
		}
		fail("timed out");
	}

	/**
	 * Valid only after MainActivity has been set up, because FirstGroupTab.group is a static that
	 * the setup fills.
	 */
	static FirstActivity first() {
		return (FirstActivity) FirstGroupTab.group.getLocalActivityManager().getCurrentActivity();
	}

	static AdapterView<?> view(int id) {
		return (AdapterView<?>) first().findViewById(id);
	}

	void locate(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		// Sets the shadow's last known GPS fix; it must come before MainActivity is built so the
		// fix is there when the activity asks.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	@Test
	public void startShowsFiveGroupsAndTheAreasHotFilms() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(SecondGroupTab.group.getLocalActivityManager().getCurrentActivity() instanceof SecondActivity);
		assertTrue(CenterGroupTab.group.getLocalActivityManager().getCurrentActivity() instanceof ShakeActivity);
		assertTrue(ThirdGroupTab.group.getLocalActivityManager().getCurrentActivity() instanceof ThirdActivity);
		assertTrue(FourGroupTab.group.getLocalActivityManager().getCurrentActivity() instanceof FourActivity);
		// The default area yields two hot films; the heading for the selected film is awaited
		// separately because it is filled in afterwards.
		waitFor(() -> view(R.id.coverFlow).getCount() == 2);
		waitFor(() -> ((TextView) first().findViewById(R.id.filmNameAndScore)).getText().toString().equals("星际归途  8.6分"));
		AdapterView<?> coverFlow = view(R.id.coverFlow);
		// Clicking position 1 sets the static FirstActivity.hotFilm to the second film.
		coverFlow.performItemClick(null, 1, 1);
		assertEquals("长安少年", FirstActivity.hotFilm.getFilmName());
		// The bottom cinema button switches the TabHost to the tab tagged "second".
		main.findViewById(R.id.cinema_btn).performClick();
		assertEquals("second", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void adOpensAdActivityWithItsText() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> view(R.id.ad_gallery).getAdapter() != null);
		// Position 3 of the ad gallery should start AdActivity. Robolectric only records the
		// started intent, so the test builds AdActivity from that intent itself.
		view(R.id.ad_gallery).performItemClick(null, 3, 3);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
		AdActivity ad = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		assertEquals("通票优惠", ((TextView) ad.findViewById(R.id.ad_title)).getText().toString());
		assertEquals("示例院线通兑券买三送一。", ((TextView) ad.findViewById(R.id.ad_content)).getText().toString());
	}

	@Test
	public void locatedCityIsOfferedAndTheSwitchSavesIt() throws Exception {
		// A fix in 深圳 differs from the stored city, so the app offers a switch dialog.
		locate(22.55, 114.06);
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你当前的定位城市是:深圳", shadowOf(dialog).getTitle().toString());
		// Accepting saves the city and area id 57 and updates the city label. The films reload,
		// and there is then one film.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("深圳", Config.getLocationCity(app));
		assertEquals("57", Config.getAreaId(app));
		assertEquals("深圳", ((TextView) first().findViewById(R.id.city)).getText().toString());
		waitFor(() -> view(R.id.coverFlow).getCount() == 1);
	}

	@Test
	public void locatedCityWithoutAnAreaTakesTheDefaultAreaNotAnEarlierOne() throws Exception {
		// 北京 has no area of its own, so accepting must store the default area id 56 and not keep
		// the seeded 57.
		Config.saveLocationAreaId(app, "57"); // an earlier position in 深圳
		locate(39.9042, 116.4074);
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("北京", Config.getLocationCity(app));
		assertEquals("56", Config.getAreaId(app));
	}

	@Test
	public void noSwitchOfferedWhenTheCityIsUnchanged() throws Exception {
		Config.saveLocationCity(app, "深圳");
		locate(22.55, 114.06);
		Robolectric.buildActivity(MainActivity.class).setup();
		// There is no dialog to wait for, so the test waits until the located city name is
		// recorded. It then idles once more before checking that no alert appeared.
		waitFor(() -> Config.getLocationCityName(app).equals("深圳"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void cityChosenFromTheListReloadsTheFilmsOnReturn() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> view(R.id.coverFlow).getCount() == 2);
		// Going to the coming films and back to the hot films sets the film tab's remembered list
		// before the city changes, so that path is covered too.
		first().findViewById(R.id.newFilm_btn).performClick(); // 广州's coming films, then back
		FirstGroupTab.group.getLocalActivityManager().getCurrentActivity().findViewById(R.id.hotFilm_btn).performClick();
		first().findViewById(R.id.city).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		GPSLocationActivity gps = Robolectric.buildActivity(GPSLocationActivity.class, intent).setup().get();
		AdapterView<?> list = (AdapterView<?>) gps.findViewById(R.id.city_list);
		waitFor(() -> list.getAdapter() != null);
		// The city list holds three cities. Position 2 is 佛山: choosing it saves area 58 and
		// finishes the list screen.
		assertEquals(3, list.getCount());
		list.performItemClick(null, 2, 2);
		assertTrue(gps.isFinishing());
		assertEquals("佛山", Config.getLocationCity(app));
		assertEquals("58", Config.getAreaId(app));
		// Pausing and resuming MainActivity replays the return from the city list. It clears
		// GPSLocationActivity.tag and reloads for 佛山, which has no hot films, so the cover flow
		// empties and the heading goes blank.
		main.pause().resume();
		assertEquals(0, GPSLocationActivity.tag);
		assertEquals("佛山", ((TextView) first().findViewById(R.id.city)).getText().toString());
		waitFor(() -> view(R.id.coverFlow).getCount() == 0);
		assertEquals("", ((TextView) first().findViewById(R.id.filmNameAndScore)).getText().toString());
		// The coming-films screen must also show the new city on its city button.
		first().findViewById(R.id.newFilm_btn).performClick();
		assertEquals("佛山", ((TextView) FirstGroupTab.group.getLocalActivityManager().getCurrentActivity().findViewById(R.id.city_choose_btn)).getText().toString());
	}
}
