/*
 * Shows the status picked in TopicsDetailActivity2 and offers repost and comment, both for the
 * status itself and for the status it reposts. onCreate copies the shared JSON into status and
 * converts it to a MyWeibo for display. It also wires four buttons; each sets isZhuanfa and
 * zhuanfa_weibo_content and then starts a send page as a normal activity. onResume asks for
 * authorisation whenever no token is saved. authorize runs on a worker thread and reports back
 * through handler, which shows a toast on the main thread. Back and the return button put
 * TopicsDetailActivity2 back into ThirdGroupTab.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalin.data.MyWeibo;
import com.bellalin.data.WeiboUser;
import com.bellalin.file.LoadImage;
import com.bellalin.util.TimeUtil;
import com.bellalin.weibo.BaseWeibo;

import java.util.Date;

import org.json.JSONObject;

/**
 * 微博详情：显示列表中选中的微博，可转发、评论它或它转发的原微博。未授权时先请用户授权新浪微博。
 */
public class TopicsDetailInfoActivity extends Activity {

	/** 当前微博，TopicSendActivity和TopicSend2Activity读取 */
	public static JSONObject status;
	/**
	 * Replaced by toMyWeibo in every onCreate; the buttons and send pages see the one built last.
	 */
	public static MyWeibo myWeibo = new MyWeibo();
	/** true: 转发/评论的是它转发的原微博 */
	public static boolean isZhuanfa;
	/** 转发时编辑框的预填内容 */
	public static String zhuanfa_weibo_content;

