/*
 * Supplies full-screen poster views for a Gallery, each loaded asynchronously from a URL built
 * from a configured prefix and a name from imgName. The constructor reads screen size and other
 * settings from Config once. getView reuses rows through a ViewHolder in the view's tag, queues
 * the poster URL with the shared LoadImage and starts the load right away.
 */
package com.bellalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bellalin.activity.R;
import com.bellalin.data.Config;
import com.bellalin.file.LoadImage;
import com.bellalin.util.FileUtils;

public class PosterGalleryAdapter extends BaseAdapter {
	private Context context;
	private String[] imgName;
	private LayoutInflater inflater;
	private LoadImage loadImg;
	private ImageView imageView;
	private FileUtils fileUtils = new FileUtils();
	private String path;
	private String SDPATH;
	private int scrWidth, scrHeight;
	private int currentPos;

	public PosterGalleryAdapter(Context context, String[] imgName, int currentPos) {
		this.context = context;
		path = Config.getPath(context);
		SDPATH = Config.getSDPATH(context);
		scrWidth = Config.getScrWidth(context);
		scrHeight = Config.getScrHeight(context);
		loadImg = new LoadImage();
		inflater = LayoutInflater.from(context);
		// Index of the image that position 0 shows; later positions continue from it.
		this.currentPos = currentPos;
		this.imgName = imgName;
	}

	public int getCount() {
		return imgName != null ? imgName.length : 0;
	}

	public Object getItem(int position) {
		return 0;
	}

	public long getItemId(int position) {
		return 0;
	}

	public class ViewHolder {
		ImageView iv;
		ProgressBar pb;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.poster_gallery_item, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.pb = (ProgressBar) convertView.findViewById(R.id.pb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String posterImgUrlPrefix = Config.getPosterImgUrlPrefix(context);
		// Offsets by currentPos and wraps with the modulo, so with 5 names and currentPos 3,
		// position 4 shows name 7 % 5 = 2.
		String posterImgUrl = posterImgUrlPrefix + imgName[(currentPos + position) % imgName.length];

		holder.pb.setVisibility(View.GONE);
		holder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
		// Each item is sized to the full screen dimensions read from Config.
		convertView.setLayoutParams(new Gallery.LayoutParams(scrWidth, scrHeight));
		System.out.println("position=" + position);

		// The tag is set to the same URL handed to the loader, recording which poster this
		// recycled view is now bound to.
		holder.iv.setTag(posterImgUrl);
		loadImg.addTask(posterImgUrl, holder.iv, holder.pb);

		loadImg.doTask(convertView);
		return convertView;
	}

}
