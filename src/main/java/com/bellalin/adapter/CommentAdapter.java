/*
 * Shows comments in rows with a score, the phone number as title, the content, a formatted time
 * and the same icon for every row. The list passed in is kept by reference. addMoreData therefore
 * appends to the caller's own list and then refreshes the view. Each row's ViewHolder lives in the
 * row's tag, so its child views are looked up once per inflated row.
 */
package com.bellalin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalin.activity.R;
import com.bellalin.data.Comment;
import com.bellalin.util.TimeUtil;

import java.util.ArrayList;

/**
 * 评论：显示每条评论
 */
public class CommentAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/** 所有评论数据 **/
	private ArrayList<Comment> list;
	private Bitmap[] bitmap;
	private int[] image;
	private Context context;
	private ViewHolder	holder;

	/**
	 * The list must not be null, since its size is read at once; the image array gets one entry
	 * per comment.
	 */
	public CommentAdapter(Context context, ArrayList<Comment> list,Bitmap[] bitmap) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.bitmap=new Bitmap[list.size()];
		this.bitmap=bitmap;
		image=new int[list.size()];
		this.context = context;
		for(int i=0;i<list.size();i++){
			// Every entry starts as the init drawable.
			image[i]=R.drawable.init;
		}
		System.out.println("MyAdapter is create!");
	}

	@Override
	public int getCount() {

		System.out.println("CommentList size="+list.size());
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the Comment itself; getItemId below gives 0 for every row.
		return list.get(position);
	}

	@Override
	public long getItemId(int index) {

		return 0;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		System.out.println("MyAdapter___getView is Start!");
		if (convertView == null) {
			this.holder = new ViewHolder();

			convertView = this.inflater.inflate(R.layout.weibo_list_item, null);
			this.holder.score = (TextView) convertView
					.findViewById(R.id.weibo_score_text);
			this.holder.user_img = (ImageView) convertView
					.findViewById(R.id.weibo_img);
			this.holder.title = (TextView) convertView
					.findViewById(R.id.weibo_title_text);
			this.holder.content = (TextView) convertView
					.findViewById(R.id.weibo_content_text);
			this.holder.time=(TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null entry leaves the recycled row's views as they were.
		if (list.get(position) != null) {
			// A null score leaves the score text untouched.
			if (list.get(position).getScore() != null) {
				holder.score.setText("评分:" + list.get(position).getScore());
			}
			
			holder.title.setText(list.get(position).getPhone());

			holder.content.setText(list.get(position).getContent());
			// The time starts empty, so if TimeUtil throws, the row shows a blank time and not the
			// time of an earlier comment.
			String time="";
			try{
				time=TimeUtil.getFormatedTime(list.get(position).getTime());
			}catch (Exception e) {
				e.printStackTrace();
			}
			holder.time.setText(time);
			// The user image is always the fixed weibo_icon drawable.
			holder.user_img.setImageResource(R.drawable.weibo_icon);
		}
		return convertView;
	}

	/**
	 * 加入后续数据
	 * 
	 * @param moreStatus
	 */
	public void addMoreData(ArrayList<Comment> moreStatus) {
		list.addAll(moreStatus);
		System.out.println("list size="+list.size());
		notifyDataSetChanged();
	}
	
	/**
	 * Caches the five child views of a row; an instance is stored as the row's tag.
	 */
	static class ViewHolder {
		public TextView score, title;
		public TextView content,time;
		public ImageView user_img;
	}
}