	/**
	 * Holds the "activityName" extra; returnLastActivity acts only when it is
	 * "TopicsDetailActivity2".
	 */
	private String returnActivityName; // 返回的Activity名
	private BaseWeibo baseWeibo;
	private LoadImage loadImg = new LoadImage();
	/**
	 * Kept so that a later resume does not open a second dialog while one is still showing.
	 */
	private AlertDialog authDialog;
	/**
	 * Created in onCreate on the main thread, so handleMessage runs there. authorize is reached
	 * only from the dialog opened after onCreate, so the handler is already set by then.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topicsdetailinfo);
		baseWeibo = new BaseWeibo(this);
		returnActivityName = getIntent().getStringExtra("activityName");

		// TopicsDetailActivity2.status must be set before this page starts, because toMyWeibo
		// reads it without a null check.
		status = TopicsDetailActivity2.status;
		myWeibo = toMyWeibo(status);
		myWeibo.setActivityId(getIntent().getStringExtra("activityId"));
		showWeibo();

		((Button) findViewById(R.id.return_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				returnLastActivity();
			}
		});
		setSendButton(R.id.weibo_zhuanfa_btn, TopicSendActivity.class, false);
		setSendButton(R.id.weibo_pinglun_btn, TopicSend2Activity.class, false);
		setSendButton(R.id.zhuanfa_weibo_btn, TopicSendActivity.class, true);
		setSendButton(R.id.pinglun_weibo_btn, TopicSend2Activity.class, true);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Toasts and dialogs are built on the parent, the group hosting this page; what is
				// 1 on success and 0 on failure.
				Toast.makeText(getParent(), msg.what == 1 ? "授权成功" : "抱歉，授权失败",
						Toast.LENGTH_SHORT).show();
			}
		};
	}

	/**
	 * 每次回到本页(包括发送页提示“请返回重新授权”之后)，没有授权就询问用户
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The isShowing test keeps a repeated resume from opening a second dialog over the first;
		// "取消" only dismisses the dialog.
		if (WeiboUser.getWeiboToken(this) == null
				&& (authDialog == null || !authDialog.isShowing())) {
			authDialog = new AlertDialog.Builder(getParent()).setTitle("新浪微博授权")
					.setMessage("转发和评论需要授权新浪微博，现在授权吗？")
					.setPositiveButton("授权", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							authorize();
						}
					}).setNegativeButton("取消", null).create();
			authDialog.show();
		}
	}

	private void authorize() {
		new Thread() {
			public void run() {
				// Starts as success; any exception from authorize turns it to 0, so the handler
				// shows the failure toast.
				int what = 1;
				try {
					// Runs on the worker thread; the outcome reaches the UI only through handler.
					baseWeibo.authorize("YOUR_WEIBO_APP_KEY");
				} catch (Exception e) {
					e.printStackTrace();
					what = 0;
				}
				handler.sendEmptyMessage(what);
			}
		}.start();
	}

	/**
	 * 发送页会finish自己，所以不放进ThirdGroupTab，直接startActivity
	 */
	private void setSendButton(int id, final Class<?> sendActivity, final boolean zhuanfa) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The send page reads these statics rather than intent extras, so they are set
				// just before the page starts.
				isZhuanfa = zhuanfa;
				// 转发一条转发微博时预填"//@作者:内容"
				if (!zhuanfa && myWeibo.isHasZhuanfa()) {
					zhuanfa_weibo_content = "//@" + myWeibo.getWeibo_name_text() + ":"
							+ myWeibo.getWeibo_content_text();
				} else {
					zhuanfa_weibo_content = "";
				}
				startActivity(new Intent(TopicsDetailInfoActivity.this, sendActivity));
			}
		});
	}

	/**
	 * Copies the fields the page shows. optString gives "" for missing text fields, while the two
	 * picture fields default to null. A missing user leaves the name and icon null, and loadImage
	 * then skips the icon.
	 */
	private static MyWeibo toMyWeibo(JSONObject status) {
		MyWeibo weibo = new MyWeibo();
		JSONObject user = status.optJSONObject("user");
		weibo.setWeibo_id(status.optString("id"));
		weibo.setWeibo_name_text(user == null ? null : user.optString("name"));
		weibo.setWeibo_icon_img(user == null ? null : user.optString("profile_image_url"));
		weibo.setWeibo_create_time_text(status.optString("created_at"));
		weibo.setWeibo_content_text(status.optString("text"));
		// The source field holds HTML; fromHtml keeps only its visible text.
		weibo.setWeibo_source_text(Html.fromHtml(status.optString("source")).toString());
		weibo.setWeibo_zhuanfa_text(status.optString("reposts_count"));
		weibo.setWeibo_pinglun_text(status.optString("comments_count"));
		weibo.setWeibo_thumbnail_pic(status.optString("thumbnail_pic", null));
		weibo.setWeibo_bmiddle_img(status.optString("bmiddle_pic", null));
		JSONObject retweeted = status.optJSONObject("retweeted_status");
		// The presence of retweeted_status decides both this flag and whether showWeibo reveals
		// the repost block.
		weibo.setHasZhuanfa(retweeted != null);
		if (retweeted != null) {
			JSONObject retweetedUser = retweeted.optJSONObject("user");
			// A missing user gives "", so the blue span below still covers "@:".
			String name = retweetedUser == null ? "" : retweetedUser.optString("name");
			weibo.setZhuanfa_weibo_id(retweeted.optString("id"));
			weibo.setZhuanfa_name_text(name);
			// "@作者:"用蓝色显示
			SpannableStringBuilder style = new SpannableStringBuilder("@" + name + ":"
					+ retweeted.optString("text"));
			// The span length name.length() + 2 covers "@", the name and ":"; for name "abc" it
			// colours positions 0 to 4 of "@abc:text".
			style.setSpan(new ForegroundColorSpan(Color.BLUE), 0, name.length() + 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			weibo.setWeibo_zhuanfa_content(style);
			weibo.setWeibo_zhuanfa_image(retweeted.optString("thumbnail_pic"));
			weibo.setWeibo_zhuanfa_bmiddle_image(retweeted.optString("bmiddle_pic"));
		}
		return weibo;
	}

	private void showWeibo() {
		((TextView) findViewById(R.id.weibo_name_text)).setText(myWeibo.getWeibo_name_text());
		String time = myWeibo.getWeibo_create_time_text();
		// TimeUtil gets the raw created_at text and the current time; if it throws, the raw text
		// is shown unchanged.
		try {
			time = TimeUtil.getCreateTime(time, new Date());
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.created_time_text)).setText(time);
		((TextView) findViewById(R.id.weibo_content_text)).setText(myWeibo.getWeibo_content_text());
		((TextView) findViewById(R.id.weibo_source_text)).setText("来源:"
				+ myWeibo.getWeibo_source_text());
		((TextView) findViewById(R.id.zhuanfa_num_text)).setText("转发:"
				+ myWeibo.getWeibo_zhuanfa_text());
		((TextView) findViewById(R.id.pinglun_num_text)).setText("评论:"
				+ myWeibo.getWeibo_pinglun_text());
		ImageView icon = (ImageView) findViewById(R.id.weibo_icon_img);
		// The default icon stays until the loader replaces it, and stays for good if the URL is
		// null or empty.
		icon.setImageResource(R.drawable.icon);
		loadImage(myWeibo.getWeibo_icon_img(), icon);
		loadImage(myWeibo.getWeibo_bmiddle_img(), (ImageView) findViewById(R.id.weibo_bmiddle_img));
		if (myWeibo.isHasZhuanfa()) {
			((LinearLayout) findViewById(R.id.linearLayout)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.zhuanfa_weibo_content_text)).setText(myWeibo
					.getWeibo_zhuanfa_content());
			loadImage(myWeibo.getWeibo_zhuanfa_bmiddle_image(),
					(ImageView) findViewById(R.id.zhuanfa_weibo_img));
		}
	}

	/**
	 * A null or empty URL leaves the view exactly as the layout set it. Otherwise the view becomes
	 * visible, its tag is set to the URL, and the task is queued and run.
	 */
	private void loadImage(String url, ImageView img) {
		if (url != null && !url.equals("")) {
			img.setVisibility(View.VISIBLE);
			img.setTag(url);
			loadImg.addTask(url, img);
			loadImg.doTask();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the page switch happens inside the group and super's
		// handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnLastActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 回到微博列表：不加CLEAR_TOP，列表页沿用原来的实例
	 */
	public void returnLastActivity() {
		// Any other source name does nothing, so the page stays in place.
		if ("TopicsDetailActivity2".equals(returnActivityName)) {
			Intent intent = new Intent(this, TopicsDetailActivity2.class);
			Window window = ThirdGroupTab.group.getLocalActivityManager()
					.startActivity("TopicsDetailActivity2", intent);
			ThirdGroupTab.group.setContentView(window.getDecorView());
		}
	}
}
