/*
 * Loads bitmaps into image views off the main thread, looking first in a memory cache that all
 * instances share, then in a file cache, then on the network. Callers queue views by URL with an
 * addTask method, then call a doTask method. That submits one Callable per queued view to a
 * ten-thread pool and clears the queue. Each Callable fetches its bitmap and posts it to a
 * TaskHandler. The handler sets the bitmap only if the view's tag still equals the URL, then hides
 * any progress bar recorded for that URL.
 */
package com.bellalin.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bellalin.activity.R;
import com.bellalin.net.DownloadImage;
import com.bellalin.util.MyImgView;

import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 加载图片
 * */
public class LoadImage {

	//图片任务队列
	private Map<String, ImageView> taskMap;
	
	/**
	 * Progress bar for each URL. Only the three-argument addTask fills it, and TaskHandler removes
	 * an entry once that URL's bitmap has been shown.
	 */
	private Map<String, ProgressBar> progressBarMap;
	
	/**
	 * Static, so every LoadImage shares one memory cache; the constructor creates it only on first
	 * use.
	 */
	private static ImageMemoryCache memoryCache;
	private ImageFileCache fileCache;
	
	/**
	 * At most ten loads run at once, and later tasks wait in the pool's queue; each instance has
	 * its own pool.
	 */
	private ExecutorService executorService =
			Executors.newFixedThreadPool(10);
	
	public LoadImage(){
		if (memoryCache == null) {
			memoryCache = new ImageMemoryCache();
		}
		fileCache = new ImageFileCache();
		taskMap = new HashMap<String, ImageView>();
		progressBarMap = new HashMap<String, ProgressBar>();
	}
	
	/**
	 * 添加一批任务
	 * @param url 下载地址
	 * @param img 显示图片的图片控件
	 */
	public void addTask(String url, ImageView img){
 
		// On a memory hit the bitmap is set at once on the calling thread and nothing is queued.
		Bitmap bitmap = memoryCache.getBitmapFromCache(url);
		System.out.println("从内存缓存获取！");
		
		if (bitmap != null) {
			img.setImageBitmap(bitmap);
		} else {
			synchronized (taskMap) {
				// Only the first view queued for a URL is kept; a later view for the same URL is
				// dropped until a doTask call clears the map.
				if(!taskMap.containsKey(url)){
			    	taskMap.put(url, img);
			    }
			}
		}
	}
	
	//不适用内存缓存
	public void addTaskNotUseMemoryCache(String url, ImageView img){
				synchronized (taskMap) {
					if(!taskMap.containsKey(url)){
				    	taskMap.put(url, img);
				    }
				}	 		
	}
	/**
	 * 添加一批任务，并显示一个对应的进度条
	 * @param url 下载地址
	 * @param img 显示图片的图片控件
	 * @param pb 进度条
	 */
	public void addTask(String url, ImageView img,ProgressBar pb){
		// The bar is shown before the lookup and hidden again straight away on a memory hit.
		pb.setVisibility(View.VISIBLE);
		Bitmap bitmap = memoryCache.getBitmapFromCache(url);
		System.out.println("从内存缓存获取！");
		if (bitmap != null) {
			img.setImageBitmap(bitmap);
			if(pb!=null){
				pb.setVisibility(View.GONE);
			}
		} else {
			synchronized (taskMap){
				if(!taskMap.containsKey(url)){
			    	taskMap.put(url, img);
			    }
				// Recorded under the same lock as the view, so TaskHandler can find the bar by URL
				// and hide it.
				if(!progressBarMap.containsKey(url)){
					progressBarMap.put(url, pb);
				}
			}
		}
	} 	 	
 	
	/**
	 * 全部开始执行任务
	 */
	public void doTask(){
		// The lock is held while submitting, so concurrent addTask calls wait until the queue has
		// been submitted and cleared.
		synchronized (taskMap) {
			 Collection<ImageView> con = taskMap.values();
			 for(ImageView i:con){
				 // The URL passed on is the view's tag, not the map key; views without a tag are
				 // skipped, so each view's tag must be set to its URL.
				 if((i!= null)&&(i.getTag()!=null))
				     loadImage((String)i.getTag(),i);
			 }
			 taskMap.clear();
		}
	}
	
