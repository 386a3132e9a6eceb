/*
 * Lets the user edit a prefilled share text, check it, and attach an image picked through the
 * system content chooser. The send button checks the text and then starts a worker thread that
 * shows a progress dialog and hands it to the main-thread handler, which dismisses it; the
 * dismissal then quits the worker's looper. The insert button starts a get-content request with
 * request code 0. onActivityResult then reads the chosen image's bytes through the content
 * resolver, decodes them with getPicFromBytes and shows the bitmap in the image view. It also
 * records the file path in img_path when the provider supplies one.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 分享微博时选择图片的activity
 */
public class OAuthActivity2 extends Activity{

	private Button insert_btn;
	private ImageView imageView; //插入到微博中的图片
	private Bitmap myBitmap; //位图，用来加载图片
	private HashMap<String,String> param;
	private byte[] mContent;
	private File tempfile;
	private String img_path;
	private String shareContent = "";
	private EditText weibo_share_edit;
	private Button cancle_btn;
	private Button send_weibo_btn;
	private String weiboText;
	private Handler handler;
	private ProgressDialog progressDialog;
	private OnClickListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_send);

		//返回按钮的单击事件监听器
		cancle_btn = (Button) findViewById(R.id.cancle_btn);
		cancle_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();  //结束该activity
			}
		});
		
		//EditText控件，即微博编辑框
		weibo_share_edit = (EditText) findViewById(R.id.weibo_share_edit);
		// HotFilmDetailActivity.otherName is a static field read once at create time, so with
		// otherName "X" the box starts as "#X# " plus the fixed sentence.
		shareContent = "#" + HotFilmDetailActivity.otherName + "# 这部电影不错，值得推荐!";
		weibo_share_edit.setText(shareContent);
		// Created in onCreate, so handleMessage runs on the main thread; what == 1 is the signal
		// to dismiss the progress dialog that comes with it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					//关闭进度条
					((ProgressDialog) msg.obj).dismiss();
				}
			}
		};
		//分享微博按钮的单击事件监听器
		send_weibo_btn = (Button) findViewById(R.id.send_weibo_btn);

		send_weibo_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText edt = (EditText) findViewById(R.id.weibo_share_edit);
				weiboText = edt.getText().toString();
				// The blank check uses the trimmed text, so input made only of spaces counts as
				// empty.
				if (weiboText.trim().length() == 0) {
					Toast.makeText(OAuthActivity2.this, "输入内容不能为空", Toast.LENGTH_LONG).show();
				} else {
					// The limit counts UTF-16 chars of the trimmed text, so 140 chars followed by
					// spaces still passes.
					if (weiboText.trim().length() > 140) {
						Toast.makeText(OAuthActivity2.this, "内容不能超过140字", Toast.LENGTH_LONG).show();
					} else {
						new Thread() {

							@Override
							public void run() {
								// prepare() gives this thread a message queue, which a
								// ProgressDialog built on it needs; loop() then runs until that
								// dialog is dismissed.
								Looper.prepare();
								// what = 1 is the value the handler tests before dismissing the
								// dialog carried in obj.
								Message msg = new Message();
								msg.what = 1;
								
								//显示进度条
								final ProgressDialog progressDialog = new ProgressDialog(OAuthActivity2.this);
								progressDialog.setTitle("正在提交");
								progressDialog.setMessage("请稍后");
								// The dialog belongs to this thread, so its dismissal ends the loop below.
								progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										Looper.myLooper().quit();
									}
								});
								progressDialog.show();
								msg.obj = progressDialog;
								
								// The message is sent after show() and before loop(), so the
								// dialog is already visible when the main thread handles it, and
								// this thread is already waiting for the dismissal.
								handler.sendMessage(msg);
								Looper.loop();
							}
						}.start();
						
					}
				}
			}
		});

		insert_btn = (Button) findViewById(R.id.insert_btn);
		imageView = (ImageView) findViewById(R.id.insert_img);
		
		//单击插入图片图标后的事件监听器
		listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				//从手机存储器中获取图片的Intent
				Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
					
				getImage.addCategory(Intent.CATEGORY_OPENABLE);
				getImage.setType("image/*");
				startActivityForResult(getImage, 0);
			}
		};
		
		insert_btn.setOnClickListener(listener);
	}

	/**
	 * 处理选择图片后返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ContentResolver resolver = getContentResolver();
		// Only request code 0, the picker started from the insert button, is handled; resultCode
		// is not read, and the null test on data is the only guard.
		if (requestCode == 0) {
			if(data!=null) {
				try{
					// A provider that gives no path (no cursor, no DATA column or no row) leaves
					// img_path null; the image is still read from the uri below.
					getImagePath(data);
					//通过数据获取位图
					mContent = readStream(resolver.openInputStream(Uri.parse(data.getData().toString())));
					// Null options decode at full size; bytes that are not an image make
					// decodeByteArray return null, which then clears the view.
					myBitmap=getPicFromBytes(mContent,null);
					imageView.setImageBitmap(myBitmap);
				} catch(Exception e) {
					System.out.println(e.getMessage()); 
				}
			}
		}
	}

	/**
	 * 获取图片路径
	 */
	private void getImagePath(Intent data){
		Uri originalUri = data.getData(); 
		/*****************Uri获取图片的真实路径******************/
		String[] proj = {MediaStore.Images.Media.DATA};
		// managedQuery hands the cursor's lifecycle to the activity, so it is not closed here.
		Cursor actualimagecursor = managedQuery(originalUri, proj, null, null, null); 	    
		if (actualimagecursor == null || actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0
				|| actualimagecursor.getCount() == 0) {
			img_path = null;
			return;
		}
		int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
		// Only the first row is read; the guard above has already made sure there is at least one.
		actualimagecursor.moveToFirst();  
		img_path= actualimagecursor.getString(actual_image_column_index);
	}

	/**
	 * 函数名：getPicFromBytes(bytes, opts)
	 * 函数描述：将据获取图片的相关信息处理成图片
	 */
	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		// Null bytes give null; otherwise the whole array is decoded, with opts used only when
		// given.
		if (bytes != null){
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		}
			return null;
	}

	/**
	 * 函数名：readStream(inStream)
	 * 函数描述：将用户通过系统从文件夹选择图片转载为图片字节
	 */
	public static byte[] readStream(InputStream inStream) throws Exception{
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		// read may return fewer than 1024 bytes, so only len bytes are copied each pass; a
		// 2500-byte stream could go as 1024, 1024, 452 and then -1.
		while ((len = inStream.read(buffer)) != -1){
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		// The input stream is closed here, so callers must not use it after this call.
		inStream.close();
		return data;
	}
}
