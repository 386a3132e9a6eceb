/*
 * Exercises the general-ticket purchase, started either from a cinema tab or from a coming film.
 * order() goes from the cinema tab's first list row to TongPiaoOrderActivity, and drag moves its
 * WheelView pickers with synthetic touches. orderDetail() continues through login to
 * TongPiaoOrderDetailActivity and waits for a fresh order id. The payment tests follow the
 * phone-bill or UnionPay screens to PayCompleteActivity, and StandIn is told which orders count as
 * paid. Every screen lives in FirstGroupTab.group, so current(FirstGroupTab.group) shows where the
 * flow has reached; StandIn starts once for the whole class.
 */
package com.bellalin.activity;

import static com.bellalin.activity.FilmFlowTest.current;
import static com.bellalin.activity.FilmFlowTest.text;
import static com.bellalin.activity.FilmFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.bellalin.data.TongPiaoTicket;
import com.bellalin.view.WheelView;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/** Jobs 11 and 12: general tickets from the cinema tab (wheels, order, phone bill or UnionPay) and from a coming film. */
@RunWith(RobolectricTestRunner.class)
public class TongPiaoTest {

	@BeforeClass
	public static void standIn() throws Exception {
		StandIn.start();
	}

	/** The film tab remembers the chosen list in a static; the other tests start on the hot films. */
	@After
	public void hotFilmsFirst() {
		GPSLocationActivity.tag = 0;
	}

	/** 天河影城's cinema tab, its general-ticket entry, until the tickets are on the wheels. */
	static TongPiaoOrderActivity order() throws Exception {
		// Row 0 of the cinema tab's list is built through the adapter and clicked, which runs that
		// row view's own click handler.
		CinemaTab tab = FilmFlowTest.cinemaTab();
		ListView shows = current(tab).findViewById(R.id.listView);
		waitFor(() -> shows.getAdapter() != null);
		shows.getAdapter().getView(0, null, shows).performClick();
		TongPiaoOrderActivity order = (TongPiaoOrderActivity) current(FirstGroupTab.group);
		// The total starts at one ticket of the first kind, 35, so this text shows that the
		// tickets are on the wheels.
		waitFor(() -> text(order, R.id.total_text).equals("￥35.0"));
		return order;
	}