	//listView使用
	public void doTask(View view){
		// Passes the parent view so the handler can look up the target again by tag when the
		// result arrives.
		synchronized (taskMap) {
			 Collection<ImageView> con = taskMap.values();
			 for(ImageView i:con){
				 if((i!= null)&&(i.getTag()!=null))
				     loadImage((String)i.getTag(),i,view);
			 }
			 taskMap.clear();
		}
	}
	
	//不适用内存缓存
	public void doTaskNotUseMemoryCache(){
		synchronized (taskMap) {
			 Collection<ImageView> con = taskMap.values();
			 for(ImageView i:con){
				 if((i!= null)&&(i.getTag()!=null))
					 loadImageNotUseMemoryCache((String)i.getTag(),i);
			 }
			 taskMap.clear();
		}
	}
	
	/**
	 * Same as doTask, but each view gets the reflected form of its image.
	 */
	public void doTask(Context context,View view){
		synchronized (taskMap){
			Collection<ImageView> con = taskMap.values();
			for(ImageView i:con){
				 if((i!= null)&&(i.getTag()!=null)){
				     loadReflectImage((String)i.getTag(),i,context,view);
				 }
			}
			taskMap.clear();
		}
	}
	
	/**
	 * 加载图片资源
	 * @param url 下载地址
	 * @param imv 显示图片的图片控件
	 * */
	private void loadImage(String url,ImageView imv){
		// The handler is built here, on the thread calling doTask, so by Handler rules its
		// messages run on that thread's looper; calling from the main thread lets handleMessage
		// touch views.
		executorService.submit(new TaskWithResult(new TaskHandler(url, imv), url));
	}
	
	//listView使用
	private void loadImage(String url,ImageView imv,View view){
		executorService.submit(new TaskWithResult(new TaskHandler(url, imv,view), url));
	}
	
	//listView不适用内存缓存
	private void loadImageNotUseMemoryCache(String url,ImageView imv){
		executorService.submit(new TaskWithResultNotUseCache(new TaskHandler(url, imv),url));
	}
	private void loadReflectImage(String url,ImageView imv,Context context,View view){
		executorService.submit(new ReflectTaskWithResult(new TaskHandler(url, imv,view), url,context));
	}
	
	/**
	 * 获取bitmap
	 * @param url 地址
	 * @return bitmap
	 * */
	public Bitmap getBitmap(String url) throws OutOfMemoryError, FileNotFoundException{
		// 从内存缓存中获取图片
		Bitmap result = memoryCache.getBitmapFromCache(url);
		// Looks in memory, then the file cache, then the network, and returns null if all three
		// miss. A file hit is added to memory; a download is stored in both caches. On a URL's
		// first call both caches miss, and the next call gets it from memory.
		if(result != null)
			System.out.println("从内存缓存获取***");
		if (result == null) {
			// 文件缓存中获取
			result = fileCache.getImage(url);
			if(result != null)
				System.out.println("从文件缓存获取***");
			if (result == null) {
				// 从网络获取
				result = DownloadImage.loadRmoteImage(url);
				if(result != null)
					System.out.println("从网络获取***");			
				if (result != null) {
					memoryCache.addBitmapToCache(url, result);
					fileCache.saveBmpToSd(result, url);
				}
			} else {
				// 添加到内存缓存
				memoryCache.addBitmapToCache(url, result);
			}
		}
		return result;
	}
	
	/**
	 * 获取bitmap
	 * @param url 地址
	 * @return bitmap
	 * */
	public Bitmap getBitmapNotUseMemoryCache(String url) throws OutOfMemoryError, FileNotFoundException{
		// Skips the memory lookup, but hits from the file cache or network are still written into
		// the memory cache.
		Bitmap result = null;
		if (result == null) {
			// 文件缓存中获取
			result = fileCache.getImage(url);
			if(result != null)
				System.out.println("从文件缓存获取***");
			if (result == null) {
				// 从网络获取
				result = DownloadImage.loadRmoteImage(url);
				if(result != null)
					System.out.println("从网络获取***");			
				if (result != null) {
					memoryCache.addBitmapToCache(url, result);
					fileCache.saveBmpToSd(result, url);
				}
			} else {
				// 添加到内存缓存
				memoryCache.addBitmapToCache(url, result);
			}
		}
		return result;
	}
	
