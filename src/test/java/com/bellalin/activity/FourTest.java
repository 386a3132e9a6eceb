/*
 * Tests the personal-centre tab: the login gate in front of "my orders", the member's seat and
 * general-ticket orders, the empty result, and the app update with its download notification. A
 * StandIn server is started before each test, and personalCentre() builds MainActivity and
 * switches to the fourth tab, whose current screen current() returns. Orders are first placed
 * through RemoteServicesTest helpers and SoapConnection, then read back through MyOrderActivity.
 * The update tests start UpdateService by hand from the intent the click recorded, then read the
 * notification's custom view through title().
 */
package com.bellalin.activity;

import static com.bellalin.activity.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalin.data.LoginParams;
import com.bellalin.net.RemoteServicesTest;
import com.bellalin.net.SoapConnection;
import com.bellalin.service.UpdateService;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** Job 15: my orders and the update, from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class FourTest {
	/**
	 * The application, used for login parameters, system services and the shadow that records
	 * started services.
	 */
	Application app;

	@Before
	public void setUp() throws Exception {
		// Started again before each test, not once per class as in the film-flow tests.
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
	}

	static Activity current() {
		return FourGroupTab.group.getLocalActivityManager().getCurrentActivity();
	}

	/** The start, then the personal-centre tab. */
	static Activity personalCentre() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The personal-centre button switches the main screen to the fourth tab, whose group shows
		// FourActivity.
		main.findViewById(R.id.personal_center_btn).performClick();
		return current();
	}

	/**
	 * Reads only position 0, which these tests take to be the newest order.
	 */
	static String row(ListView list, int id) {
		View item = list.getAdapter().getView(0, null, list);
		return ((TextView) item.findViewById(id)).getText().toString();
	}

	/** Logged out, 我的订单 asks for the login (back returns to the centre); after it the member's newest orders show. */
	@Test
	public void ordersMadeAreListedWithTheirStatus() throws Exception {
		String phone = "13800000000";
		// Finds a show and locks a seat for the member, so the seat-order list has an entry.
		RemoteServicesTest.findShow();
		RemoteServicesTest.lock(RemoteServicesTest.seat("0", null), phone);
		// A general-ticket order for the same phone is placed directly through SoapConnection, so
		// the second list is not empty either.
		SoapConnection.orderTongPiao("http://webservice.service.example", "tongPiaoOrder", "YOUR_USER_ID", "YOUR_PASSWORD", "1", phone,
				"GT1002", "2", "100.0", "1", "", "verify", "http://203.0.113.10:8080/TongPiaoDataInterface/services/TongPiaoWebService");
		// When logged out, "my orders" opens the login screen in the same group instead of the
		// orders.
		personalCentre().findViewById(R.id.centre_myorder).performClick();
		current().findViewById(R.id.return_btn).performClick();
		assertTrue(current() instanceof FourActivity);
		current().findViewById(R.id.centre_myorder).performClick();
		((EditText) current().findViewById(R.id.username_edit)).setText(phone);
		((EditText) current().findViewById(R.id.password_edit)).setText("123456");
		// The login runs in the background; the orders screen replaces the login screen only when
		// it succeeds.
		current().findViewById(R.id.login_btn).performClick();
		waitFor(() -> current() instanceof MyOrderActivity);
		MyOrderActivity screen = (MyOrderActivity) current();
		ListView seats = (ListView) screen.findViewById(R.id.order_list), tp = (ListView) screen.findViewById(R.id.order_list_tp);
		// The adapter is set once the seat orders have arrived.
		waitFor(() -> seats.getAdapter() != null);
		assertEquals("星际归途", row(seats, R.id.tv_film_name));
		assertEquals("支付中!", row(seats, R.id.tv_state_name));

		// Switches to the general-ticket orders, which loads the second list and hides the seat
		// list.
		screen.findViewById(R.id.btn_common_order).performClick();
		waitFor(() -> tp.getAdapter() != null);
		assertEquals(View.GONE, seats.getVisibility());
		assertEquals("天河影城3D通兑券", row(tp, R.id.tv_cinema_name));
		assertEquals("2", row(tp, R.id.tv_seat_name));
		assertEquals("支付中!", row(tp, R.id.tv_state_name));
	}

	@Test
	public void noOrdersShowsTheEmptyResult() throws Exception {
		// Saves the login parameters directly, so no login screen is needed.
		LoginParams.saveLoginParams(app, "13900001202", "123456", "2", "13900001202");
		LoginParams.changeLoginState(app, 1);// as the login leaves it
		personalCentre().findViewById(R.id.centre_myorder).performClick();
		Activity screen = current();
		ListView seats = (ListView) screen.findViewById(R.id.order_list), tp = (ListView) screen.findViewById(R.id.order_list_tp);
		waitFor(() -> seats.getAdapter() != null);
		// An empty result still gets an adapter, with no rows, and a toast says there are no
		// orders.
		assertEquals(0, seats.getCount());
		assertEquals("没有订单", ShadowToast.getTextOfLatestToast());
		// Clears the last toast, so the second check cannot pass on the first list's toast.
		ShadowToast.reset();
		screen.findViewById(R.id.btn_common_order).performClick();
		waitFor(() -> tp.getAdapter() != null);
		assertEquals(0, tp.getCount());
		assertEquals("没有订单", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateDownloadsThePackageWithProgressNotification() throws Exception {
		// Marks external storage as mounted, where the update writes its download folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		personalCentre().findViewById(R.id.centre_upgrade).performClick();
		// Under Robolectric the click only records the service intent; the service runs only when
		// it is built below.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
		// create() runs the service's onCreate, which starts the download and posts notification
		// 0.
		Robolectric.buildService(UpdateService.class, started).create();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(manager).getNotification(0);
		// While downloading, tapping the notification opens MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		File apk = new File(Environment.getExternalStorageDirectory(), "WirelessCity/download/爱电影.apk");
		waitFor(() -> title(manager).startsWith("“爱电影”下载完毕"));
		assertEquals(65536, apk.length());
		// Once the download is done, the notification's intent changes to ACTION_VIEW on the
		// package.
		assertEquals(Intent.ACTION_VIEW, shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent().getAction());
	}

	/** A file where the download folder goes: the package cannot be written, the notification says so and the service stops. */
	@Test
	public void failedUpdateSaysSoAndStops() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Creates the parent folder and then a plain file where the download folder would go, so
		// that folder cannot be made.
		new File(Environment.getExternalStorageDirectory(), "WirelessCity").mkdirs();
		new File(Environment.getExternalStorageDirectory(), "WirelessCity/download").createNewFile();
		personalCentre().findViewById(R.id.centre_upgrade).performClick();
		Robolectric.buildService(UpdateService.class, shadowOf(app).getNextStartedService()).create();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> title(manager).equals("“爱电影”下载失败"));
		// The failing service stops itself; its stop request is recorded.
		assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	/**
	 * The notification uses a RemoteViews layout; apply inflates it into a real view under a
	 * FrameLayout so the title text can be read.
	 */
	String title(NotificationManager manager) {
		View v = shadowOf(manager).getNotification(0).contentView.apply(app, new FrameLayout(app));
		return ((TextView) v.findViewById(R.id.tv_tittle)).getText().toString();
	}
}
