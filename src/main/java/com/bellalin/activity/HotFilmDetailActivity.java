/*
 * Detail page for the hot film in FirstActivity.hotFilm: it fills text fields, loads the cover, up
 * to four poster thumbnails and pages of comments, and publishes the film's alias in otherName for
 * later queries. CommentTask pages by offset, appending to one adapter whose rows are copied into
 * a LinearLayout; AddCommentTask posts a comment and, on success, restarts paging from 0. Buttons
 * lead to ticket buying, sharing, login and a full-screen poster viewer, with back returning to
 * FirstActivity in FirstGroupTab.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalin.adapter.CommentAdapter;
import com.bellalin.adapter.PosterGalleryAdapter;
import com.bellalin.data.Comment;
import com.bellalin.data.Config;
import com.bellalin.data.FilmPosterName;
import com.bellalin.data.HotFilm;
import com.bellalin.data.LoginParams;
import com.bellalin.file.LoadImage;
import com.bellalin.net.SoapConnection;
import com.bellalin.util.ParseSoapObj;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * 热映影片详情：影片信息、剧照、网友评论，进入选座购票
 */
public class HotFilmDetailActivity extends Activity {
	/** 当前影片的别名，评论、剧照、影院查询及分享使用 */
	public static String otherName;

	private static final String NAME_SPACE = "http://webservice.com";
	private static final String URL = "http://203.0.113.10:9080/HotFilm/services/HotFilmService";
	/** 每次加载的评论条数 */
	private static final int COMMENT_SIZE = 5;

