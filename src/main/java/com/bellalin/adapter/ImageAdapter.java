/*
 * Supplies film covers to a Gallery cover flow. Each cell is an ImageView sized from the screen
 * dimensions in Config. It first shows a reflected placeholder made from the init drawable by
 * MyImgView. A load for the film's URL (the hot-film prefix plus the image name) is queued through
 * LoadImage unless the view's tag already holds that URL. getView returns the ImageView itself,
 * and loadImage works on the iv field that getView has just set.
 */
package com.bellalin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bellalin.activity.R;
import com.bellalin.data.Config;
import com.bellalin.data.HotFilm;
import com.bellalin.file.ImageMemoryCache;
import com.bellalin.file.LoadImage;
import com.bellalin.util.FileUtils;
import com.bellalin.util.MyImgView;

import java.io.File;
import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
	private Bitmap bmp;
	
	private String imgPath = "WirelessCity/reflectImg/",imgUrlPrefix;
	private String SDPATH;
	private Context mContext;
	
	private String[] imgUrl;
	
	private FileUtils fileUtils = new FileUtils();
	
	/**
	 * filmBean
	 */
	private ArrayList<HotFilm> list;
	
	/**
	 * defaultImg
	 */
	private Bitmap defaultImg;
	
	private File reflectBitmap;
	/**
	 * 图片位置设置
	 */
	private int width, height;
	
	private ImageView iv;
	private BitmapFactory.Options opts = new BitmapFactory.Options();
	
	private int imgPixls = 320 * 480;

	private Bitmap[] bitmap;

	private String[] imgName;
	
	private String path;
	
	private ImageMemoryCache memoryCache;
	
	/*
	 * 调整竖屏电影图片大小
	 */
	private int scrWidth = 800, scrHeight = 480;
	
	private LoadImage loadImg = new LoadImage();

	/**
	 * The placeholder is the reflected init image. The URL prefix and screen size are read once
	 * here, so later changes to them are not seen by this adapter.
	 */
	public ImageAdapter(Context context, ArrayList<HotFilm> list,int width, int height) {
		this.mContext = context;
		this.list = list;
		this.width = width;
		this.height = height;
		defaultImg = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.init);
		defaultImg = MyImgView.createReflectedImage(BitmapFactory.decodeResource(context.getResources(),
				R.drawable.init));
		imgUrlPrefix = Config.getHotFilmImgUrlPrefix(context);
		
		/*
		 * 获取屏幕大小
		 */
		scrWidth = Config.getScrWidth(mContext);
		scrHeight = Config.getScrHeight(mContext);
	}

	@Override
	public int getCount() {
		return (list != null) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		System.out.println("position="+position+" convertView="+convertView);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.cover_flow_item, null);
			// iv is a field shared with loadImage, which uses whatever view getView assigned last.
			iv = (ImageView) convertView.findViewById(R.id.iv);
			convertView.setTag(iv);
		} else {
			// the cover is the ImageView itself, and its tag holds the URL of its image
			iv = (ImageView) convertView.findViewById(R.id.iv);
		}

		// Each cover is 3/5 of the screen width by half the height: on a 480×800 screen that is
		// 288×400.
		iv.setLayoutParams(new Gallery.LayoutParams(scrWidth*3/5,scrHeight/2));
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		
		iv.setImageBitmap(defaultImg);
		// A load is queued only when the tag is absent or holds a different URL than this
		// position's film.
		if (iv.getTag() == null || !iv.getTag().equals(imgUrlPrefix + list.get(position).getFilmImg())) {
			loadImage(position,convertView);
		}
		// The ImageView itself becomes the cell, so a recycled convertView is that ImageView, and
		// findViewById on it returns the view itself.
		return iv;
	}
    
	/**
	 * Must follow getView's assignment of iv for the same position. It tags iv with the URL,
	 * queues it, and runs the task with the context and the cell view.
	 */
	public void loadImage(int position,View view){
			iv.setTag(imgUrlPrefix+ list.get(position).getFilmImg());
			loadImg.addTask(imgUrlPrefix+list.get(position).getFilmImg() , iv);
			loadImg.doTask(mContext,view);
	}
}
