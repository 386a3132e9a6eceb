/*
 * Shows the statuses returned for one topic in a pull-to-refresh list hosted inside a tab's
 * activity group, with a footer that appends further pages. Worker threads call search and post
 * the result to the main-thread handler as message 1 (first load), 2 (load more) or 3 (refresh),
 * and only the handler touches the adapter and views. The first load and each refresh use page and
 * size, while load-more walks its own temp_page and temp_size counters, which a refresh that
 * brings rows puts back to the first page. Navigation in and out goes through
 * ThirdGroupTab.group's local activity manager rather than startActivity.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bellalin.adapter.TopicAdapter;
import com.bellalin.data.MyWeibo;
import com.bellalin.define.MyListView;
import com.bellalin.weibo.BaseWeibo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐话题点击后进入的微博列表页面
 */
public class TopicsDetailActivity2 extends Activity {

	private static final String TAG = "TopicsDetailActivity2";
	private String returnActivityName; // 返回的Activity名

	private Handler handler; // 主Handler
	private MyListView listView; // 微博列表
	private LinearLayout ll_listview;
	private TopicAdapter topicAdapter; // 话题微博适配器
	private LayoutInflater mInflater;
	private ProgressDialog progressDialog; // 普通的进度条

	private BaseWeibo baseWeibo; // 微博基类
	private HashMap<String, String> param;
	private List<MyWeibo> myWeiboList = new ArrayList<MyWeibo>(); // 微博数据列表
	private String topic;
	/**
	 * No code here assigns page after this, so the first load and every refresh ask for page 1.
	 */
	private int page = 1; // 加载微博的当前页
	private int size = 25; // 加载微博时一次加载微博数
	private int count = 0;
	private int total_page = 1; // 总页数
	private int total_size = size; // 总加载微博数(包括提前加载的部分)

	/**
	 * Load-more counters, kept apart from page and size so that paging ahead never changes what
	 * the first load and a refresh ask for.
	 */
	private int temp_size = size;
	private int temp_page = 1; // 加载微博的当前页

	/**
	 * Static, so one copy is shared by every instance of this class; a row click writes the
	 * clicked status here.
	 */
	static JSONObject status = null;
	static MyWeibo myWeibo = new MyWeibo();

	private RelativeLayout mLoadMoreView;
	private ProgressBar pb; // 加载进度
	private Button return_btn; // 返回上一级的按钮

	private JSONArray statuses = null;

	private boolean isLoadMore = false;
	private boolean isRefresh = false;