	/**
	 * Copied from FirstActivity.hotFilm in onCreate, so a later reassignment of that static does
	 * not affect this page.
	 */
	private HotFilm hotFilm;
	private LinearLayout ll_listview;
	private Button click_load_more_btn;
	private TextView tv_no_poster;
	/**
	 * Four thumbnail slots; their count also sets how many posters PosterTask requests.
	 */
	private ImageView[] posterImg = new ImageView[4];
	/**
	 * Null until the first comment page arrives, and reset to null after posting so paging
	 * restarts.
	 */
	private CommentAdapter commentAdapter;
	/**
	 * Starts empty so showPosters works before PosterTask finishes.
	 */
	private ArrayList<FilmPosterName> posters = new ArrayList<FilmPosterName>();
	private LoadImage loadImg = new LoadImage();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotfilmdetail);
		hotFilm = FirstActivity.hotFilm;
		// Set before the tasks start, since CommentTask, PosterTask and AddCommentTask all read
		// the static otherName.
		otherName = hotFilm.getOtherName();

		((TextView) findViewById(R.id.film_name)).setText(hotFilm.getFilmName());
		((TextView) findViewById(R.id.film_score)).setText("评分:" + hotFilm.getScore());
		((TextView) findViewById(R.id.film_director)).setText("导演:" + hotFilm.getDirector());
		((TextView) findViewById(R.id.film_starring)).setText("主演:" + hotFilm.getStarring());
		((TextView) findViewById(R.id.film_type)).setText("类型:" + hotFilm.getTypeName());
		((TextView) findViewById(R.id.film_show_time)).setText("上映:" + hotFilm.getShowTimeLayout());
		((TextView) findViewById(R.id.film_total_time)).setText("片长:" + hotFilm.getLengthOfFilm());
		((TextView) findViewById(R.id.film_detail_text)).setText(hotFilm.getDetailedDescription());
		ImageView film_img = (ImageView) findViewById(R.id.film_img_btn);
		// The cover URL is the configured hot-film image prefix plus the film's image name.
		String filmImgUrl = Config.getHotFilmImgUrlPrefix(this) + hotFilm.getFilmImg();
		film_img.setTag(filmImgUrl);
		loadImg.addTask(filmImgUrl, film_img);
		loadImg.doTask();

		ll_listview = (LinearLayout) findViewById(R.id.ll_listview);
		tv_no_poster = (TextView) findViewById(R.id.tv_no_poster);
		int[] posterIds = { R.id.film_poster_img1, R.id.film_poster_img2, R.id.film_poster_img3, R.id.film_poster_img4 };
		for (int i = 0; i < posterImg.length; i++) {
			// Copied to a final local because the listener needs a fixed index per thumbnail.
			final int pos = i;
			posterImg[i] = (ImageView) findViewById(posterIds[i]);
			posterImg[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPosters(pos);
				}
			});
		}

		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnToFirstActivity();
			}
		});
		// 选座购票
		findViewById(R.id.order_book_ticket_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HotFilmDetailActivity.this, OrderBuyTicketActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window w = FirstGroupTab.group.getLocalActivityManager().startActivity("OrderBuyTicketActivity", intent);
				FirstGroupTab.group.setContentView(w.getDecorView());
			}
		});
		// 分享到微博：OAuthActivity2会finish自己，所以不放进FirstGroupTab
		findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HotFilmDetailActivity.this, OAuthActivity2.class));
			}
		});
		click_load_more_btn = (Button) findViewById(R.id.click_load_more_btn);
		click_load_more_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The offset is the number of comments already held; e.g. after two full pages
				// getCount() is 10, so the next request starts at 10.
				new CommentTask().execute(commentAdapter.getCount());
			}
		});
		// 发表评论，未登录时先登录
		findViewById(R.id.comment_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginParams.getLoginState(HotFilmDetailActivity.this) == 1) {
					showCommentDialog();
				} else {
					Intent intent = new Intent(HotFilmDetailActivity.this, UserLoginActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("whereFrom", "HotFilmDetailActivity");
					Window w = FirstGroupTab.group.getLocalActivityManager().startActivity("UserLoginActivity", intent);
					FirstGroupTab.group.setContentView(w.getDecorView());
				}
			}
		});

		// Comments start at offset 0 while posters load in parallel.
		new CommentTask().execute(0);
		new PosterTask().execute();
	}

	private void showCommentDialog() {
		// Dialogs are built on getParent(), the hosting group, because this activity lives
		// embedded inside FirstGroupTab.
		final Dialog dialog = new Dialog(getParent(), R.style.dialog);
		dialog.setContentView(R.layout.commitcomment);
		final RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingBar);
		final EditText title = (EditText) dialog.findViewById(R.id.comment_title_edit);
		final EditText content = (EditText) dialog.findViewById(R.id.comment_content_edit);
		dialog.findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the content is required; the title may be empty.
				if (content.getText().toString().trim().length() == 0) {
					content.setError("评论内容不能为空");
				} else {
					// The rating is truncated to an int; e.g. 3.5 stars is sent as "3".
					new AddCommentTask(dialog).execute(String.valueOf((int) ratingBar.getRating()),
							title.getText().toString(), content.getText().toString());
				}
			}
		});
		dialog.show();
	}

	/**
	 * 大图浏览剧照，从点击的一张开始
	 */
	private void showPosters(int position) {
		// Original-image names are taken in poster order, so the index of the tapped thumbnail is
		// the gallery's start position.
		String[] imgName = new String[posters.size()];
		for (int i = 0; i < imgName.length; i++) {
			imgName[i] = posters.get(i).getOriginalImgName();
		}
		final Dialog dialog = new Dialog(getParent(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		View view = getLayoutInflater().inflate(R.layout.postergallery, null);
		Gallery gallery = (Gallery) view.findViewById(R.id.posterGallery);
		gallery.setAdapter(new PosterGalleryAdapter(this, imgName, position));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				// Any tap on a large image closes the viewer.
				dialog.cancel();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	private void returnToFirstActivity() {
		Intent intent = new Intent(this, FirstActivity.class);
		Window w = FirstGroupTab.group.getLocalActivityManager().startActivity("FirstActivity", intent);
		FirstGroupTab.group.setContentView(w.getDecorView());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToFirstActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 加载一页评论，参数为起始位置
	 */
	class CommentTask extends AsyncTask<Integer, Integer, ArrayList<Comment>> {
		@Override
		protected ArrayList<Comment> doInBackground(Integer... params) {
			try {
				// Requests COMMENT_SIZE comments starting at params[0]; any exception gives null,
				// which leaves the current list untouched.
				SoapObject result = SoapConnection.getComment(NAME_SPACE, "getComment", otherName,
						String.valueOf(params[0]), String.valueOf(COMMENT_SIZE), URL);
				return ParseSoapObj.getCommentList((SoapObject) result.getProperty(0));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<Comment> result) {
			if (result == null) {
				return;
			}
			// The first page creates the adapter; later pages append to it.
			if (commentAdapter == null) {
				commentAdapter = new CommentAdapter(HotFilmDetailActivity.this, result, null);
			} else {
				commentAdapter.addMoreData(result);
			}
			// 评论列表在滚动页面中，逐行加入
			ll_listview.removeAllViews();
			// Every row is rebuilt from the adapter each time, so the layout always matches the
			// adapter's full contents.
			for (int i = 0; i < commentAdapter.getCount(); i++) {
				ll_listview.addView(commentAdapter.getView(i, null, ll_listview));
			}
			// A short page means no more comments: e.g. 3 returned with COMMENT_SIZE 5 hides the
			// button, while exactly 5 keeps it shown.
			click_load_more_btn.setVisibility(result.size() < COMMENT_SIZE ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * 发表评论（评分、标题、内容），成功后重新加载评论
	 */
	class AddCommentTask extends AsyncTask<String, Integer, SoapObject> {
		private Dialog dialog;

		AddCommentTask(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		protected SoapObject doInBackground(String... params) {
			// Parameters are the rating, title and content in that order, with the user id from
			// LoginParams.
			return SoapConnection.addComment(NAME_SPACE, "addComment", otherName,
					LoginParams.getUserId(HotFilmDetailActivity.this), params[0], params[1], params[2], URL);
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			// Null means the request failed; a generic busy message is shown and the dialog stays
			// open.
			if (result == null) {
				Toast.makeText(HotFilmDetailActivity.this, "系统繁忙，请稍候再试", Toast.LENGTH_SHORT).show();
				return;
			}
			SoapObject obj = (SoapObject) result.getProperty(0);
			// The server's directions text is shown in every case; only callResult "1" closes the
			// dialog and reloads.
			Toast.makeText(HotFilmDetailActivity.this, obj.getProperty("directions").toString(), Toast.LENGTH_SHORT).show();
			if (obj.getProperty("callResult").toString().equals("1")) {
				dialog.dismiss();
				// Dropping the adapter makes the next CommentTask build a fresh list from offset
				// 0, so old pages are replaced rather than appended to.
				commentAdapter = null;
				new CommentTask().execute(0);
			}
		}
	}

	/**
	 * 加载剧照（最多4张缩略图）
	 */
	class PosterTask extends AsyncTask<Void, Integer, ArrayList<FilmPosterName>> {
		@Override
		protected ArrayList<FilmPosterName> doInBackground(Void... params) {
			try {
				// Any failure yields an empty list, which shows the no-poster text.
				SoapObject result = SoapConnection.getFilmPoster(NAME_SPACE, "getFilmPoster", otherName, 1, 0,
						posterImg.length, URL);
				return ParseSoapObj.getFilmPosterNameList((SoapObject) result.getProperty(0));
			} catch (Exception e) {
				e.printStackTrace();
				return new ArrayList<FilmPosterName>();
			}
		}

		@Override
		protected void onPostExecute(ArrayList<FilmPosterName> result) {
			posters = result;
			// The no-poster text shows only when the list is empty, and only thumbnails that
			// received a poster are made visible.
			tv_no_poster.setVisibility(posters.isEmpty() ? View.VISIBLE : View.GONE);
			for (int i = 0; i < posters.size(); i++) {
				String url = Config.getPosterImgUrlPrefix(HotFilmDetailActivity.this) + posters.get(i).getThumbImgName();
				posterImg[i].setVisibility(View.VISIBLE);
				posterImg[i].setTag(url);
				loadImg.addTask(url, posterImg[i]);
			}
			loadImg.doTask();
		}
	}
}
