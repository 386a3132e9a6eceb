/*
 * Feeds a list view with microblog posts read straight from a JSON array, one row per element of
 * statuses. getView reuses each row's ViewHolder, reads the user name, avatar, time, text, source
 * and counts from the element, fills an optional reposted block, and hands every image URL to one
 * shared LoadImage after showing a placeholder. addMoreData(JSONArray) grows the same array in
 * place and refreshes the list. Tapping a thumbnail that has a larger picture opens that picture
 * in a dialog through LoadLargeImgListener. The list-based constructor and addMoreData(List) work
 * on statusList, but the row count comes only from statuses.
 */
package com.bellalin.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellalin.activity.R;
import com.bellalin.data.MyWeibo;
import com.bellalin.file.LoadImage;
import com.bellalin.util.TimeUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicAdapter extends BaseAdapter{

	private ViewHolder holder;
	private LayoutInflater inflater;
	private Context context;
	private List<MyWeibo> statusList;
	/**
	 * Backing data for every row; getView reads elements by position, and addMoreData appends to
	 * this same array object.
	 */
	private JSONArray statuses;
	private MyWeibo myWeibo;
	private ArrayList<MyWeibo> myWeiboList;
	HashMap<Integer, View> viewList;
	private StringBuilder ids;
	/**
	 * One loader is shared by all rows and by the enlarge dialogs, so every image request from
	 * this adapter goes through the same queue.
	 */
	private LoadImage loadImg = null;
	private Handler handler;
	/**
	 * Index where the next oversized batch starts copying. It is updated to the length of each
	 * batch passed to addMoreData(JSONArray).
	 */
	private int lastLenght = 25;
	
	/**
	 * Leaves statuses null, so getCount returns 0 for this adapter until setData supplies an
	 * array.
	 */
	public TopicAdapter(Context context, List<MyWeibo> statusList) {

		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.statusList = statusList;
		myWeiboList = new ArrayList<MyWeibo>();
		viewList = new HashMap<Integer, View>();
		this.loadImg = new LoadImage();
		// Created on the constructing thread, so a message posted to it from another thread is
		// handled there, where the list can be refreshed.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				System.out.println("加载后的长度："+statuses.length());
				notifyDataSetChanged();
				super.handleMessage(msg);
			}
		};
	}
	public TopicAdapter(Context context, JSONArray statuses) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.statuses = statuses;
		this.loadImg = new LoadImage();
		// When a message arrives, this tells the list the data is invalid rather than merely
		// changed.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				notifyDataSetInvalidated(); 
				
			}
		};
	}
	
	
	@Override
	public int getCount() {
		return statuses == null ? 0 : statuses.length();
	}

	@Override
	public Object getItem(int position) {
		return statusList.get(position).toString();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		

			// A new row is inflated only when there is no recycled view. Its child views are
			// looked up once and cached in the tag, and recycled rows reuse that holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.topicsdetail_row, null);
				holder = new ViewHolder();
				holder.weibo_icon_img = (ImageView) convertView.findViewById(R.id.weibo_icon_img);						//头像
				holder.weibo_name_text = (TextView) convertView.findViewById(R.id.weibo_name_text);						//名称
				holder.weibo_content_text = (TextView) convertView.findViewById(R.id.weibo_content_text);				//微博内容
				holder.weibo_thumbnail_pic = (ImageView) convertView.findViewById(R.id.weibo_thumbnail_pic);			//图片
				holder.weibo_time_text = (TextView) convertView.findViewById(R.id.weibo_time_text);						//微博发布时间
				holder.zhuanfa_weibo_text = (TextView) convertView.findViewById(R.id.zhuanfa_weibo_text);				//转发微博内容
				holder.zhuanfa_weibo_image = (ImageView) convertView.findViewById(R.id.zhuanfa_weibo_image);			//转发微博图片
				holder.weibo_origin_text = (TextView) convertView.findViewById(R.id.weibo_origin_text);					//微博来源
				holder.pinglun_num_text = (TextView) convertView.findViewById(R.id.pinglun_num_text);					//评论数
				holder.zhuanfa_num_text = (TextView) convertView.findViewById(R.id.zhuanfa_num_text);					//转发数
				holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
				
				convertView.setTag(holder);
			} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		try {
			// Any JSONException in this block skips the rest of the filling, and the view is
			// returned with whatever content it already had.
			if (statuses.length()>0 && statuses.getJSONObject(position) != null) {

				// 封装数据
				String nameStr = null;		//昵称
				// Each field is read in its own try block, so a missing key leaves only that value
				// null and the other fields are still shown.
				try {
					nameStr =statuses.getJSONObject(position).getJSONObject("user").getString("name");
				} catch (JSONException e1) {
					e1.printStackTrace();
				} 
				String iconStr = null;		//头像
				try {
					iconStr = statuses.getJSONObject(position).getJSONObject("user").getString("profile_image_url");
				} catch (JSONException e1) {
					e1.printStackTrace();
				} 
				String timeStr = null;		//时间
				try {
					timeStr = statuses.getJSONObject(position).getString("created_at");
					// The raw creation time is replaced by TimeUtil's rendering of it against the
					// current moment. On a parse failure the raw string from the JSON is kept.
					timeStr = TimeUtil.getCreateTime(timeStr, new Date());
				} catch (JSONException e2) {
					e2.printStackTrace();
				} catch (ParseException e3) {
					e3.printStackTrace();
				}
				
				String textStr = null;		//微博原创内容
				try {
					textStr = statuses.getJSONObject(position).getString("text");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
					
				String sourceStr = null;		//来源
				try {
					sourceStr = statuses.getJSONObject(position).getString("source");
					//转换为文本
					sourceStr = Html.fromHtml(sourceStr).toString();
				} catch (JSONException e1) {
					e1.printStackTrace();
				} 
				
				String reposts_countStr =null;		//转发数
				try {
					reposts_countStr = statuses.getJSONObject(position).getString("reposts_count");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				String comments_countStr = null;		//评论数
				try {
					comments_countStr = statuses.getJSONObject(position).getString("comments_count");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String thumbnail_picStr = null;		//原创图片
				try {
				// The picture keys are optional; without them the strings stay null, and the image
				// view is hidden further down.
				if(statuses.getJSONObject(position).has("thumbnail_pic")){	
					thumbnail_picStr = statuses.getJSONObject(position).getString("thumbnail_pic");
					System.out.println("小型图片地址："+thumbnail_picStr);
				}
				} catch (JSONException e3) {
					e3.printStackTrace();
				}
				
				String bmiddle_picStr = null; 		//点击原创图片时获取到的大图
				try {
				if(statuses.getJSONObject(position).has("bmiddle_pic")){	
					bmiddle_picStr = statuses.getJSONObject(position).getString("bmiddle_pic");
					System.out.println("中型图片地址："+bmiddle_picStr);
				}
				} catch (JSONException e3) {
					e3.printStackTrace();
				}
				
				// A recycled row may still show a previous post's repost block, so the block is
				// hidden first and shown again only when this post has one.
				holder.linearLayout.setVisibility(View.GONE);	//先隐藏转发信息
				JSONObject retweeted_status = null;		//定义一个存储转发微博内容的JSONObject对象
				
				if(statuses.getJSONObject(position).has("retweeted_status")){
					System.out.println("第"+position+"项有转发：");
					
					retweeted_status = statuses.getJSONObject(position).getJSONObject("retweeted_status");
				
					if(retweeted_status != null){
						holder.linearLayout.setVisibility(View.VISIBLE);
					 	try {
					 			String textStr1 = retweeted_status.getString("text");
					 			// The reposted text is prefixed with "@name:" so the original
					 			// author appears in front of it.
					 			textStr1 = "@"+retweeted_status.getJSONObject("user").getString("name")+":" + textStr1;
					 			//使名称与后面的转发内容字体颜色不同
					 			SpannableStringBuilder style=new SpannableStringBuilder(textStr1);   
					 			// The blue span covers the name plus the "@" and ":" around it.
					 			// For a user named "Ann", the text starts with "@Ann:" and the
					 			// span runs over 0..5.
					 			style.setSpan(new ForegroundColorSpan(Color.BLUE), 0, retweeted_status.getJSONObject("user").getString("name").length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
								holder.zhuanfa_weibo_text.setText(style);	//显示的是转发名和转发内容
								System.out.println("第"+position+"项的转发内容为："+textStr1);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						holder.zhuanfa_weibo_text.setVisibility(View.VISIBLE);
					}else{
						holder.zhuanfa_weibo_text.setVisibility(View.GONE);
						holder.linearLayout.setVisibility(View.GONE);
					}
					
					// These default to empty strings, so a repost without pictures hides the
					// repost image view.
					String thumbnail_pic = "";		//图片
					try {
					if(retweeted_status.has("thumbnail_pic")){	
						thumbnail_pic = retweeted_status.getString("thumbnail_pic");
					}
					} catch (JSONException e3) {
						e3.printStackTrace();
					}
					
					String bmiddle_pic = ""; 		//点击转发图片时获取到的大图
					try {
					if(retweeted_status.has("bmiddle_pic")){	
						bmiddle_pic = retweeted_status.getString("bmiddle_pic");
					}
					} catch (JSONException e3) {
						e3.printStackTrace();
					}
					
					if(thumbnail_pic != null && !thumbnail_pic.equals("")){
						holder.zhuanfa_weibo_image.setVisibility(View.VISIBLE);
						// The URL is stored on the view and the placeholder is set before the load
						// is queued. This keeps a recycled view from showing the old picture while
						// the new one loads.
						holder.zhuanfa_weibo_image.setTag(thumbnail_pic);
						holder.zhuanfa_weibo_image.setImageResource(R.drawable.pic_loading);
						//通过当前的类的面向对象图片加载类加载图片
						loadImg.addTask(thumbnail_pic, holder.zhuanfa_weibo_image);
						loadImg.doTask();
						
						//为ImageView的响应事件添加监听者
						if(bmiddle_pic != null && !bmiddle_pic.equals("")){
							holder.zhuanfa_weibo_image.setOnClickListener(new LoadLargeImgListener(bmiddle_pic));
						}else{
							holder.zhuanfa_weibo_image.setOnClickListener(null);
							holder.zhuanfa_weibo_image.setClickable(false);
						}
					}else{
						holder.zhuanfa_weibo_image.setVisibility(View.GONE);
					}
					
					System.out.println("转发微博为》》》》》》："+retweeted_status);
				}
				
				holder.weibo_name_text.setText(nameStr);		//微博名
				// The avatar always restarts from the default icon before its load is queued, for
				// the same recycling reason as the post pictures.
				holder.weibo_icon_img.setTag(iconStr);
				//设定默认加载图片
				holder.weibo_icon_img.setImageResource(R.drawable.icon);
				loadImg.addTask(iconStr,holder.weibo_icon_img);
				loadImg.doTask();
				holder.weibo_time_text.setText(timeStr);		//微博创建时间
				holder.weibo_content_text.setText(textStr);		//原创微博内容
				holder.weibo_origin_text.setText("来源:"+sourceStr);		//来源
				holder.zhuanfa_num_text.setText("转发:"+reposts_countStr);		//转发
				holder.pinglun_num_text.setText("评论:"+comments_countStr);	//评论
				
				// The post's own thumbnail follows the same show, placeholder, load and
				// click-wiring rules as the repost image.
				if(thumbnail_picStr != null && !thumbnail_picStr.equals("")){
					holder.weibo_thumbnail_pic.setVisibility(View.VISIBLE);
					holder.weibo_thumbnail_pic.setTag(thumbnail_picStr);
					holder.weibo_thumbnail_pic.setImageResource(R.drawable.pic_loading);
					//通过当前的类的面向对象图片加载类加载图片
					loadImg.addTask(thumbnail_picStr, holder.weibo_thumbnail_pic);
					loadImg.doTask();
					
					//为ImageView的响应事件添加监听者
					if(bmiddle_picStr != null && !bmiddle_picStr.equals("")){
						holder.weibo_thumbnail_pic.setOnClickListener(new LoadLargeImgListener(bmiddle_picStr));
					}else{
						holder.weibo_thumbnail_pic.setOnClickListener(null);
						holder.weibo_thumbnail_pic.setClickable(false);
					}
				}else{
					holder.weibo_thumbnail_pic.setVisibility(View.GONE);
				}
				
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		
		return convertView;
	}
	public ArrayList<MyWeibo> getMyWeiboList(){
		return myWeiboList;
	}
	public void setData(JSONArray statuses){
		this.statuses = statuses;
	}
	
	/**
	 * Only has an effect for the list-based constructor. With a null statusList the new items are
	 * dropped.
	 */
	public void addMoreData(List<MyWeibo> addmore){
		if(statusList != null){
			statusList.addAll(addmore);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Appends to the current array in place. Null or empty input, or no array yet (the first
	 * load failed), changes nothing.
	 */
	public void addMoreData(JSONArray temp_statuses){
		if(temp_statuses != null && temp_statuses.length()>0 && statuses != null){
			System.out.println("加载前的长度："+statuses.length());
			
			// Batches longer than 25 are copied from lastLenght onward. Shorter batches are copied
			// whole. For example, with lastLenght 25, a 50-element batch appends indices 25..49
			// and sets lastLenght to 50; a following 75-element batch appends 50..74.
			if(temp_statuses.length()>25){
				for(int i=lastLenght;i<temp_statuses.length();i++){
					try {
						// A failing element is logged and skipped, and copying continues with the
						// next index.
						statuses.put(temp_statuses.get(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else{
				for(int i=0;i<temp_statuses.length();i++){
					try {
						statuses.put(temp_statuses.get(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// The list is refreshed once after the whole batch has been appended, not after each
			// element.
			notifyDataSetChanged();
			lastLenght = temp_statuses.length();
			System.out.println("加载后的长度："+statuses.length());
		}
	}
	
	/**
	 * <p><b>添加一个监听ImageView响应事件的类</b></p>
	 */
	class LoadLargeImgListener implements OnClickListener{
		
		private String url = "";
		
		public LoadLargeImgListener(String url){
			this.url = url;
		}
		
		@Override
		public void onClick(View v) {
			//放大图片后的容器
			final View largeImgView = LayoutInflater.from(context).inflate(R.layout.dialog_photo, null);
			final Dialog dialog = new Dialog(context,R.style.dialog);

			final ImageView img = (ImageView) largeImgView.findViewById(R.id.big_image); 
			final ProgressBar pb = (ProgressBar) largeImgView.findViewById(R.id.pb);
			dialog.getWindow().setContentView(largeImgView);
			img.setImageResource(R.drawable.pic_loading_m);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			
			img.setTag(url);
			
			loadImg.addTask(url, img,pb);
			loadImg.doTask();
			
			// Tapping anywhere on the dialog's content closes it, as does touching outside the
			// dialog.
			largeImgView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					dialog.cancel();
				}
			});
		}

	}
	
			
	/**
	 * Caches a row's child views in the row's tag so getView does not look them up again on each
	 * bind.
	 */
	public class ViewHolder {
		public ImageView weibo_icon_img;			//微博用户的icon
		public TextView weibo_name_text;			//微博发布者的名字
		public TextView weibo_content_text;			//微博的正文
		public ImageView weibo_thumbnail_pic;		//微博的图片
		public TextView weibo_time_text;			//微博的发布时间
		public TextView zhuanfa_weibo_text;			//微博转发的内容
			public ImageView zhuanfa_weibo_image;		//微博转发的图片
		public TextView weibo_origin_text;			//微博来源
		public TextView zhuanfa_num_text;			//微博的转发数
		public TextView pinglun_num_text;			//微博的评论数
		/**
		 * Container of the repost block, shown or hidden as a whole.
		 */
		public LinearLayout linearLayout;
	}
}
