/*
 * Walks the Weibo topic screens inside ThirdGroupTab and the film share screen, checking what
 * StandIn's WeiboApi records. openFilmTopic builds MainActivity, opens the interaction tab and a
 * topic, and waits until the list holds its statuses plus a header row and a footer row. send then
 * opens the first status, answers the sign-in dialog, and builds the repost or comment screen from
 * the recorded intent. Sends run on worker threads, so the tests first wait for WeiboApi.sent()
 * without pumping the main looper, then wait for the new threads to end. touch and pull build the
 * pull-to-refresh gesture.
 */
package com.bellalin.activity;

import static com.bellalin.activity.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalin.data.WeiboUser;
import com.bellalin.define.MyListView;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.WeiboApi;

/** Job 14: the topics of ThirdGroupTab, reposting and commenting through the Weibo stand-in; job 4's share. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/**
	 * Every topic screen is a child of the static ThirdGroupTab.group; this returns the one on
	 * top.
	 */
	static Activity current() {
		return ThirdGroupTab.group.getLocalActivityManager().getCurrentActivity();
	}

	static TextView text(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	/** From the start: 互动 -> 电影话题 -> #电影#, until the list has loaded (3 statuses, the pull header and the footer). */
	static MyListView openFilmTopic() throws Exception {
		// Topic 0 is #电影#, which has three statuses.
		return openFilmTopic(0, 3);
	}

	static MyListView openFilmTopic(int topic, int statuses) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.user_interaction_btn).performClick();
		current().findViewById(R.id.film_topics_btn).performClick();
		((ListView) current().findViewById(R.id.listView)).performItemClick(null, topic, topic);
		MyListView list = (MyListView) current().findViewById(R.id.listView);
		// The count includes the pull header at position 0 and the load-more footer at the end, so
		// statuses start at position 1.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == statuses + 2);
		return list;
	}

	static String name(ListView list, int position) {
		// Builds the row fresh through the adapter, so it reads the data without relying on
		// laid-out children.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.weibo_name_text)).getText().toString();
	}

	/** Opens the first status, answers the sign-in question, and opens a send screen with the given button. */
	static Activity send(boolean authorise, int button, Class<? extends Activity> screen) throws Exception {
		openFilmTopic().performItemClick(null, 1, 1);
		Activity info = current();
		assertEquals("影迷小王", text(info, R.id.weibo_name_text).getText().toString());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The latest alert dialog is the sign-in question. Accepting waits until WeiboUser stores
		// a token; declining leaves none.
		ask.getButton(authorise ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		if (authorise)
			waitFor(() -> WeiboUser.getWeiboToken(info) != null);
		info.findViewById(button).performClick();
		// Robolectric records the started intent rather than launching it, so the send screen is
		// built from that intent.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static MotionEvent touch(int action, float y) {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
	}

	/** Pulls the list down to refresh it. */
	static void pull(MyListView list) {
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
		// Down at the top, then a move and release at 900 pixels lower, so the list sees one long
		// downward pull.
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 900));
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 900));
	}

	/** Waits for the threads started since `before` was taken (a send's worker, which loops until its dialog is gone) to end. */
	static void waitForNewThreadsToEnd(Set<Thread> before) throws Exception {
		// Only threads that carry the default "Thread-" name prefix and are missing from before
		// are counted, so the runner's own threads are ignored.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Thread-") && !before.contains(t)));
	}

	/** Waits, without running the main thread, for the stand-in to record n sends. */
	static void sentOffTheMainThread(int n) throws Exception {
		// Sleeps for up to 200 × 25 ms, about 5 s, without idling the main looper, so the record
		// must come from the send's own thread.
		for (int i = 0; i < 200 && WeiboApi.sent().size() < n; i++)
			Thread.sleep(25);
		assertEquals(n, WeiboApi.sent().size());
	}

	@Test
	public void topicListLoadsRefreshesAndLoadsMore() throws Exception {
		MyListView list = openFilmTopic();
		assertEquals("影迷小王", name(list, 1));
		assertEquals("爱看电影的猫", name(list, 2));

		pull(list);
		TextView updated = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.head_lastUpdatedTextView);
		waitFor(() -> updated.getText().toString().startsWith("最近更新:"));
		// After the refresh the count is still 5: the same three statuses plus header and footer,
		// with none duplicated.
		assertEquals(5, list.getAdapter().getCount());

		// the footer asks for the next page of 25, which the topic's 3 statuses don't reach: each is still shown once
		ListAdapter rows = list.getAdapter();
		View more = rows.getView(rows.getCount() - 1, null, list);
		more.performClick();
		// The footer's progress bar turning GONE marks the end of the load-more request.
		waitFor(() -> more.findViewById(R.id.pb).getVisibility() == View.GONE);
		assertEquals(5, list.getAdapter().getCount());

		// back from a status returns to the same list; back from the list to the topics
		Activity listScreen = current();
		list.performItemClick(null, 2, 2);
		// onKeyDown is called directly with a null event.
		current().onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertSame(listScreen, current());
		assertEquals(5, list.getAdapter().getCount());
		current().onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(current() instanceof FilmTopicsActivity);
	}

	/** #影评#'s one status is 45 days old: it shows its date and time. */
	@Test
	public void oldStatusShowsItsDate() throws Exception {
		// Topic 4 is #影评#, which has one status.
		MyListView list = openFilmTopic(4, 1);
		View row = list.getAdapter().getView(1, null, list);
		// Expects month-day followed by an hh:mm time.
		assertTrue(((TextView) row.findViewById(R.id.weibo_time_text)).getText().toString().matches("\\d+-\\d+ \\d\\d:\\d\\d"));
	}

	@Test
	public void backWhileTheListFetchesLeavesTheFetchUnshown() throws Exception {
		MyListView list = openFilmTopic();
		pull(list);
		// Starts a refresh and a load-more, then leaves with back while both run. The loop idles
		// 20 times over about 0.5 s so that their results arrive after leaving, and the tab must
		// still show FilmTopicsActivity.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		current().onKeyDown(KeyEvent.KEYCODE_BACK, null);
		for (int i = 0; i < 20; i++) {
			Thread.sleep(25);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		assertTrue(current() instanceof FilmTopicsActivity);
	}

	@Test
	public void afterAFailedRefreshARowOpensItsOwnStatus() throws Exception {
		MyListView list = openFilmTopic();
		list.performItemClick(null, 1, 1);
		current().onKeyDown(KeyEvent.KEYCODE_BACK, null);
		TextView updated = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.head_lastUpdatedTextView);
		// The refresh runs offline and fails. The header still shows its update stamp, the list
		// keeps 5 rows, and position 2 must open the second status, not a shifted one.
		TongPiaoTest.offline(() -> pull(list), () -> updated.getText().toString().startsWith("最近更新:"));
		assertEquals(5, list.getAdapter().getCount());
		list.performItemClick(null, 2, 2);
		assertEquals("爱看电影的猫", text(current(), R.id.weibo_name_text).getText().toString());
	}

	@Test
	public void repostAndCommentReachTheStandInWithTheirText() throws Exception {
		int before = WeiboApi.sent().size();
		Activity repost = send(true, R.id.weibo_zhuanfa_btn, TopicSendActivity.class);
		((EditText) repost.findViewById(R.id.weibo_send_edit)).setText("值得一看");
		CheckBox alsoComment = (CheckBox) repost.findViewById(R.id.checkbox);
		assertEquals("同时评论给  影迷小王", alsoComment.getText().toString());
		alsoComment.setChecked(true);
		// Live threads before sending; waitForNewThreadsToEnd compares against this set.
		Set<Thread> threads = Thread.getAllStackTraces().keySet();
		repost.findViewById(R.id.weibo_send_btn).performClick();
		// The repost adds exactly one record, even with the comment box checked.
		sentOffTheMainThread(before + 1);
		waitFor(repost::isFinishing);
		assertEquals("恭喜，发布成功", ShadowToast.getTextOfLatestToast());
		// Waits for the repost's worker to end before the comment step begins.
		waitForNewThreadsToEnd(threads);

		Activity info = current();
		info.findViewById(R.id.weibo_pinglun_btn).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity comment = Robolectric.buildActivity(TopicSend2Activity.class, intent).setup().get();
		((EditText) comment.findViewById(R.id.weibo_send_edit)).setText("好看");
		comment.findViewById(R.id.weibo_send_btn).performClick();
		sentOffTheMainThread(before + 2);
		waitFor(comment::isFinishing);
		assertEquals("恭喜，评论成功", ShadowToast.getTextOfLatestToast());
		waitForNewThreadsToEnd(threads);

		List<String> sent = WeiboApi.sent();
		// Each record names the action, the status id 3501 and the text, in the order sent.
		assertEquals(List.of("repost 3501: 值得一看", "comment 3501: 好看"), sent.subList(before, sent.size()));
	}

	@Test
	public void withoutTokenTheSendScreensRefuse() throws Exception {
		int before = WeiboApi.sent().size();
		Activity repost = send(false, R.id.weibo_zhuanfa_btn, TopicSendActivity.class);
		// Without a token, the send screen shows the re-authorise toast as soon as it opens.
		assertEquals("请返回重新授权", ShadowToast.getTextOfLatestToast());
		((EditText) repost.findViewById(R.id.weibo_send_edit)).setText("值得一看");
		repost.findViewById(R.id.weibo_send_btn).performClick();

		current().findViewById(R.id.weibo_pinglun_btn).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity comment = Robolectric.buildActivity(TopicSend2Activity.class, intent).setup().get();
		assertEquals("请返回重新授权", ShadowToast.getTextOfLatestToast());
		((EditText) comment.findViewById(R.id.weibo_send_edit)).setText("好看");
		comment.findViewById(R.id.weibo_send_btn).performClick();
		// Gives any send 300 ms and one idle. Neither screen may finish, and WeiboApi must record
		// nothing.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(repost.isFinishing() || comment.isFinishing());
		assertEquals(before, WeiboApi.sent().size());
	}

	@Test
	public void faceGridInsertsTheChosenFacesText() throws Exception {
		Activity repost = send(false, R.id.weibo_zhuanfa_btn, TopicSendActivity.class);
		repost.findViewById(R.id.weibo_expression_btn).performClick();
		// The face picker is an alert dialog that holds a grid. Item 2 draws face234; choosing it
		// inserts [哈哈] into the edit box and closes the dialog.
		GridView grid = (GridView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gridView);
		ImageView third = (ImageView) grid.getAdapter().getView(2, null, grid);
		assertEquals(R.drawable.face234, shadowOf(third.getDrawable()).getCreatedFromResId());
		grid.performItemClick(null, 2, 2);
		assertEquals("[哈哈]", ((EditText) repost.findViewById(R.id.weibo_send_edit)).getText().toString());
		assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void filmShareOpensTheWeiboShareThatSendsAndTakesAPickedImage() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> ((AdapterView<?>) FirstGroupTab.group.getLocalActivityManager().getCurrentActivity()
				.findViewById(R.id.coverFlow)).getCount() > 0);
		Activity first = FirstGroupTab.group.getLocalActivityManager().getCurrentActivity();
		((AdapterView<?>) first.findViewById(R.id.coverFlow)).performItemClick(null, 0, 0);
		FirstGroupTab.group.getLocalActivityManager().getCurrentActivity().findViewById(R.id.share_btn).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OAuthActivity2.class.getName(), intent.getComponent().getClassName());
		Activity share = Robolectric.buildActivity(OAuthActivity2.class, intent).setup().get();
		// The share text starts with the selected film's tag, followed by a fixed recommendation.
		assertEquals("#xingjiguitu# 这部电影不错，值得推荐!", text(share, R.id.weibo_share_edit).getText().toString());

		Set<Thread> threads = Thread.getAllStackTraces().keySet();
		share.findViewById(R.id.send_weibo_btn).performClick();
		// Only waits for the send thread to end; nothing is asserted about what it sent.
		waitForNewThreadsToEnd(threads);

		// an image whose provider gives no cursor for its file path
		share.findViewById(R.id.insert_btn).performClick();
		// A documents-provider URI that has only a registered input stream, so no cursor yields a
		// file path; the screen must still show an image.
		Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A1");
		shadowOf(share.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		// Delivers the picker's result to the share activity, using the intent that the insert
		// button started.
		shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
		assertTrue(((ImageView) share.findViewById(R.id.insert_img)).getDrawable() != null);
	}
}
