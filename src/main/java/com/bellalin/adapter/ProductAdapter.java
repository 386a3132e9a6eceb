/*
 * Binds a copy of a Product list to movies_row rows that show director, name, main actors, release
 * date and a poster image. getView fills views cached in a ViewHolder and resets the poster to a
 * default drawable. When the product has an image path, it queues that URL with the adapter's
 * LoadImage and starts the load. The context passed in must also implement IAdapter.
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
import com.bellalin.data.Product;
import com.bellalin.file.LoadImage;
import com.bellalin.impl.IAdapter;

import java.util.ArrayList;

/**
 * 电影表格类
 */

public class ProductAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Product> list = new ArrayList<Product>();
	/**
	 * Set by a cast in the constructor; a context that does not implement IAdapter throws
	 * ClassCastException there.
	 */
	private IAdapter ac;
	private ViewHolder holder;
	private Context con;
	private int count = 0;
	private int size;
	private Bitmap bitmap;// 电影图片
	private Bitmap defaultImg;
	private LoadImage loadImg;
	private String imgUrlPrefix = "http://www.films.example/HotFilm/upload/TopProductImg/";

	static class ViewHolder {
		public ImageView film_img;
		public TextView film_name;
		public TextView film_director;
		public TextView film_starring;// 主演
		public TextView film_showTime;
	}

	public ProductAdapter(Context context, ArrayList<Product> list) {
		this.inflater = LayoutInflater.from(context);
		this.ac = (IAdapter) context;
		this.con = context;
		// Items are copied into this adapter's own list, so later adds or removes on the caller's
		// list don't change the rows. A null list leaves it empty with size 0.
		if (list != null) {
			this.list.addAll(list);
			size = list.size();
		}
		loadImg = new LoadImage();
		// Replaces the field's initial prefix, so every image URL built in getView uses this
		// value.
		imgUrlPrefix = "http://203.0.113.10:9080/HotFilm/upload/TopProductImg/";
		System.out.println("MyAdapter is create!");
	}

	@Override
	public int getCount() {
		// Counts the copied items, not the caller's list.
		return list != null ? list.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.movies_row, null);
			holder.film_director = (TextView) convertView
					.findViewById(R.id.film_director_text);
			holder.film_img = (ImageView) convertView
					.findViewById(R.id.film_img);
			holder.film_name = (TextView) convertView
					.findViewById(R.id.film_name_text);
			holder.film_starring = (TextView) convertView
					.findViewById(R.id.film_actors_text);
			holder.film_showTime = (TextView) convertView
					.findViewById(R.id.film_release_time_text);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		if (list.get(position) != null) {

			Product aProduct = list.get(position);
			holder.film_director.setText("导演：" + aProduct.getcooker());
			holder.film_name.setText(list.get(position).getproductName());
			holder.film_starring.setText("主要演员：" + list.get(position).getremark());
			// Keeps the part before the first "T", so a date-time value shows only its date part;
			// a value without "T" is shown whole.
			String time = list.get(position).getTime().split("T")[0];
			holder.film_showTime.setText("上映时间：" + time);

			// Resets the image first, so a recycled row whose product has no image path shows the
			// default instead of the previous row's poster.
			holder.film_img.setImageResource(R.drawable.init);
			if (!(list.get(position).getimagePath() == null) && !list.get(position).getimagePath().equals("")) {
				// The tag holds the full URL that is also passed to addTask for this view.
				holder.film_img.setTag(imgUrlPrefix
						+ list.get(position).getimagePath());

				loadImg.addTask(imgUrlPrefix + list.get(position).getimagePath(),
						holder.film_img);
				// Starts loading right after queueing, once for each bound row that has an image
				// path.
				loadImg.doTask();
			}

		}

		return convertView;

	}


}