	HashMap<String, Object> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.topicsdetail);

		baseWeibo = new BaseWeibo(this);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		listView = (MyListView) findViewById(R.id.listView);
		ll_listview = (LinearLayout) findViewById(R.id.ll_listview);

		// 为ListView添加脚部
		mLoadMoreView = (RelativeLayout) mInflater.inflate(
				R.layout.loadmore_footer, listView, false);
		pb = (ProgressBar) mLoadMoreView.findViewById(R.id.pb);
		// The footer is added here, before setAdapter runs in the handler, since ListView on older
		// platforms requires footers to be added before the adapter is set.
		listView.addFooterView(mLoadMoreView);

		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				returnLastActivity(); // 退回到上一个Activity
			}
		});

		// The refresh runs search on a worker thread and hands the array to the handler as message
		// 3, so the list is only changed on the main thread.
		listView.setonRefreshListener(new MyListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				isRefresh = true;
				Thread thread = new Thread(new Runnable() {

					// The Message is taken when the Runnable is built, which reads handler at that
					// moment; handler is assigned in onCreate, before any refresh can fire.
					Message msg = handler.obtainMessage();

					@Override
					public void run() {

						JSONArray temp_statuses = search(size, page); // 获取最新N条微博
						msg.what = 3;
						msg.obj = temp_statuses;
						handler.sendMessage(msg);
					}
				});
				thread.start();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(TopicsDetailActivity2.this,
						TopicsDetailInfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("activityName", "TopicsDetailActivity2");
				intent.putExtra("activityId", "2");
				try {
					if (statuses != null) {
						// The list position is shifted down by one to index statuses, so position
						// 1 maps to the first status.
						status = statuses.getJSONObject(position - 1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				myWeibo.setActivityId("2");

				// The detail page is started inside the group under the id
				// "TopicsDetailInfoActivity", and its decor view replaces the group's content, so
				// it shows in the same tab.
				Window window = ThirdGroupTab.group
						.getLocalActivityManager().startActivity("TopicsDetailInfoActivity",
								intent);
				View view1 = window.getDecorView();
				ThirdGroupTab.group.setContentView(view1);
			}

		});

		mLoadMoreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				loadMore();
			}
		});

		// The caller's "activityName" extra decides where returnLastActivity goes; the topic
		// itself is read from FilmTopicsActivity's static field whenever extras exist.
		Intent newIntent = new Intent();
		if (getIntent() != null) {
			newIntent = this.getIntent();
			Bundle bundle = new Bundle();
			bundle = newIntent.getExtras();
			if (bundle != null) {
				returnActivityName = newIntent.getExtras().get("activityName")
						.toString();
				topic = FilmTopicsActivity.topic;
			}
		}

		// Dialogs are built on getParent(), the hosting group activity, since this activity runs
		// embedded in it.
		progressDialog = new ProgressDialog(getParent());
		// 设置进度条的标题信息
		progressDialog.setTitle("请稍等…");
		// 设置进度条的提示信息
		progressDialog.setMessage("正在加载...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 首次加载
				case 1:

					// 没有相关微博时提示并返回
					if (statuses != null && statuses.length() == 0) {
						listView.setVisibility(View.GONE);
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getParent());
						builder.setTitle("提示");
						builder.setMessage("抱歉，没有找到'" + topic
								+ "'话题相关微博，请查看其他话题");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										returnLastActivity();
									}
								});

						Dialog dialog = builder.create();
						dialog.show();
					}

					topicAdapter = new TopicAdapter(getParent(), statuses);
					listView.setAdapter(topicAdapter); // 设置微博列表的适配器
					break;
				// 加载更多
				case 2:

					JSONArray temp_statuses = (JSONArray) msg.obj;
					// A page that brought nothing (failed, or past the last row) is asked again
					// next time. After onDestroy (back before the fetch ended) the adapter is gone.
					if (temp_statuses == null || temp_statuses.length() == 0)
						temp_page--;
					if (topicAdapter != null)
						topicAdapter.addMoreData(temp_statuses);
					pb.setVisibility(View.GONE);
					break;
				// 刷新
				case 3:

					// Only a refresh that brings rows replaces statuses and the adapter's rows
					// (the adapter appends load-more rows to that same array), and puts the
					// load-more counters back to the first page. An empty or failed refresh
					// leaves both, so each row still opens its own status.
					temp_statuses = (JSONArray) msg.obj;
					if (temp_statuses != null && temp_statuses.length() > 0 && topicAdapter != null) {
						statuses = temp_statuses;
						temp_page = page; // 临时切换到当前页尾
						temp_size = size; // 临时加载数
						topicAdapter.setData(statuses);
						topicAdapter.notifyDataSetChanged();
					}
					listView.onRefreshComplete();
					break;
				}
			}
		};

		// Started only after handler is assigned: the Runnable's msg field calls
		// handler.obtainMessage at construction and would fail on a null handler.
		Thread thread = new Thread(new Runnable() {

			Message msg = handler.obtainMessage();

			@Override
			public void run() {

				statuses = search(size, page);
				msg.what = 1;
				handler.sendMessage(msg);
				progressDialog.cancel();
			}
		});
		thread.start();
	}

	/**
	 * Sends size and page as decimal strings, so size 25 and page 2 become "25" and "2"; the
	 * handler treats a null or empty result as no rows.
	 */
	private JSONArray search(int size, int page) {

		Log.i(TAG, "话题：" + topic);
		return baseWeibo.getTopics("YOUR_WEIBO_APP_KEY", topic, size + "",
				page + "");
	}

	@Override
	protected void onRestart() {

		super.onRestart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean returnValue;
		// Back is consumed by returning true, so the group goes to the previous page instead of
		// the default back handling finishing this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnLastActivity();
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

	public void returnLastActivity() {
		Window window = null;
		// This page's entry is destroyed with finish before the target starts, so opening it again
		// later builds a fresh instance that runs its first load again.
		if (returnActivityName.equals("StartTopicsActivity")) {
			ThirdGroupTab.group.getLocalActivityManager().destroyActivity(
					"TopicsDetailActivity2", true);
			Intent intent = new Intent(this, StartTopicsActivity.class);
			window = ThirdGroupTab.group
					.getLocalActivityManager().startActivity("StartTopicsActivity", intent);
		} else if (returnActivityName.equals("FilmTopicsActivity")) {
			ThirdGroupTab.group.getLocalActivityManager().destroyActivity(
					"TopicsDetailActivity2", true);
			Intent intent = new Intent(this, FilmTopicsActivity.class);
			window = ThirdGroupTab.group
					.getLocalActivityManager().startActivity("FilmTopicsActivity", intent);
		}
		View view = window.getDecorView();
		ThirdGroupTab.group.setContentView(view);
	}

	// 重新显示列表回调函数
	protected void onResume() {
		// Removing and re-adding the list appends it again as ll_listview's last child and
		// requests a fresh layout each time the page is shown again.
		ll_listview.removeView(listView);
		ll_listview.addView(listView);
		super.onResume();
	}

	// 页面销毁回调函数
	protected void onDestroy() {

		// Dropping the adapter lets the message 2 and 3 cases, which check for a null adapter,
		// ignore fetches that finish after the page is gone.
		if (topicAdapter != null) {
			topicAdapter.setData(null);
			topicAdapter = null;
		}
		statuses = null;
		super.onDestroy();
	}

	/*****************************************************************************
	 * 以下为开启新线程执行加载更多->更新
	 *****************************************************************************/
	public void loadMore() {

		// Each load-more asks for the next page of size rows, which holds only rows not shown yet;
		// the adapter appends it whole.
		temp_page++; // 加载下一页
		// For example, the first click moves temp_page from 1 to 2 and total_size to 2 × 25 = 50;
		// if that page comes back empty, case 2 sets temp_page back to 1, so the next click asks
		// for page 2 again.
		total_size = temp_page * temp_size;
		pb.setVisibility(View.VISIBLE);

		Thread thread = new Thread(new Runnable() {

			Message msg = handler.obtainMessage();

			@Override
			public void run() {
				JSONArray temp_statuses = search(temp_size, temp_page);
				msg.what = 2;
				msg.obj = temp_statuses;
				handler.sendMessage(msg);
			}
		});
		thread.start();
	}
}
