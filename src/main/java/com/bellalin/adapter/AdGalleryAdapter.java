/*
 * Shows the bitmaps of a map in a Gallery, each as a full-width image of fixed height, looked up
 * by decimal index keys ("0", "1", ...). With two or more bitmaps it reports a huge count so the
 * gallery can scroll as if it never ends. getView wraps each position back onto the map with a
 * modulo.
 */
package com.bellalin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bellalin.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 商业信息适配
 */
public class AdGalleryAdapter extends BaseAdapter {
	private Context context;
	private HashMap<String, Bitmap> bitmap;
	private int height;

	/**
	 * 构造函数
	 * @param context
	 * @param bitmap
	 * @param height
	 */
	public AdGalleryAdapter(Context context,Map<String, Bitmap> bitmap ,int height){
		this.context = context;
		if(bitmap!=null){
			// The cast requires a HashMap, and any other Map type throws ClassCastException; a
			// null map leaves the field null, which getCount treats as empty.
			this.bitmap = (HashMap<String, Bitmap>) bitmap;
		}
		this.height = height;
	}
	
	@Override
	public int getCount() {
		if(bitmap==null || bitmap.size()<=0){
			return 0;
		}else if(bitmap.size()==1){
			return 1;
		}else{
			// The virtual count lets the gallery scroll on and on; real positions are folded back
			// in getView.
			return Integer.MAX_VALUE;
		}
			
		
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
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.gallery_item, null);
		}
		ImageView img =(ImageView)convertView.findViewById(R.id.ad_img);
		img.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, height));
		img .setScaleType(ImageView.ScaleType.FIT_XY);
		
		try{
			//填充图片
			img.setImageBitmap(bitmap.get((position%bitmap.size())+""));
		}catch(Exception e){
			e.printStackTrace();
    	}
		return convertView;
	}

	/**
	 * 取得数量
	 * @return
	 */
	public int getItemCount() {
		// Gives the real number of bitmaps rather than the virtual count from getCount.
		return bitmap != null ? bitmap.size() : 0;
	}
}
