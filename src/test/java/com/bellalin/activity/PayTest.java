/*
 * Tests locking chosen seats and paying for them by phone bill or UnionPay, in the film flow on
 * the first tab and in the cinema zone on the second. The helpers build on each other: seats()
 * logs a member in, opens the first bookable show, taps free seats and confirms them, which yields
 * SelectPayOrderActivity; lock() chooses the way of paying and commits; lockAndPay() confirms the
 * lock to reach the payment screen; completes() checks the completion screen. offline() points the
 * http.proxyPort system property at another port to cut requests, and online() in @After sets it
 * back to StandIn.PORT. StandIn.setBalance and StandIn.markPaid set the billing answers each test
 * expects.
 */
package com.bellalin.activity;

import static com.bellalin.activity.FilmFlowTest.current;
import static com.bellalin.activity.FilmFlowTest.text;
import static com.bellalin.activity.FilmFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.bellalin.data.CinemaSeat;
import com.bellalin.data.LoginParams;
import com.bellalin.util.SeatView;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/**
 * Job 9: two seats of a show locked, then paid by phone bill or UnionPay, against the stand-in's billing, which
 * answers unpaid unless the test itself sets a balance or marks the order paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	/**
	 * Runs once per class: one server, and a clock at 08:00 so the shows can be booked.
	 */
	@BeforeClass
	public static void standIn() throws Exception {
		StandIn.start();
		SeatMapTest.morning();
	}

	@After
	public void online() {
		// Runs after every test, because several tests go offline halfway through and the next
		// test needs the server again.
		System.setProperty("http.proxyPort", "" + StandIn.PORT);
	}

	/** No network: the app's requests go to a proxy port where nothing listens. */
	static void offline() {
		System.setProperty("http.proxyPort", "9");
	}

	/** A member who has logged in before chooses two seats of a show, in the film flow or the cinema zone, and confirms them. */
	static SelectPayOrderActivity twoSeats(boolean cinemaZone) throws Exception {
		// The showtimes screen and its group must come from the same tab, since the following
		// screens open in that tab's group.
		Activity shows = cinemaZone ? CinemaZoneTest.showtimes() : current(FilmFlowTest.cinemaTab());
		SelectPayOrderActivity pay = seats(shows, cinemaZone ? SecondGroupTab.group : FirstGroupTab.group, 2);
		// Two seats at 40 each come to ￥80.0.
		assertEquals("￥80.0", text(pay, R.id.money_text));
		return pay;
	}

	/** The member chooses the first n free seats of the first bookable show of a showtimes screen and confirms them. */
	static SelectPayOrderActivity seats(Activity shows, ActivityGroup group, int n) throws Exception {
		// Saved login details with state 1 make the app treat the member as logged in, so
		// confirming the seats goes straight to payment.
		LoginParams.saveLoginParams(RuntimeEnvironment.getApplication(), "张小明", "123456", "1", "13800000000", "zhang@example.com");
		LoginParams.changeLoginState(RuntimeEnvironment.getApplication(), 1);
		SeatMapTest.openFirstBookableShow(shows.findViewById(R.id.listView));
		Activity seats = current(group);
		RelativeLayout map = seats.findViewById(R.id.seat_layout);
		// The seat map holds a single child, the SeatView, once the seats are loaded.
		waitFor(() -> map.getChildCount() == 1);
		// Reads the static seatList of whichever seat screen is current, whether in the film flow
		// or the cinema zone.
		List<CinemaSeat> free = SeatMapTest.free(ReflectionHelpers.getStaticField(seats.getClass(), "seatList"));
		for (int i = 0; i < n; i++)
			SeatMapTest.tap(map.getChildAt(0), free.get(i));
		seats.findViewById(R.id.ok_btn).performClick();
		SelectPayOrderActivity pay = (SelectPayOrderActivity) current(group);
		// The order id is filled in when the server has created the order; until then the pay
		// screen cannot lock.
		waitFor(() -> ReflectionHelpers.getField(pay, "orderId").toString().length() > 0);
		return pay;
	}

	/** Locks the seats with the chosen way of paying: the lock's result. */
	static AlertDialog lock(SelectPayOrderActivity pay, int way) throws Exception {
		((Spinner) pay.findViewById(R.id.spinner)).setSelection(way);
		// Lets the spinner's selection listener run before the commit reads the chosen way of
		// paying.
		shadowOf(Looper.getMainLooper()).idle();
		pay.findViewById(R.id.commit_order_btn).performClick();
		// the progress dialog, then the lock's result
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Every caller expects the lock to succeed; any other message fails here.
		assertEquals("锁定座位成功，请在15分钟之内完成支付！", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	/** Locks the seats with the chosen way of paying and goes on to pay. */
	static Activity lockAndPay(SelectPayOrderActivity pay, int way) throws Exception {
		// Confirming the lock opens the screen for the chosen way of paying in the pay screen's
		// own group.
		lock(pay, way).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return current((ActivityGroup) pay.getParent());
	}

	/** The seat map's seat of that code. */
	static CinemaSeat seat(List<CinemaSeat> seats, String code) {
		for (CinemaSeat s : seats)
			if (s.getSeatCode().equals(code))
				return s;
		return null;
	}

	/** The completion screen shows the amount paid, the tickets are issued, and OK returns to the cinema's tab. */
	static void completes(ActivityGroup group, Class<?> cinemaTab) throws Exception {
		// Payment is confirmed in the background before the completion screen appears.
		waitFor(() -> current(group) instanceof PayCompleteActivity);
		Activity done = current(group);
		assertEquals("￥80.0", text(done, R.id.pay_money_text));
		waitFor(() -> "购票成功".equals(ShadowToast.getTextOfLatestToast()));
		done.findViewById(R.id.ok_btn).performClick();
		// OK leaves the payment screens and returns the group to the cinema's tab, of the class
		// given.
		assertTrue(cinemaTab.isInstance(current(group)));
	}

	@Test
	public void lockedSeatsShowTakenAndUnpaidPhoneBillIsRefused() throws Exception {
		// A zero balance makes the phone-bill payment fail.
		StandIn.setBalance("13800000000", 0);
		SelectPayOrderActivity pay = twoSeats(false);
		// Copied now, while the seat view's list still holds the two chosen seats.
		List<CinemaSeat> chosen = new ArrayList<CinemaSeat>(SeatView.seatList);
		PhonePayActivity phone = (PhonePayActivity) lockAndPay(pay, 0);
		// The balance arrives in the background and is shown with two decimals.
		waitFor(() -> text(phone, R.id.phone_balance_text).equals("￥0.00"));
		phone.findViewById(R.id.commit_order_btn).performClick();
		// The refusal is a toast; the payment screen stays.
		assertEquals("手机话费余额不足！", ShadowToast.getTextOfLatestToast());
		assertTrue(current(FirstGroupTab.group) instanceof PhonePayActivity);
		// back to the seat map, which now shows the two seats taken
		phone.findViewById(R.id.return_btn).performClick();
		// The second return leaves the pay screen for the seat map.
		current(FirstGroupTab.group).findViewById(R.id.return_btn).performClick();
		assertTrue(current(FirstGroupTab.group) instanceof SelectSeatActivity);
		// State "1" marks a taken seat; the reloaded map shows the locked seats as taken.
		waitFor(() -> seat(SelectSeatActivity.seatList, chosen.get(0).getSeatCode()).getSeatState().equals("1"));
		assertEquals("1", seat(SelectSeatActivity.seatList, chosen.get(1).getSeatCode()).getSeatState());
	}

	@Test
	public void paidPhoneBillCompletesWithTheAmount() throws Exception {
		// A balance of 100 covers the ￥80.0 order.
		StandIn.setBalance("13800000000", 100);
		PhonePayActivity phone = (PhonePayActivity) lockAndPay(twoSeats(false), 0);
		waitFor(() -> text(phone, R.id.phone_balance_text).equals("￥100.00"));
		phone.findViewById(R.id.commit_order_btn).performClick();
		completes(FirstGroupTab.group, CinemaTab.class);
	}

	@Test
	public void failedBalanceQueryLeavesTheScreenWithNothingToPayFrom() throws Exception {
		// The seats are locked while online; the network goes away only before the phone-bill
		// screen opens.
		AlertDialog locked = lock(twoSeats(false), 0);
		offline(); // the phone-bill screen opens without network: it stays, its balance unknown
		locked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog query = ShadowAlertDialog.getLatestAlertDialog();
		// The balance query's dialog closes once its request fails.
		waitFor(() -> !query.isShowing());
		current(FirstGroupTab.group).findViewById(R.id.commit_order_btn).performClick();
		// With no known balance, paying is refused as insufficient.
		assertEquals("手机话费余额不足！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedPaymentIsNotTakenAsPaidAndTheTicketIssueFailureIsTold() throws Exception {
		StandIn.setBalance("13800000000", 100);
		PhonePayActivity phone = (PhonePayActivity) lockAndPay(twoSeats(false), 0);
		waitFor(() -> text(phone, R.id.phone_balance_text).equals("￥100.00"));
		offline(); // neither the payment's confirmation nor the ticket issue gets through
		phone.findViewById(R.id.commit_order_btn).performClick();
		waitFor(() -> "系统繁忙，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
		// Still the same payment screen: the failed payment did not lead to the completion screen.
		assertTrue(current(FirstGroupTab.group) == phone);
	}

	@Test
	public void fractionalPriceLocksAtThatPriceInTheCinemaZone() throws Exception {
		// The second cinema tab lists the cinema's films, three in all.
		ListView films = current(CinemaZoneTest.cinemaTab2()).findViewById(R.id.listView);
		waitFor(() -> films.getAdapter() != null && films.getAdapter().getCount() == 3);
		films.performItemClick(null, 2, 0); // 长安少年, at 45.5
		SelectPayOrderActivity pay = seats(current(SecondGroupTab.group), SecondGroupTab.group, 1);
		// One seat at 45.5 is shown as ￥45.5, not rounded.
		assertEquals("￥45.5", text(pay, R.id.money_text));
		lock(pay, 0);
	}

	@Test
	public void unionPayIsCheckedUnpaidThenPaidAndCompletesInTheCinemaZone() throws Exception {
		// Way 1 is UnionPay.
		UnionPayActivity union = (UnionPayActivity) lockAndPay(twoSeats(true), 1);
		// The bank page's address is fetched in the background; the pay button needs it.
		waitFor(() -> ReflectionHelpers.getField(union, "unionUrl").toString().length() > 0);
		union.findViewById(R.id.commit_order_btn).performClick();
		// The UnionPay page is started as a separate activity, outside the group, so the test
		// builds it from the recorded intent.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		UnionPageActivity page = Robolectric.buildActivity(UnionPageActivity.class, started).setup().get();
		WebView web = page.findViewById(R.id.webView);
		// the stand-in's pay page, and the bank's return page its link leads to
		URL payPage = new URL(shadowOf(web).getLastLoadedUrl());
		String html = new String(payPage.openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(html.contains("金额：￥80.0"));
		// Picks the link that ends in SUCCESS.jsp out of the page.
		Matcher link = Pattern.compile("href=\"([^\"]*SUCCESS.jsp)\"").matcher(html);
		assertTrue(link.find());
		// Resolved against the pay page's URL, so a relative link works as well.
		String success = new URL(payPage, link.group(1)).toString();

		offline(); // the order's status can't be checked: the user is told
		// Calling onPageStarted with the return page stands for the WebView reaching it, which
		// makes the app check the order's status.
		shadowOf(web).getWebViewClient().onPageStarted(web, success, null);
		waitFor(() -> "系统繁忙，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
		online();
		shadowOf(web).getWebViewClient().onPageStarted(web, success, null);
		waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(current(SecondGroupTab.group) instanceof UnionPayActivity);

		// Marks the order paid under the id the UnionPay page was started with, so the next check
		// completes.
		StandIn.markPaid(started.getStringExtra("orderId"));
		shadowOf(web).getWebViewClient().onPageStarted(web, success, null);
		completes(SecondGroupTab.group, CinemaTab2.class);
	}
}