	/** Drags a wheel up by the given number of items. */
	static void drag(View wheel, int items) {
		// The drag assumes five visible items, so one item is a fifth of the wheel's height.
		// Starting at mid-height and moving up by step × items scrolls forward that many items; a
		// negative count scrolls back.
		float step = wheel.getHeight() / 5f, y = wheel.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y - step * items, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y - step * items, 0));
	}

	/** Takes a step with the stand-in out of reach (surefire's proxy led to a port where nothing listens) until done. */
	static void offline(Runnable step, BooleanSupplier done) throws Exception {
		// Keeps the old value so that the finally block restores it even when the step or the wait
		// fails; otherwise later tests would stay out of reach too.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			step.run();
			waitFor(done);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** A toast from now on tells the user that the call failed. */
	static BooleanSupplier toldBusy() {
		int toasts = ShadowToast.shownToastCount();
		// Counts only toasts shown after this call, so an earlier identical toast cannot satisfy
		// the wait.
		return () -> ShadowToast.shownToastCount() > toasts && "系统繁忙，请稍候再试".equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void kindAndCountMakeTheTotal() throws Exception {
		TongPiaoOrderActivity order = order();
		// The first kind costs 35, and moving the count wheel up two gives 3 tickets: 3 × 35 =
		// 105. One step on the kind wheel selects the second kind at 50 with the count back at 1.
		// Moving the count back one wraps to 10, giving 10 × 50 = 500.
		WheelView<?> kind = order.findViewById(R.id.wheelview_ticket_kind), count = order.findViewById(R.id.wheelview_ticket_count);
		// A nonzero height shows that layout has run; drag divides this height, so a zero height
		// would move nothing.
		assertTrue(kind.getHeight() > 0);
		assertEquals("买3张票送1张票；至少购买3张票才能参与此活动;一次至多能购买8张票", text(order, R.id.activity_text));
		drag(count, 2);
		assertEquals("￥105.0", text(order, R.id.total_text));
		drag(kind, 1);
		assertEquals(1, kind.getCurrentItem());
		// a new kind starts again at one ticket; its promotion (prf 1) is hidden
		assertEquals("￥50.0", text(order, R.id.total_text));
		assertEquals(View.INVISIBLE, order.findViewById(R.id.activity).getVisibility());
		// the count wheel wraps: up from 1 is 10
		drag(count, -1);
		assertEquals("￥500.0", text(order, R.id.total_text));
	}

	@Test
	public void ticketListOutOfReachLeavesNoDialog() throws Exception {
		ListView shows = current(FilmFlowTest.cinemaTab()).findViewById(R.id.listView);
		waitFor(() -> shows.getAdapter() != null);
		// With the proxy on a dead port the list request fails. The wait passes only once the
		// latest dialog has been closed, so the failure must still dismiss it.
		offline(() -> shows.getAdapter().getView(0, null, shows).performClick(), () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void namelessTicketKeepsItsRow() throws Exception {
		TongPiaoOrderActivity order = order();
		// Blanks the first ticket's name in the private list and reruns setData. The second row
		// must still be the second ticket at 50, so rows must not shift when a name is empty.
		ArrayList<TongPiaoTicket> tickets = ReflectionHelpers.getField(order, "commonList");
		tickets.get(0).setTicketName("");
		ReflectionHelpers.callInstanceMethod(order, "setData");
		// the second row is the second ticket (50)
		drag(order.findViewById(R.id.wheelview_ticket_kind), 1);
		assertEquals("￥50.0", text(order, R.id.total_text));
	}

	/** Three tickets of the first kind, bought after the login screen, up to the order with its id. */
	static TongPiaoOrderDetailActivity orderDetail() throws Exception {
		TongPiaoOrderActivity order = order();
		// Moving the count wheel up two gives three tickets at 35, which is the 105 checked on the
		// detail screen.
		drag(order.findViewById(R.id.wheelview_ticket_count), 2);
		// not logged in: the login screen first, which comes back to the same order
		order.findViewById(R.id.tongpiao_buy_btn).performClick();
		Activity login = current(FirstGroupTab.group);
		((EditText) login.findViewById(R.id.username_edit)).setText("13800000000");
		((EditText) login.findViewById(R.id.password_edit)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		// Login returns to the same order instance, so the wheel selection still holds when buy is
		// pressed again.
		waitFor(() -> current(FirstGroupTab.group) == order);
		order.findViewById(R.id.tongpiao_buy_btn).performClick();
		TongPiaoOrderDetailActivity detail = (TongPiaoOrderDetailActivity) current(FirstGroupTab.group);
		assertEquals("示例院线2D通兑券", text(detail, R.id.ticket_name_text));
		assertEquals("￥105.0", text(detail, R.id.total_money_name_text));
		// The order id is written later into a StringBuilder field; while it is empty, the order
		// request has not answered.
		waitFor(() -> !((StringBuilder) ReflectionHelpers.getField(detail, "orderId")).toString().isEmpty());
		return detail;
	}

	static void completesWithTheTip(String money) {
		PayCompleteActivity done = (PayCompleteActivity) current(FirstGroupTab.group);
		assertEquals(money, text(done, R.id.pay_money_text));
		// A general-ticket completion shows the general-ticket tip and hides the seat-ticket tip.
		assertEquals(View.VISIBLE, done.findViewById(R.id.tv_tongpiao_tip).getVisibility());
		assertEquals(View.GONE, done.findViewById(R.id.rl_seat_ticket_tip).getVisibility());
	}

	@Test
	public void orderPaidByPhoneBill() throws Exception {
		// A zero balance for the login number makes the balance read ￥0.00, and the first payment
		// attempt is refused.
		StandIn.setBalance("13800000000", 0);
		TongPiaoOrderDetailActivity detail = orderDetail();
		detail.findViewById(R.id.commit_order_btn).performClick();
		waitFor(() -> current(FirstGroupTab.group) instanceof TongPiaoPhonePayActivity);
		Activity first = current(FirstGroupTab.group);
		// back to the order and on again: a new order, paid under its own id
		first.findViewById(R.id.return_btn).performClick();
		assertTrue(current(FirstGroupTab.group) == detail);
		detail.findViewById(R.id.commit_order_btn).performClick();
		waitFor(() -> current(FirstGroupTab.group) instanceof TongPiaoPhonePayActivity && current(FirstGroupTab.group) != first);
		TongPiaoPhonePayActivity pay = (TongPiaoPhonePayActivity) current(FirstGroupTab.group);
		waitFor(() -> text(pay, R.id.phone_balance_text).equals("￥0.00"));
		assertEquals("￥105.0", text(pay, R.id.need_to_pay_text));

		// billing answers unpaid: refused, the screen stays
		pay.findViewById(R.id.commit_order_btn).performClick();
		waitFor(() -> "话费余额不足".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertTrue(current(FirstGroupTab.group) == pay);

		// Marks the order as paid in StandIn, using the id the pay screen was started with, so the
		// second commit succeeds.
		StandIn.markPaid(pay.getIntent().getStringExtra("orderId12580"));
		pay.findViewById(R.id.commit_order_btn).performClick();
		waitFor(() -> current(FirstGroupTab.group) instanceof PayCompleteActivity);
		completesWithTheTip("￥105.0");
	}

	@Test
	public void orderAndPaymentOutOfReach() throws Exception {
		TongPiaoOrderDetailActivity detail = orderDetail();
		// Runs the order request offline: it must show the busy toast and leave the detail screen
		// in place.
		offline(() -> detail.findViewById(R.id.commit_order_btn).performClick(), toldBusy());
		assertTrue(current(FirstGroupTab.group) == detail);
		detail.findViewById(R.id.commit_order_btn).performClick();
		waitFor(() -> current(FirstGroupTab.group) instanceof TongPiaoPhonePayActivity);
		TongPiaoPhonePayActivity pay = (TongPiaoPhonePayActivity) current(FirstGroupTab.group);
		waitFor(() -> text(pay, R.id.phone_balance_text).equals("￥0.00"));
		offline(() -> pay.findViewById(R.id.commit_order_btn).performClick(), toldBusy());
		// After the failed payment no dialog may still be showing, and the pay screen stays on
		// top.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(current(FirstGroupTab.group) == pay);
		// the ticket purchase after a payment
		offline(() -> pay.new BuyTongPiaoAfterPhonePayTask(pay.getParent()).execute(), toldBusy());
	}

	@Test
	public void orderPaidByUnionPay() throws Exception {
		TongPiaoOrderDetailActivity detail = orderDetail();
		((Spinner) detail.findViewById(R.id.spinner)).setSelection(1);
		detail.findViewById(R.id.commit_order_btn).performClick();
		waitFor(() -> current(FirstGroupTab.group) instanceof UnionPayActivity);
		UnionPayActivity union = (UnionPayActivity) current(FirstGroupTab.group);
		// Waits until the private unionUrl field is non-empty before committing.
		waitFor(() -> ReflectionHelpers.getField(union, "unionUrl").toString().length() > 0);
		union.findViewById(R.id.commit_order_btn).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Robolectric only records the started intent, so UnionPageActivity is built from it here.
		UnionPageActivity page = Robolectric.buildActivity(UnionPageActivity.class, started).setup().get();
		WebView web = page.findViewById(R.id.webView);
		StandIn.markPaid(started.getStringExtra("orderId"));
		// the bank's return page after the payment
		shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl() + "/SUCCESS.jsp", null);
		waitFor(() -> current(FirstGroupTab.group) instanceof PayCompleteActivity);
		completesWithTheTip("￥105.0");
	}

	@Test
	public void promotionText() throws Exception {
		TongPiaoOrderActivity order = order();
		// Each case holds the preferential type, the info, the start number, the end number and
		// the expected text. Type 2 with 2:10 and end 5 gives the buy-2-get-10 text with a
		// 5-ticket limit. Types 3 and 4 give fixed texts and ignore the other fields.
		String[][] cases = { { "2", "2:10", "", "5", "买2张票送10元钱;一次至多能购买5张票" },
				{ "3", "", "", "", "团购活动" }, { "4", "", "", "", "秒杀活动" } };
		for (String[] c : cases) {
			TongPiaoTicket ticket = new TongPiaoTicket();
			// prf 0 keeps the promotion visible, unlike the second kind's prf 1, which hides it.
			ticket.setPrf("0");
			ticket.setPreferentialType(c[0]);
			ticket.setAPreferentialInfo(c[1]);
			ticket.setStartNumber(c[2]);
			ticket.setEndNumber(c[3]);
			order.setActivityInfo(ticket);
			assertEquals(View.VISIBLE, order.findViewById(R.id.activity_text).getVisibility());
			assertEquals(c[4], text(order, R.id.activity_text));
		}
		// without "X:Y" the text stays as it was
		TongPiaoTicket odd = new TongPiaoTicket();
		odd.setPrf("0");
		odd.setPreferentialType("1");
		odd.setAPreferentialInfo("3");
		// Type 1 with info "3" has no colon, so the previous case's text must remain.
		order.setActivityInfo(odd);
		assertEquals("秒杀活动", text(order, R.id.activity_text));
	}

	@Test
	public void comingFilmOpensTheGeneralTicketList() throws Exception {
		// Must come before MainActivity is built, so that the located position is in place when
		// the screens load.
		FilmFlowTest.locate(23.1372, 113.3245); // at 天河影城
		Robolectric.buildActivity(MainActivity.class).setup();
		current(FirstGroupTab.group).findViewById(R.id.newFilm_btn).performClick();
		NewFilmActivity films = (NewFilmActivity) current(FirstGroupTab.group);
		ListView list = films.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		NewFilmDetailActivity detail = (NewFilmDetailActivity) current(FirstGroupTab.group);
		// The detail screen shows the film that the list click stored in the static
		// NewFilmActivity.newFilm.
		assertEquals(NewFilmActivity.newFilm.getFilmName(), text(detail, R.id.film_name));
		detail.findViewById(R.id.order_book_ticket_btn).performClick();
		waitFor(() -> current(FirstGroupTab.group) instanceof TongPiaoTab);
		TongPiaoTab tab = (TongPiaoTab) current(FirstGroupTab.group);
		AdapterView<?> tickets = current(tab).findViewById(R.id.listView);
		waitFor(() -> tickets.getAdapter() != null);
		// The film has two general tickets; row 0's text joins the name and the price, separated
		// by two spaces.
		assertEquals(2, tickets.getCount());
		assertEquals("示例院线2D通兑券  ￥35", text(tickets.getAdapter().getView(0, null, tickets), android.R.id.text1));
		// no map library here: the cinema tab follows the list
		assertEquals(2, tab.getTabWidget().getTabCount());
		tab.findViewById(R.id.cinema_info_btn).performClick();
		assertEquals("天河影城", text(current(tab), R.id.filmName));
	}
}