	/**
	 * The file cache holds the plain image, while the memory cache holds the reflected one under
	 * the same URL key. A failed download falls back to the reflected R.drawable.init and caches
	 * it under the URL, so later calls return it from memory without downloading again.
	 */
	public Bitmap getBitmap(String url,Context con) throws OutOfMemoryError, FileNotFoundException{
		// 从内存缓存中获取图片
		Bitmap reflectBitmap = memoryCache.getBitmapFromCache(url);
		if(reflectBitmap != null)
			System.out.println("从内存缓存获取***");			
		if (reflectBitmap == null) {
			// 文件缓存中获取
			Bitmap result = fileCache.getImage(url);
			if (result != null) {
				reflectBitmap = MyImgView.createReflectedImage(result);
			}
			if(reflectBitmap != null)
				System.out.println("从文件缓存获取***");			
			if (reflectBitmap == null) {
				// 从网络获取
				result = DownloadImage.loadRmoteImage(url);
				if(result != null){
					System.out.println("从网络获取***");			
					reflectBitmap = MyImgView.createReflectedImage(result);
					memoryCache.addBitmapToCache(url,reflectBitmap);
					fileCache.saveBmpToSd(result, url);
				}else{
					reflectBitmap = MyImgView.createReflectedImage(BitmapFactory.decodeResource(con.getResources(), R.drawable.init));
					memoryCache.addBitmapToCache(url, reflectBitmap);
				}
			} else {
				// 添加到内存缓存
				memoryCache.addBitmapToCache(url, reflectBitmap);
			}
		}
		return reflectBitmap;
	}
 
	/**
	 * 
	 *用于加载图片任务线程类
	 */
	private class TaskWithResult implements Callable<String>{
		
		private String url;
		private Handler handler;
		
		public TaskWithResult(Handler handler,String url){
			this.url = url;
			this.handler = handler;
		}
		
		/**
		 * Runs on a pool thread. A null bitmap sends no message, so the view keeps its image and
		 * any bar stays visible; an exception ends up only in the discarded Future.
		 */
		public String call() throws Exception {
			Message msg = new Message();
			msg.obj = getBitmap(url); 
			if(msg.obj!=null){
				handler.sendMessage(msg);
			}
			return url; 
		}
	}
	
	private class ReflectTaskWithResult implements Callable<String>{
		
		private String url;
		private Handler handler;
		private Context context;
		
		public ReflectTaskWithResult(Handler handler,String url,Context context){
			this.url = url;
			this.handler = handler;
			this.context = context;
		}
		
		public String call() throws Exception {
			Message msg = new Message();
			// Never null unless the reflection step returns null, because a failed download is
			// replaced by the fallback drawable.
			msg.obj = getBitmap(url,context); 
			if(msg.obj!=null){
				handler.sendMessage(msg);
			}
			return url; 
		}
	}
 
	/**
	 *用于加载图片任务结果 
	 */
	private class TaskHandler extends Handler{
		
		ImageView img;
		String url;
		private View view;
		
		public TaskHandler(String url,ImageView img){
			this.url = url;
			this.img = img;
		}
		
		public TaskHandler(String url,ImageView img,View view){
			this.url = url;
			this.img = img;
			this.view = view;
		}
		
		@Override
		public void handleMessage(Message msg) {
			// The tag check drops a result whose view has since been bound to another URL, for
			// example a list row reused for a new item.
			if((img.getTag().equals(url))&&(msg.obj!=null)){
				Bitmap bitmap = (Bitmap)msg.obj;
				if(view!=null){
					// With a parent view, the view is looked up again by tag, since the first one
					// may have been reused for another row.
					img = (ImageView) view.findViewWithTag(url);
				}
				// null when the row has gone from the list meanwhile
				if (img != null)
					img.setImageBitmap(bitmap);
				// Each handler gets a single message, so the reference is released once it has
				// been used.
				img = null;
				// Reached only when the bitmap passed the tag check, so a bar whose result was
				// dropped stays visible.
				ProgressBar pb = progressBarMap.get(url);
				if(pb!=null){
					pb.setVisibility(View.GONE);
					progressBarMap.remove(url);
				}
			}
		}
	}
	
	private class TaskWithResultNotUseCache implements Callable<String>{
		
		private String url;
		private Handler handler;
		
		public TaskWithResultNotUseCache(Handler handler,String url){
			this.url = url;
			this.handler = handler;
		}
		
		public String call() throws Exception {
			Message msg = new Message();
			// Called without the memory lookup, though the result still goes into the memory
			// cache.
			msg.obj = getBitmapNotUseMemoryCache(url); 
			if(msg.obj!=null){
				handler.sendMessage(msg);
			}
			return url; 
		}
	}
}
