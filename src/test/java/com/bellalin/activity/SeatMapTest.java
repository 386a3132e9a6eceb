/*
 * Tests the seat map reached from a cinema's showtimes: up to four free seats can be chosen, a
 * fifth is refused, and a taken seat is never chosen. The static helpers here serve the other
 * tests too: morning() sets the default time zone, openFirstBookableShow clicks the first enabled
 * show, free filters seats by state "0", and tap sends a touch to the centre of a seat's cell.
 * SelectSeatActivity.seatList holds every seat of the show; SeatView.seatList holds the seats
 * chosen so far, in tap order.
 */
package com.bellalin.activity;

import static com.bellalin.activity.FilmFlowTest.current;
import static com.bellalin.activity.FilmFlowTest.text;
import static com.bellalin.activity.FilmFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bellalin.data.CinemaSeat;
import com.bellalin.util.SeatView;

import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/**
 * A showtime of the film flow to the seat map of the stand-in's show: up to four seats chosen, a fifth refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SeatMapTest {

	@BeforeClass
	public static void standIn() throws Exception {
		StandIn.start();
		morning();
	}

	/**
	 * Shows are bookable only 30 minutes ahead by the time of day (OrderFilmAdapter), so the clock's zone is set to
	 * where it is now 08:00, for the app and the stand-in alike: the stand-in's shows start from 10:30.
	 */
	static void morning() {
		// Minutes since midnight UTC, from 0 to 1439.
		long utcMinutes = System.currentTimeMillis() / 60000 % (24 * 60);
		// Minutes to add to reach 08:00, kept in 0..1439. At 14:00 UTC, 840 minutes: (480 - 840 +
		// 1440) % 1440 = 1080.
		long offset = (8 * 60 - utcMinutes + 24 * 60) % (24 * 60);
		// Offsets above 12 hours are taken as negative, so 1080 becomes -360, that is UTC-06:00,
		// where 14:00 UTC is 08:00. The zone is set for the whole JVM, which the server shares.
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((int) (offset > 12 * 60 ? offset - 24 * 60 : offset) * 60)));
	}

	@Test
	public void showtimeToSeatMap() throws Exception {
		FilmOrderListActivity shows = (FilmOrderListActivity) current(FilmFlowTest.cinemaTab());
		assertEquals("天河影城", text(shows, R.id.cinemaName));
		openFirstBookableShow(shows.findViewById(R.id.listView));

		SelectSeatActivity seats = (SelectSeatActivity) current(FirstGroupTab.group);
		RelativeLayout map = seats.findViewById(R.id.seat_layout);
		// The map is drawn only after the seats have loaded.
		waitFor(() -> map.getChildCount() == 1);
		assertEquals("￥40", text(seats, R.id.film_order_price_text));
		assertEquals("星际归途", text(seats, R.id.tv_film_name));
		SeatView view = (SeatView) map.getChildAt(0);
		List<CinemaSeat> free = free(SelectSeatActivity.seatList);
		// The show needs more than five free seats and at least one taken seat for the steps
		// below.
		assertTrue(free.size() > 5 && free.size() < SelectSeatActivity.seatList.size());

		tap(view, free.get(0));
		tap(view, free.get(1));
		assertEquals(free.get(0).getSeatRow() + "排" + free.get(0).getSeatCol() + "座", text(seats, R.id.seat_location_text1));
		assertEquals(free.get(1).getSeatRow() + "排" + free.get(1).getSeatCol() + "座", text(seats, R.id.seat_location_text2));
		// Only two seats are chosen, so the third slot stays empty.
		assertEquals("", text(seats, R.id.seat_location_text3));

		tap(view, free.get(2));
		tap(view, free.get(3));
		tap(view, free.get(4));
		assertEquals("最多只能选择4个座位！", ShadowToast.getTextOfLatestToast());
		// Only the first four taps were kept, in tap order.
		assertEquals(free.subList(0, 4), SeatView.seatList);
		// a taken seat is not chosen
		for (CinemaSeat s : SelectSeatActivity.seatList)
			if (!s.getSeatState().equals("0")) {
				// Untaps a chosen seat, leaving three, so the four-seat limit cannot be the reason
				// the taken seat is refused.
				tap(view, free.get(0));
				tap(view, s);
				assertFalse(SeatView.seatList.contains(s));
				break;
			}
	}

	/** Opens the first show of the list that can still be booked (30 minutes ahead). */
	static void openFirstBookableShow(ListView list) throws Exception {
		// Waits for rows beyond the header views.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
		ListAdapter rows = list.getAdapter();
		int at = list.getHeaderViewsCount();
		// Skips rows the adapter disables, such as shows less than 30 minutes ahead.
		while (at < rows.getCount() && !rows.isEnabled(at))
			at++;
		// Passes the real row view, since the click handler may read it.
		list.performItemClick(rows.getView(at, null, list), at, 0);
	}

	/** The free seats of a seat map. */
	static List<CinemaSeat> free(List<CinemaSeat> seats) {
		List<CinemaSeat> free = new ArrayList<CinemaSeat>();
		for (CinemaSeat s : seats)
			if (s.getSeatState().equals("0"))
				free.add(s);
		return free;
	}

	static void tap(View view, CinemaSeat seat) {
		// the seat screen's pitch: SelectSeatActivity or SelectSeatActivity2
		Class<?> screen = view.getContext().getClass();
		// The grid position is 1-based, so subtracting 0.5 before multiplying by the screen's
		// static pitch lands in the middle of the cell. With column 3 and a pitch of 40 the touch
		// goes to x = 100. The horizontal step uses rowWidth and the vertical step colWidth, as
		// the screens name them.
		float x = (Integer.parseInt(seat.getGraphCol()) - 0.5f) * ReflectionHelpers.<Integer>getStaticField(screen, "rowWidth");
		float y = (Integer.parseInt(seat.getGraphRow()) - 0.5f) * ReflectionHelpers.<Integer>getStaticField(screen, "colWidth");
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point and time make a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}
}
