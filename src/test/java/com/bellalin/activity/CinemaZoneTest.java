/*
 * Robolectric tests of the cinema tab: the area's cinema list, one cinema's tabs, its films, a
 * film's showtimes and the seat map on to an order. Helpers such as current, names, text and
 * waitFor come from FilmFlowTest, and the seat helpers come from SeatMapTest. StandIn.start and
 * SeatMapTest.morning run once for the class. Each test builds its own MainActivity through
 * cinemaTab2, so the static main always refers to the latest one.
 */
package com.bellalin.activity;

import static com.bellalin.activity.FilmFlowTest.current;
import static com.bellalin.activity.FilmFlowTest.names;
import static com.bellalin.activity.FilmFlowTest.text;
import static com.bellalin.activity.FilmFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bellalin.data.CinemaSeat;
import com.bellalin.util.CinemaSeatView;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * The cinema zone from the start: the area's cinemas, a cinema's tabs, its films and a film's showtimes, against the
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CinemaZoneTest {
	static MainActivity main;

	@BeforeClass
	public static void standIn() throws Exception {
		StandIn.start();
		SeatMapTest.morning();
	}

	/** From the start through the cinema button to 天河影城's tabs. */
	static CinemaTab2 cinemaTab2() throws Exception {
		// A fresh MainActivity per call keeps each test's back stack separate.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.cinema_btn).performClick();
		SecondActivity cinemas = (SecondActivity) current(SecondGroupTab.group);
		ListView list = cinemas.findViewById(R.id.listView);
		// Exactly two cinemas must load before the list is used.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		List<String> names = names(list);
		assertTrue(names.contains("北京路电影院"));
		// The row is found by name, so the order of the cinemas doesn't matter.
		list.performItemClick(null, names.indexOf("天河影城"), 0);
		return (CinemaTab2) current(SecondGroupTab.group);
	}

	/** The cinema's films, then the first one's showtimes. */
	static FilmOrderActivity showtimes() throws Exception {
		// The cinema tab's current child at first is its film list.
		FilmInfoActivity films = (FilmInfoActivity) current(cinemaTab2());
		ListView list = films.findViewById(R.id.listView);
		// under the general-ticket row: 天河影城 sells them
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("星际归途", text(list.getAdapter().getView(1, null, list), R.id.film_name_text));
		list.performItemClick(null, 1, 0);
		FilmOrderActivity shows = (FilmOrderActivity) current(SecondGroupTab.group);
		assertEquals("天河影城", text(shows, R.id.cinemaName));
		ListView rows = shows.findViewById(R.id.listView);
		// The chosen film must have four showtimes loaded before a test uses them.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
		return shows;
	}

	@Test
	public void cinemaToFilmToShowtimeToSeatMap() throws Exception {
		FilmOrderActivity shows = showtimes();
		ListView rows = shows.findViewById(R.id.listView);
		// The first showtime shows its price as "￥40".
		assertEquals("￥40", text(rows.getAdapter().getView(0, null, rows), R.id.cinema_film_price_text));
		SeatMapTest.openFirstBookableShow(rows);
		SelectSeatActivity2 seats = (SelectSeatActivity2) current(SecondGroupTab.group);
		RelativeLayout map = seats.findViewById(R.id.seat_layout);
		// The seat layout's single child is the seat map view, added once the seats have loaded.
		waitFor(() -> map.getChildCount() == 1);
		assertEquals("星际归途", text(seats, R.id.tv_film_name));
		assertEquals("天河影城1号厅银幕", text(seats, R.id.seat_screen_text));
		// The first seat that SeatMapTest.free reports, so the tap lands on a selectable seat.
		CinemaSeat seat = SeatMapTest.free(SelectSeatActivity2.seatList).get(0);
		SeatMapTest.tap(map.getChildAt(0), seat);
		// After one tap, CinemaSeatView.seatList holds exactly that seat.
		assertEquals(List.of(seat), CinemaSeatView.seatList);
		assertEquals(seat.getSeatRow() + "排" + seat.getSeatCol() + "座", text(seats, R.id.seat_location_text1));
		// logged out: OK asks for the login, which goes on to the order
		seats.findViewById(R.id.ok_btn).performClick();
		// With no user logged in, OK opens the login inside the same tab group.
		Activity login = current(SecondGroupTab.group);
		((EditText) login.findViewById(R.id.username_edit)).setText("13800000000");
		((EditText) login.findViewById(R.id.password_edit)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		// A successful login goes straight on to the order screen.
		waitFor(() -> current(SecondGroupTab.group) instanceof SelectPayOrderActivity);
		Activity order = current(SecondGroupTab.group);
		// The "where" extra names the screen the order came from, so the order knows where to
		// return.
		assertEquals("SecondGroupTab.SelectSeatActivity", order.getIntent().getStringExtra("where"));
		assertEquals("天河影城", text(order, R.id.cinema_text));
		assertEquals("星际归途", text(order, R.id.film_text));
		// The seat text is the hall name followed by row and seat.
		assertEquals("1号厅" + seat.getSeatRow() + "排" + seat.getSeatCol() + "座", text(order, R.id.seatNo_text));
		// back to the seat map, the showtimes, the cinema
		order.findViewById(R.id.return_btn).performClick();
		// Each return goes back one screen to the same instance that was shown before.
		assertTrue(current(SecondGroupTab.group) == seats);
		seats.findViewById(R.id.return_btn).performClick();
		assertTrue(current(SecondGroupTab.group) == shows);
		shows.findViewById(R.id.return_btn).performClick();
		assertTrue(current(SecondGroupTab.group) instanceof CinemaTab2);
	}

	@Test
	public void cinemaTabShowsTheChosenCinema() throws Exception {
		CinemaTab2 tab = cinemaTab2();
		tab.findViewById(R.id.map_location_btn).performClick();
		Activity location = current(tab);
		// The location screen prefixes the address with "地址:".
		assertEquals("地址:广州市天河路100号", text(location, R.id.cinemaAddress));
		tab.findViewById(R.id.cinema_info_btn).performClick();
		Activity info = current(tab);
		// The info tab shows the chosen cinema's name and its phone number with the "电话: " prefix.
		assertTrue(info instanceof CinemaInfoActivity2);
		assertEquals("天河影城", text(info, R.id.filmName));
		assertEquals("电话: 020-80000001", text(info, R.id.filmPhoneNumber));
		tab.findViewById(R.id.return_btn).performClick();
		// Return leaves the cinema's tabs for the cinema list.
		assertTrue(current(SecondGroupTab.group) instanceof SecondActivity);
	}

	@Test
	public void generalTicketEntryOrdersInTheCinemaZone() throws Exception {
		CinemaTab2 tab = cinemaTab2();
		ListView list = current(tab).findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null);
		// Clicking the general-ticket row's own view opens the general-ticket order.
		list.getAdapter().getView(0, null, list).performClick();
		Activity order = current(SecondGroupTab.group);
		assertTrue(order instanceof TongPiaoOrderActivity);
		// The total is filled in asynchronously, so the test waits for "￥35.0".
		waitFor(() -> text(order, R.id.total_text).equals("￥35.0"));
		order.findViewById(R.id.return_btn).performClick();
		// Return from the order goes back to the cinema's tabs.
		assertTrue(current(SecondGroupTab.group) instanceof CinemaTab2);
	}
}
