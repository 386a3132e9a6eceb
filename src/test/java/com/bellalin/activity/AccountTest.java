/*
 * Robolectric tests that drive MainActivity's tabs through login, registration, password recovery
 * and logout. setUp calls StandIn.start, redirects System.out into printed so the text messages it
 * prints can be read, and builds a fresh MainActivity. The helpers act on the current child
 * activity of group, so a test must call openAccount or openLoginFromFilmDetail before clicking or
 * typing. refuseRequests swaps the default ProxySelector, and tearDown puts back both the output
 * stream and the selector.
 */
package com.bellalin.activity;

import static com.bellalin.activity.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalin.data.LoginParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** Job 8 with the comment of job 4 and the account of job 15: login, registration, password recovery, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	MainActivity main;
	/**
	 * Null until an open method sets it; every helper reads the current activity through it.
	 */
	ActivityGroup group;
	PrintStream out = System.out;
	/** What the stand-in prints, its text messages among it. */
	ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * The selector in force before the test; refuseRequests delegates to it, and tests restore it
	 * to let requests through again.
	 */
	ProxySelector proxies = ProxySelector.getDefault();

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		// Autoflush makes each printed line show up in printed at once.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		System.setOut(out);
		ProxySelector.setDefault(proxies);
	}

	/** From now on requests fail as on a device: from the main thread, or all of them offline (refused). */
	void refuseRequests(boolean offline) {
		// HttpURLConnection asks the default selector for every connection it opens, so this
		// decides where each request goes.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// A request from the main thread throws here, which fails any flow that does
				// network I/O on that thread.
				if (Looper.getMainLooper().isCurrentThread())
					throw new NetworkOnMainThreadException();
				// Offline sends everything to port 1 on the local host, where the connection is
				// refused.
				return offline ? List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1))) : proxies.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
	}

	Activity current() {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	void click(int id) {
		current().findViewById(id).performClick();
	}

	void type(int id, String text) {
		((EditText) current().findViewById(id)).setText(text);
	}

	String text(int id) {
		return ((TextView) current().findViewById(id)).getText().toString();
	}

	String error(int id) {
		// Throws if the field has no error set, which makes a missing validation message fail the
		// test.
		return ((EditText) current().findViewById(id)).getError().toString();
	}

	static void waitForToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The last text message the stand-in sent to a phone. */
	String sms(String phone) throws Exception {
		// The phone is inserted into the pattern as-is, which works for digit-only numbers. (\S+)
		// takes the message up to the next whitespace.
		Matcher m = Pattern.compile("\\[stand-in SMS to " + phone + "\\] (\\S+)").matcher(printed.toString("UTF-8"));
		String last = null;
		// Keeps the latest message to that phone, or null if none was printed.
		while (m.find())
			last = m.group(1);
		return last;
	}

	void openAccount() {
		main.findViewById(R.id.personal_center_btn).performClick();
		// The group is read after the tab button is clicked, once the account tab is the one
		// shown.
		group = FourGroupTab.group;
		click(R.id.centre_account);
	}

	/** The first hot film's details, then its add-comment, which asks for the login. */
	void openLoginFromFilmDetail() throws Exception {
		group = FirstGroupTab.group;
		AdapterView<?> coverFlow = (AdapterView<?>) current().findViewById(R.id.coverFlow);
		// The film list arrives asynchronously, so the test waits before tapping the first cover.
		waitFor(() -> coverFlow.getCount() > 0);
		coverFlow.performItemClick(null, 0, 0);
		assertTrue(current() instanceof HotFilmDetailActivity);
		click(R.id.comment_btn);
		assertTrue(current() instanceof UserLoginActivity);
	}

	@Test
	public void loginFromTheFilmDetailReturnsThereAndTheCommentIsAdded() throws Exception {
		openLoginFromFilmDetail();
		click(R.id.login_btn);
		// One click with both fields empty sets both errors.
		assertEquals("账号输入不能为空", error(R.id.username_edit));
		assertEquals("密码输入不能为空", error(R.id.password_edit));
		type(R.id.username_edit, "13800000000");
		click(R.id.login_btn);
		assertEquals("密码输入不能为空", error(R.id.password_edit));
		type(R.id.password_edit, "654321");
		click(R.id.login_btn);
		// A wrong password shows a toast and keeps the login screen, with the login state still 0.
		waitForToast("用户名或密码错误，请重新输入");
		assertTrue(current() instanceof UserLoginActivity);
		assertEquals(0, LoginParams.getLoginState(main));
		type(R.id.password_edit, "123456");
		click(R.id.login_btn);
		waitFor(() -> current() instanceof HotFilmDetailActivity);
		assertEquals(1, LoginParams.getLoginState(main));
		assertEquals("1", LoginParams.getUserId(main));
		assertEquals("13800000000", UserLoginActivity.userInfo.getPhoneNum());
		openAccount();
		assertTrue(current() instanceof UserInfoActivity);
		// Going back through the film tab reopens the film detail, where the comment button now
		// opens the dialog instead of the login.
		main.findViewById(R.id.film_btn).performClick();
		group = FirstGroupTab.group;

		click(R.id.comment_btn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.comment_title_edit)).setText("再看一遍");
		((EditText) dialog.findViewById(R.id.comment_content_edit)).setText("配乐很好。");
		dialog.findViewById(R.id.send_btn).performClick();
		waitForToast("评论成功");
		LinearLayout comments = (LinearLayout) current().findViewById(R.id.ll_listview);
		// The new comment is expected at the top of the list, as the first child.
		waitFor(() -> comments.getChildCount() > 0
				&& ((TextView) comments.getChildAt(0).findViewById(R.id.weibo_content_text)).getText().toString().equals("配乐很好。"));
	}

	@Test
	public void passwordRecoveryReturnsToTheLoginOfItsGroup() throws Exception {
		openLoginFromFilmDetail();
		Activity login = current();
		click(R.id.forget_pwd_btn);
		assertTrue(current() instanceof FindPasswordActivity2);
		type(R.id.input_telephone_edit, "1380000");
		click(R.id.ok_btn);
		// Seven digits are rejected before any request is made.
		assertEquals("请输入11位手机号码", error(R.id.input_telephone_edit));
		type(R.id.input_telephone_edit, "13800000000");
		click(R.id.ok_btn);
		waitForToast("密码已发送至您的手机");
		// assertSame checks that the same login activity is shown again, not a new one.
		assertSame(login, current());
		assertEquals("您的密码是123456", sms("13800000000"));
	}

	@Test
	public void forgottenPasswordFromTheAccountScreenReturnsThere() throws Exception {
		openAccount();
		click(R.id.forget_pwd_btn);
		type(R.id.input_telephone_edit, "13800000000");
		// With requests refused, recovery reports a busy system and stays on its screen; with the
		// selector restored, the same click succeeds.
		refuseRequests(true);
		click(R.id.ok_btn);
		waitForToast("系统繁忙，请稍候再试");
		assertTrue(current() instanceof FindPasswordActivity2);
		ProxySelector.setDefault(proxies);
		click(R.id.ok_btn);
		waitForToast("密码已发送至您的手机");
		assertTrue(current() instanceof UserSettingActivity);
	}

	@Test
	public void registerThenLogInWithTheCode() throws Exception {
		openAccount();
		click(R.id.register_btn);
		assertTrue(current() instanceof RegisterActivity2);
		type(R.id.username_edit, "1391234");
		click(R.id.register_confirm_btn);
		assertEquals("请输入11位手机号码", error(R.id.username_edit));
		type(R.id.username_edit, "13912345678");
		click(R.id.register_confirm_btn);
		waitForToast("验证码已发送至您的手机");
		// The message is "验证码" followed by the code.
		String code = sms("13912345678").substring("验证码".length());
		// Picks a wrong code that surely differs from the real one.
		type(R.id.vefication_edit, code.equals("000000") ? "111111" : "000000");
		click(R.id.ok_btn);
		waitForToast("验证码错误");
		type(R.id.vefication_edit, code);
		click(R.id.ok_btn);
		waitFor(() -> current() instanceof UserSettingActivity);
		click(R.id.register_btn); // a second registration starts with the number again
		assertNotNull(current().findViewById(R.id.register_confirm_btn));
		click(R.id.return_btn);
		type(R.id.username_edit, "13912345678");
		// The received code serves as the password for the first login.
		type(R.id.password_edit, code);
		click(R.id.login_btn);
		waitFor(() -> current() instanceof UserInfoActivity);
		assertEquals("13912345678", text(R.id.login_number_text));
		// A new account has no email, shown as "未填".
		assertEquals("未填", text(R.id.email_text));
	}

	@Test
	public void accountLoginShowsTheMemberAndLogoutClearsIt() throws Exception {
		openAccount();
		assertTrue(current() instanceof UserSettingActivity);
		type(R.id.username_edit, "13800000000");
		type(R.id.password_edit, "123456");
		// Only main-thread requests are refused here, so the login passes only if it runs off the
		// main thread.
		refuseRequests(false);
		click(R.id.login_btn);
		waitFor(() -> current() instanceof UserInfoActivity);
		assertEquals("张小明", text(R.id.nickname_text));
		assertEquals("13800000000", text(R.id.login_number_text));
		assertEquals("zhang@example.com", text(R.id.email_text));
		click(R.id.exit_btn);
		assertTrue(current() instanceof UserSettingActivity);
		// Logout clears both the login state and the stored user id.
		assertEquals(0, LoginParams.getLoginState(main));
		assertNull(LoginParams.getUserId(main));
		click(R.id.return_btn);
		// Reopening the account after logout shows the login screen again.
		click(R.id.centre_account);
		assertTrue(current() instanceof UserSettingActivity);
	}
}
