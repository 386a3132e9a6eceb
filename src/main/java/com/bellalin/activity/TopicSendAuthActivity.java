/*
 * Presents a compose screen, prefilled from the MyWeibo object and repost flag that
 * TopicsDetailInfoActivity holds in static fields, with an @ placeholder button and a face picker
 * that inserts bracketed codes at the cursor. A send click checks the text. A worker thread with
 * its own Looper then shows a progress dialog and hands that dialog to the main-thread handler as
 * a what=1 message. The handler shows the success toast and finishes the activity through
 * weibo_send, then cancels the dialog, which quits the worker's loop. The send path makes no
 * request of its own.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.bellalin.adapter.WeiboFaceAdapter;
import com.bellalin.data.MyWeibo;

import java.util.HashMap;

public class TopicSendAuthActivity extends Activity {
	
	private CheckBox checkbox;
	private EditText weibo_send_edit;
	private Button weibo_send_btn;
	private Button weibo_a_btn;
	private Button weibo_expression_btn;
	private Button return_btn;
	
	private Handler handler;
	private ProgressDialog progressDialog;
	private int position;
	private HashMap<String, String> param;
	private CheckBox checkBox;
	
	/**
	 * After each resume this refers to TopicsDetailInfoActivity.myWeibo; its names and text fill
	 * the box and the checkbox label.
	 */
	private MyWeibo myWeibo;
	
	/**
	 * Copied from TopicsDetailInfoActivity on each resume; it decides which name the checkbox
	 * shows and whether the box can be prefilled.
	 */
	static boolean isZhuanfa;
	
	private AlertDialog alertDialog;
	private GridView gridView;
	// 图片上面的文字
	private String[] texts = { "[呵呵]", "[嘻嘻]", "[哈哈]", "[可爱]", "[衰]", "[晕]",
			"[哼]", "[爱你]", "[咖啡]", "[话筒]", "[good]", "[ok]", "[赞]",
			"[汗]", "[囧]", "[悲伤]", "[吃惊]", "[困]", "[懒得理你]", "[钱]", "[泪]",
			"[害羞]", "[睡觉]", "[吐]", "[织]", "[围观]", "[威武]", "[奥特曼]",
			"[爱心]", "[馋嘴]", "[抓狂]", "[怒]", "[偷笑]", "[酷]", "[闭嘴]",
			"[鄙视]","[挖鼻屎]", "[花心]", "[鼓掌]", "[生病]", "[太开心]", "[右哼哼]",
			"[左哼哼]", "[嘘]", "[委屈]", "[握手]", "[耶]", "[弱]", "[不要]", "[来]",
			"[蛋糕]", "[心]", "[伤心]", "[猪头]", "[钟]","[怒骂]" };
	// 图片
	private int[] images = { R.drawable.face25, R.drawable.face233,
			R.drawable.face234, R.drawable.face208,
			R.drawable.face6, R.drawable.face7, R.drawable.face13,
			R.drawable.face17, R.drawable.face74, R.drawable.face90,
			R.drawable.face100, R.drawable.face102, R.drawable.face106,
			R.drawable.face120, R.drawable.face121, R.drawable.face180,
			R.drawable.face182, R.drawable.face191, R.drawable.face194,
			R.drawable.face196, R.drawable.face198, R.drawable.face201,
			R.drawable.face202, R.drawable.face205, R.drawable.face217,
			R.drawable.face218, R.drawable.face219, R.drawable.face220,
			R.drawable.face221, R.drawable.face238, R.drawable.face239,
			R.drawable.face242, R.drawable.face247, R.drawable.face248,
			R.drawable.face251, R.drawable.face252, R.drawable.face253,
			R.drawable.face254, R.drawable.face255, R.drawable.face258,
			R.drawable.face261, R.drawable.face263, R.drawable.face264,
			R.drawable.face265, R.drawable.face266, R.drawable.face270,
			R.drawable.face271, R.drawable.face273, R.drawable.face274,
			R.drawable.face277, R.drawable.face278, R.drawable.face279,
			R.drawable.face280, R.drawable.face281, R.drawable.face287,
			R.drawable.face260};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topicsend);
	
		//返回上一页
		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnLastActivity();
			}
		});
		
		//相关按钮
		checkbox=(CheckBox) findViewById(R.id.checkbox);
		weibo_send_btn = (Button) findViewById(R.id.weibo_send_btn);
		weibo_send_edit = (EditText) findViewById(R.id.weibo_send_edit);
		weibo_a_btn = (Button) findViewById(R.id.weibo_a_btn);
		
		weibo_a_btn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 选中刚插入的占位用户名
				int position=getEditTextCursorIndex(weibo_send_edit);
				// Example: inserting at 3 puts the seven characters at 3 to 10, and selecting 4 to
				// 10 keeps the @ while highlighting the placeholder for overwriting.
				weibo_send_edit.getText().insert(position, "@请输入用户名");
				weibo_send_edit.setSelection(position+1,position+7);
				
			}
		});
		
		weibo_expression_btn = (Button) findViewById(R.id.weibo_expression_btn);
		weibo_expression_btn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMyDialog();
				// alertDialog is only assigned inside showMyDialog, so that call must come first.
				alertDialog.show();
			}
		});
		
		
	}//end oncreate
	
	/**
	 * Builds a fresh face dialog on every call and only stores it; the button handler shows it.
	 * The grid position indexes images and texts alike, so both arrays must keep the same length
	 * and order.
	 */
	private void showMyDialog() {
		View view = LayoutInflater.from(TopicSendAuthActivity.this).inflate(
				R.layout.dialog, null);
		gridView = (GridView) view.findViewById(R.id.gridView);
		WeiboFaceAdapter adapter = new WeiboFaceAdapter(TopicSendAuthActivity.this, images);
		gridView.setAdapter(adapter);
		final AlertDialog dialog = new AlertDialog.Builder(TopicSendAuthActivity.this)
				.setTitle("请选择表情").setView(view).create();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				weibo_send_edit.getText().insert(getEditTextCursorIndex(weibo_send_edit),
						texts[position]);
				dialog.dismiss();
			}
		});
		alertDialog = dialog;
	}
	/**
	 * Returns the selection start, which is the cursor position when nothing is selected.
	 */
	private int getEditTextCursorIndex(EditText mEditText)  
    {  
        return mEditText.getSelectionStart();  
    } 
	
	protected void onResume() {
		super.onResume();
		
		// Built on the main thread on each resume, so weibo_send's toast and finish run there even
		// though a worker thread sends the message.
		handler=new Handler()  
		{  
			public void handleMessage(final android.os.Message msg)  
			{  
				super.handleMessage(msg);  
				if(msg.what==1)  
				{  
					// msg.obj is the worker's dialog. It is cancelled after weibo_send, and
					// cancelling dismisses it, which quits the worker's Looper so that thread can
					// end.
					weibo_send();
					((ProgressDialog) msg.obj).cancel();
				}  
			}  
		};
		myWeibo=new MyWeibo();
		// myWeibo ends up as the shared object, which must be non-null before this screen resumes
		// because its getters run just below.
		myWeibo=TopicsDetailInfoActivity.myWeibo;
		
			isZhuanfa=TopicsDetailInfoActivity.isZhuanfa;

			// When isZhuanfa is false and isHasZhuanfa() holds, the box starts as
			// "//@name:content"; for example, name A and text hi give "//@A:hi". Otherwise it
			// starts empty. Either way, each resume overwrites what was typed.
			if(isZhuanfa==false){
				if (myWeibo.isHasZhuanfa()) {
					weibo_send_edit.setText("//@"+myWeibo.getWeibo_name_text()+":"+myWeibo.getWeibo_content_text());
				}else {
					weibo_send_edit.setText("");
				}
				checkbox.setText("同时评论给"+myWeibo.getWeibo_name_text());
			}else{	
				// When isZhuanfa is true, the box starts empty and the checkbox shows
				// getZhuanfa_name_text() instead of getWeibo_name_text().
				weibo_send_edit.setText("");
				checkbox.setText("同时评论给"+myWeibo.getZhuanfa_name_text());
			}
			
				
			
			weibo_send_btn.setOnClickListener(new View.OnClickListener() {
				
				
				@Override
				public void onClick(View v) {
					if (checkbox.isChecked()) {
						// With the checkbox checked, text that trims to "" is refused, and so is
						// text over 140 untrimmed characters: 140 passes and 141 does not.
						if (weibo_send_edit.getText().toString().trim().equals("")||weibo_send_edit.getText().length()==0) {
							Toast.makeText(TopicSendAuthActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
							weibo_send_edit.requestFocus();
						}else if (weibo_send_edit.getText().length()>140) {
							Toast.makeText(TopicSendAuthActivity.this, "字数不可以超过140字", Toast.LENGTH_SHORT).show();
							weibo_send_edit.requestFocus();
						}else {
							
							// The worker thread prepares a Looper so it can create the dialog,
							// then loops until that dialog is gone.
							new Thread(){
								
								public void run(){
									Looper.prepare();  

							        Message msg= new Message();  
							        msg.what=1;  
	
									
									final ProgressDialog progressDialog=new ProgressDialog(TopicSendAuthActivity.this);  
								    progressDialog.setTitle("正在发布");  
								    progressDialog.setMessage("请稍候");  
								    // The dialog belongs to this thread, so its dismissal ends the loop below.
								    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								    	@Override
								    	public void onDismiss(DialogInterface dialog) {
								    		Looper.myLooper().quit();
								    	}
								    });
								    progressDialog.show();  
								    // The dialog itself is the payload, because the handler needs
								    // it to cancel the dialog and so end this thread's loop.
								    msg.obj=progressDialog;
								    
								    handler.sendMessage(msg); 
									// Returns once the dialog's dismiss listener quits this
									// thread's Looper.
									Looper.loop();
								}
							}.start();
						}
						
					}else {
						// With the checkbox unchecked, empty text is allowed and only the
						// 140-character limit applies.
						if (weibo_send_edit.getText().length()>140) {
							Toast.makeText(TopicSendAuthActivity.this, "字数不可以超过140字", Toast.LENGTH_SHORT).show();
							weibo_send_edit.requestFocus();
						}else {
							
							new Thread(){
								public void run(){
									Looper.prepare();  
							        Message msg= new Message();  
							        msg.what=1;  
							       
									
									final ProgressDialog progressDialog=new ProgressDialog(TopicSendAuthActivity.this);  
								    progressDialog.setTitle("正在发布");  
								    progressDialog.setMessage("请稍候");  
								    // The dialog belongs to this thread, so its dismissal ends the loop below.
								    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								    	@Override
								    	public void onDismiss(DialogInterface dialog) {
								    		Looper.myLooper().quit();
								    	}
								    });
								    progressDialog.show();  
								    msg.obj=progressDialog;
								      
								    handler.sendMessage(msg); 
									Looper.loop();
								}
							}.start();
							
							
						}
					}
				}
			});
		
		
	}
	
	/**
	 * Shows the success toast and finishes the activity; it has no request result to check.
	 */
	private void weibo_send(){
		try {
			Toast.makeText(TopicSendAuthActivity.this, "恭喜，发布成功", Toast.LENGTH_LONG).show();
			returnLastActivity();
		} catch (Exception e) {
			Toast.makeText(TopicSendAuthActivity.this, "抱歉，转发失败", Toast.LENGTH_LONG).show();
			returnLastActivity();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnLastActivity();
		}else 
			return super.onKeyDown(keyCode, event);
		return true;
	}
	
	public void returnLastActivity() {
		finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}	
}
