/*
 * Lists films with score, name, main actors, release time, director and poster. It uses the same
 * load-more scheme as the cinema list: the hosting Context must implement IAdapter, and loadMore
 * is called once when the last row is drawn, re-armed only after the list grows. Each poster first
 * shows the init placeholder. Its URL, the Config prefix plus the film's image name, is then set
 * as the ImageView's tag and queued on LoadImage, which is run at once.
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
import com.bellalin.data.Config;
import com.bellalin.data.HotFilm;
import com.bellalin.file.ImageMemoryCache;
import com.bellalin.file.LoadImage;
import com.bellalin.impl.IAdapter;

import java.util.ArrayList;

public class FilmDetailAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/** 显示所有电影数据 **/
	private ArrayList<HotFilm> list = new ArrayList<HotFilm>();
	private int[] image;
	private IAdapter ac;
	private int count = 0;
	private int size;
	private Context con;
	private LoadImage loadImg;
	
	private ImageMemoryCache memoryCache;
	
	private Bitmap bitmap;
	private ViewHolder	holder;
	
	static class ViewHolder {
		public TextView film_score;
		public ImageView film_img;
		public TextView film_name,film_starring,film_showTime,film_director;	
	}
	
	
	/**
	 * Copies the given films, records the starting size for the load-more check and creates the
	 * image loader; the context must implement IAdapter or the cast throws.
	 */
	public FilmDetailAdapter(Context context,ArrayList<HotFilm> list){
		loadImg = new LoadImage();
		this.inflater = LayoutInflater.from(context);
		this.ac = (IAdapter) context;
		this.list.addAll(list);
		this.con = context;
		this.size = list.size();
		this.memoryCache = new ImageMemoryCache();
		System.out.println("MyAdapter is create!");
		
	}

	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// count resets only when the list has grown past the recorded size, so redrawing the last
		// row before new data arrives does not call loadMore again. Example: with 10 films, row 9
		// triggers once; after 10 more arrive, row 19 triggers.
		if (list.size() > size) {
			count = 0;
			size = list.size();
		}
		if (position == list.size() - 1 && count == 0) {
			ac.loadMore();
			count++;
		}
		
		if (convertView == null) {
			this.holder = new ViewHolder();
			
			convertView = this.inflater.inflate(R.layout.movies_row, null);
			this.holder.film_score = (TextView) convertView.findViewById(R.id.film_score);
			this.holder.film_img = (ImageView) convertView.findViewById(R.id.film_img);
			this.holder.film_name = (TextView) convertView.findViewById(R.id.film_name_text);
			this.holder.film_starring = (TextView) convertView.findViewById(R.id.film_actors_text);
			this.holder.film_showTime = (TextView) convertView.findViewById(R.id.film_release_time_text);
			this.holder.film_director = (TextView) convertView.findViewById(R.id.film_director_text);
			convertView.setTag(holder);
		} else {
			this.holder = (ViewHolder) convertView.getTag();
		}
		
		// A null entry skips all binding.
		if(list.get(position)!=null){
			// 评分
			if (list.get(position).getScore() != null) {
				// A film without a score clears the recycled row's.
				this.holder.film_score.setText(list.get(position).getScore());
			} else {
				this.holder.film_score.setText("");
			}

			// 电影名
			holder.film_name.setText(list.get(position).getFilmName());

			// 主要演员
			holder.film_starring.setText("主要演员："+list.get(position).getStarring());

			// 上映时间
			holder.film_showTime.setText("上映时间："+list.get(position).getShowTimeLayout());

			// 导演
			holder.film_director.setText("导演："+list.get(position).getDirector());

			// 图片
			holder.film_img.setImageResource(R.drawable.init);
			
			//addCacheImage
			if(list.get(position).getFilmImg()!=null){
				// The tag is set to the full URL before queueing, so the ImageView records which
				// image it now expects.
				final String imgUrlPrefix = Config.getUpComingFilmImgUrlPrefix(con);
				holder.film_img.setTag(imgUrlPrefix+list.get(position).getFilmImg());
				System.out.println("holder.film_img:"+holder.film_img);
				loadImg.addTask(imgUrlPrefix+list.get(position).getFilmImg(),holder.film_img);
				// doTask runs after each addTask, so each bound row with an image starts its own
				// load.
				loadImg.doTask();
			}
		}
		
		return convertView;
	}
	
	
	/**
	 * 加入后续数据
	 * 
	 * @param moreStatus
	 */
	public void addMoreData(ArrayList<HotFilm> moreStatus) {
		// Appends without sorting, unlike the cinema list; the longer list re-arms load-more on
		// the next getView.
		list.addAll(moreStatus);
		notifyDataSetChanged();
	}
}
