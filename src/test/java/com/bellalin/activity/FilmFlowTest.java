/*
 * Drives the film-buying flow under Robolectric, from the start screen to the cinema's showtimes,
 * against a StandIn server started once per class with the clock moved to the morning by
 * SeatMapTest.morning. cinemas() builds MainActivity, waits for the first tab's cover flow, opens
 * the first film, checks its details, comments and posters, and books, which lands on the cinema
 * list. cinemaTab() then chooses a cinema from that list. The static helpers waitFor, current,
 * text and names are shared with PayTest and SeatMapTest, so changing them affects those tests
 * too. The tests cover showtimes and days, the cinema tab's map and info screens, how the cinema
 * list is ordered, and the adapter's rule for bookable rows.
 */
package com.bellalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellalin.adapter.OrderFilmAdapter;
import com.bellalin.data.FilmDisplayList;

import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/**
 * The film flow from the start: a hot film, its details, the cinemas showing it, the cinema's showtimes and the seat
 * map, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FilmFlowTest {
	/**
	 * Holds the MainActivity built by the latest cinemas() call; each call overwrites it.
	 */
	static Activity main;

	/**
	 * Runs once before all tests of the class, so every test shares one server and one clock zone.
	 */
	@BeforeClass
	public static void standIn() throws Exception {
		// Started before any activity is built, so the screens' first requests already have
		// something to answer them.
		StandIn.start();
		// Sets the default time zone so that local time is now 08:00; the shows from 10:30 on are
		// then more than 30 minutes ahead and can be booked.
		SeatMapTest.morning();
	}

	/** Runs the main looper until the condition holds; the screens' background tasks post their results there. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls at most 400 times with a 25 ms sleep, about ten seconds in all. Each round drains
		// the main looper so that results posted by background threads run, and the sleep gives
		// those threads time to finish.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		// Checks the condition once more after the loop, so a condition that never held fails the
		// test instead of returning quietly.
		assertTrue(done.getAsBoolean());
	}

	/**
	 * An ActivityGroup hosts its child screens through its LocalActivityManager; the current child
	 * is the screen that tab shows.
	 */
	static Activity current(ActivityGroup group) {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Assumes the id names a TextView under root; any other kind of view makes the cast throw.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Searches the whole window, so the id may lie anywhere on the screen.
	 */
	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The cinema names of a cinema list, top down. */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// Rows are inflated from the adapter with no recycled view, one per position, rather than
		// read from the list's on-screen children, which need not be laid out under Robolectric.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(text(list.getAdapter().getView(i, null, list), R.id.cinema_name_text));
		return names;
	}

	/** The phone's last position. */
	static void locate(double latitude, double longitude) {
		// Robolectric's shadow of the location service stores the position; the app reads it back
		// as the last known GPS fix.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		// Timestamped now, so the fix reads as current.
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** From the start through the first hot film's details to the cinemas showing it. */
	static OrderBuyTicketActivity cinemas() throws Exception {
		// setup() takes the activity through create, start and resume, as a launch would.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The film list is loaded once the first tab shows FirstActivity and its cover flow has at
		// least one item.
		waitFor(() -> current(FirstGroupTab.group) instanceof FirstActivity
				&& ((AdapterView<?>) current(FirstGroupTab.group).findViewById(R.id.coverFlow)).getCount() > 0);
		AdapterView<?> cover = current(FirstGroupTab.group).findViewById(R.id.coverFlow);
		// Clicks position 0 with no view, which calls the item-click listener as a tap on the
		// first film would.
		cover.performItemClick(null, 0, 0);
		// The click replaces the group's current screen at once, so the details screen can be read
		// straight away.
		Activity detail = current(FirstGroupTab.group);
		assertEquals("星际归途", text(detail, R.id.film_name));
		LinearLayout comments = detail.findViewById(R.id.ll_listview);
		// Comments and posters load in the background; the test waits for at least two comment
		// rows and for the second poster to appear.
		waitFor(() -> comments.getChildCount() >= 2 && detail.findViewById(R.id.film_poster_img2).getVisibility() == View.VISIBLE);
		List<String> said = new ArrayList<String>();
		for (int i = 0; i < comments.getChildCount(); i++)
			said.add(text(comments.getChildAt(i), R.id.weibo_content_text));
		assertTrue(said.contains("画面震撼，推荐。"));
		// The third poster stays hidden, so the film has exactly two posters. The gallery count of
		// 2 below matches that.
		assertEquals(View.GONE, detail.findViewById(R.id.film_poster_img3).getVisibility());
		detail.findViewById(R.id.film_poster_img1).performClick();
		assertEquals(2, ((Gallery) ShadowDialog.getLatestDialog().findViewById(R.id.posterGallery)).getAdapter().getCount());
		ShadowDialog.getLatestDialog().dismiss();
		// Booking replaces the details screen with the cinema list in the same group.
		detail.findViewById(R.id.order_book_ticket_btn).performClick();
		OrderBuyTicketActivity cinemas = (OrderBuyTicketActivity) current(FirstGroupTab.group);
		ListView list = cinemas.findViewById(R.id.listView);
		// Waits until the list holds all three cinemas.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		return cinemas;
	}

	/** Chooses 天河影城 and returns its cinema tab. */
	static CinemaTab cinemaTab() throws Exception {
		ListView list = cinemas().findViewById(R.id.listView);
		// The cinema is found by name because its position depends on the phone's location and on
		// the sort order.
		int at = names(list).indexOf("天河影城");
		list.performItemClick(null, at, 0);
		// The chosen cinema is kept in a static field of the cinema list screen for the screens
		// that follow.
		assertEquals("天河影城", OrderBuyTicketActivity.store.getStoreName());
		// The chosen cinema opens a CinemaTab, which is itself an ActivityGroup; the callers read
		// its current child.
		return (CinemaTab) current(FirstGroupTab.group);
	}

	@Test
	public void filmCinemaShowtimes() throws Exception {
		// The cinema tab's current child is the showtimes screen.
		FilmOrderListActivity shows = (FilmOrderListActivity) current(cinemaTab());
		assertEquals("天河影城", text(shows, R.id.cinemaName));
		ListView list = shows.findViewById(R.id.listView);
		// the general-ticket entry heads the list
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 4);
		// each show sells at its activity price (40), under the reference price
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("10:30", text(row, R.id.cinema_film_time_text));
		assertEquals("￥40", text(row, R.id.cinema_film_price_text));
		assertEquals("￥80", text(row, R.id.cinema_film_reference_price_text));
		// three days to choose from
		Spinner days = shows.findViewById(R.id.spinner);
		assertEquals(3, days.getCount());
		// Keeps the reference to the current day's list. A new selection replaces the list, so the
		// wait below compares identity, not contents.
		List<FilmDisplayList> today = FilmOrderListActivity.selectedDayShows;
		days.setSelection(2);
		// A new list object means the chosen day's shows have arrived, even when they match
		// today's.
		waitFor(() -> FilmOrderListActivity.selectedDayShows != today);
		// The chosen day also has four shows, under the same general-ticket entry.
		assertEquals(1 + 4, list.getAdapter().getCount());
	}

	@Test
	public void cinemaTabShowsTheChosenCinema() throws Exception {
		CinemaTab tab = cinemaTab();
		tab.findViewById(R.id.map_location_btn).performClick();
		Activity location = current(tab);
		assertTrue(location instanceof MapLocationThirdActivity);
		assertEquals("地址:广州市天河路100号", text(location, R.id.cinemaAddress));
		assertEquals("经度:113.324520  纬度:23.137219", text(location, R.id.textView1));

		tab.findViewById(R.id.cinema_info_btn).performClick();
		Activity info = current(tab);
		assertTrue(info instanceof CinemaInfoActivity);
		assertEquals("天河影城", text(info, R.id.filmName));
		assertEquals("电话:020-80000001", text(info, R.id.filmPhoneNumber));
		info.findViewById(R.id.imageView1).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void cinemasByDistanceThenByPrice() throws Exception {
		locate(23.1255, 113.2700); // beside 北京路电影院
		OrderBuyTicketActivity cinemas = cinemas();
		ListView list = cinemas.findViewById(R.id.listView);
		// With the phone beside one cinema, the list starts sorted nearest first.
		assertEquals(List.of("北京路电影院", "天河影城", "南山影城"), names(list));
		cinemas.findViewById(R.id.order_by_price).performClick();
		// Sorted by price, the distance field of each row shows a price, so seeing "￥40.0" on the
		// top row means the new order is in place.
		waitFor(() -> text(list.getAdapter().getView(0, null, list), R.id.cinema_distance_text).equals("￥40.0"));
		assertEquals(List.of("天河影城", "北京路电影院", "南山影城"), names(list));
		// beside 南山影城, which only shows its programme: the cinemas that sell seats come first
		locate(22.5333, 113.9305);
		cinemas.findViewById(R.id.order_by_distance).performClick();
		// A distance ending in "km" on the top row means the list has been sorted by distance
		// again.
		waitFor(() -> text(list.getAdapter().getView(0, null, list), R.id.cinema_distance_text).endsWith("km"));
		// The nearest cinema does not come first: cinemas that sell seats are placed ahead of one
		// that only shows its programme.
		assertEquals(List.of("天河影城", "北京路电影院", "南山影城"), names(list));
	}

	@Test
	public void showIsBookableFromThirtyMinutesAheadAndAShowWithoutPriceLists() {
		// Saved so the finally block can restore it.
		TimeZone zone = TimeZone.getDefault();
		// 07:40: the 08:00 show, across the hour, is only 20 minutes ahead
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(zone.getRawOffset() / 1000 - 20 * 60)));
		try {
			ArrayList<FilmDisplayList> shows = new ArrayList<FilmDisplayList>();
			// Each pair is a show's time and state. Only the middle show, with state "0" and
			// almost a whole day ahead, may be bookable: the first has state "1", and the last
			// starts in 20 minutes, under the 30-minute minimum.
			for (String[] s : new String[][] { { "23:59", "1" }, { "23:59", "0" }, { "08:00", "0" } }) {
				FilmDisplayList show = new FilmDisplayList();
				show.setTime(s[0]);
				show.setState(s[1]);
				// Empty prices test that the row hides the price text instead of showing an empty
				// value.
				show.setPrice("");
				show.setReferencePrice("");
				shows.add(show);
			}
			// The adapter is built on the application context, with no activity around it.
			OrderFilmAdapter adapter = new OrderFilmAdapter(RuntimeEnvironment.getApplication(), shows);
			assertTrue(adapter.isEnabled(1));
			assertFalse(adapter.isEnabled(0));
			assertFalse(adapter.isEnabled(2));
			View row = adapter.getView(1, null, null);
			assertEquals("23:59", text(row, R.id.cinema_film_time_text));
			assertEquals(View.INVISIBLE, row.findViewById(R.id.cinema_film_price_text).getVisibility());
		} finally {
			// Restored even when an assertion fails, so later tests in the same JVM keep the zone
			// @BeforeClass set.
			TimeZone.setDefault(zone);
		}
	}
}
