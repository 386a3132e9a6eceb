/*
 * Lets the user repost a status from a text box, with an optional comment, an @ placeholder button
 * and a face picker that inserts bracketed face codes at the cursor. The status JSON, the repost
 * flag and the prefill text come from static fields of TopicsDetailInfoActivity, read in onCreate
 * and onResume. A send click checks the text. A worker thread with its own Looper then shows a
 * progress dialog, calls BaseWeibo.repost and posts the result or the exception as a what=1
 * message to the handler built in onResume. The handler calls weibo_send, which shows a toast and
 * finishes the activity, then dismisses the dialog, which quits the worker's loop.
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
import com.bellalin.data.WeiboUser;
import com.bellalin.weibo.BaseWeibo;
import com.weibo.net.Weibo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicSendActivity extends Activity {
	
	private CheckBox checkbox;
	private EditText weibo_send_edit;
	private Button weibo_send_btn;
	private Button weibo_a_btn;
	private Button weibo_expression_btn;
	private Button return_btn;
	
	private String zhuanfa_weibo_content;
	private Weibo weibo=Weibo.getInstance();
	private BaseWeibo baseWeibo=new BaseWeibo(this);
	private Handler handler;
	private ProgressDialog progressDialog;
	/**
	 * Status JSON taken from TopicsDetailInfoActivity; its "id" is the repost target and its user
	 * names label the checkbox.
	 */
	private JSONObject status;
	private int position;
	private HashMap<String, String> param;
	private CheckBox checkBox;
	
	/**
	 * Copied from TopicsDetailInfoActivity on each resume that has a token; true makes the
	 * checkbox name the retweeted status's author instead of the status's own author.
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
		// Read once per instance, while the other shared fields are read again on every resume;
		// the checkbox label code and the send threads use it without a null check.
		status=TopicsDetailInfoActivity.status;
	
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
				// Example: with the cursor at 5, the seven inserted characters fill 5 to 12, and
				// the selection 6 to 12 covers everything after the @, so typing overwrites the
				// placeholder.
				weibo_send_edit.getText().insert(position, "@请输入用户名");
				weibo_send_edit.setSelection(position+1,position+7);
				
			}
		});
		
		weibo_expression_btn = (Button) findViewById(R.id.weibo_expression_btn);
		weibo_expression_btn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMyDialog();
				// showMyDialog must run first because it builds the dialog and assigns
				// alertDialog.
				alertDialog.show();
			}
		});
		
		
	}//end oncreate
	
	/**
	 * Builds a new face picker each time it is called and stores it in alertDialog without showing
	 * it. The images and texts arrays both hold 56 entries in matching order.
	 */
	private void showMyDialog() {
		View view = LayoutInflater.from(TopicSendActivity.this).inflate(
				R.layout.dialog, null);
		gridView = (GridView) view.findViewById(R.id.gridView);
		WeiboFaceAdapter adapter = new WeiboFaceAdapter(TopicSendActivity.this, images);
		gridView.setAdapter(adapter);
		final AlertDialog dialog = new AlertDialog.Builder(TopicSendActivity.this)
				.setTitle("请选择表情").setView(view).create();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid position indexes both arrays, so tapping the third cell (position 2)
				// inserts "[哈哈]" for the third image; the code goes in at the selection start and
				// leaves any selected text in place.
				weibo_send_edit.getText().insert(getEditTextCursorIndex(weibo_send_edit),
						texts[position]);
				dialog.dismiss();
			}
		});
		alertDialog = dialog;
	}
	
	/**
	 * Returns the selection start, which is the cursor position when nothing is selected; both
	 * insertion paths use it as their insert point.
	 */
	private int getEditTextCursorIndex(EditText mEditText)  
    {  
        return mEditText.getSelectionStart();  
    } 
	
	protected void onResume() {
		super.onResume();
		// Focus is dropped every time the screen comes back, so the text box does not start out
		// focused.
		weibo_send_edit.clearFocus();
		
		// The handler is created here on the main thread, so weibo_send and its toasts run on the
		// main thread even though a worker thread posts the message with the repost's reply.
		handler=new Handler()  
		{  
			public void handleMessage(final android.os.Message msg)  
			{  
				super.handleMessage(msg);  
				if(msg.what==1)  
				{  
					weibo_send(msg.obj);
					// Without this dismissal, the worker thread's Looper.loop would not return.
					progressDialog.dismiss();
				}  
			}  
		};
		// Without a stored token, this resume leaves the text and the checkbox untouched and sets
		// no send listener; only the toast below runs.
		if (WeiboUser.getWeiboToken(TopicSendActivity.this)!=null) {
			isZhuanfa=TopicsDetailInfoActivity.isZhuanfa;
			
			zhuanfa_weibo_content=TopicsDetailInfoActivity.zhuanfa_weibo_content;
			// On every resume that has a token, this replaces whatever the user typed with the
			// shared prefill text.
			weibo_send_edit.setText(zhuanfa_weibo_content);
			if (isZhuanfa==false) {
				try {
					// On a JSONException the checkbox keeps its previous label and only the stack
					// trace is printed.
					checkbox.setText("同时评论给  "+status.getJSONObject("user").getString("name"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				try {
					checkbox.setText("同时评论给  "+status.getJSONObject("retweeted_status").getJSONObject("user").getString("name"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			weibo_send_btn.setOnClickListener(new View.OnClickListener() {
				
				
				@Override
				public void onClick(View v) {
					// Trimmed once here and declared final, so the worker thread sends this
					// snapshot even if the box is edited afterwards.
					final String weibo_content=weibo_send_edit.getText().toString().trim();
					if (checkbox.isChecked()) {
						// With the checkbox checked, text made only of spaces, such as "   ",
						// trims to "" and is refused.
						if (weibo_send_edit.getText().toString().trim().equals("")||weibo_send_edit.getText().length()==0) {
							Toast.makeText(TopicSendActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
							
							weibo_send_edit.requestFocus();
						}else if (weibo_send_edit.getText().length()>140) {
							Toast.makeText(TopicSendActivity.this, "字数不可以超过140字", Toast.LENGTH_SHORT).show();
							
							weibo_send_edit.requestFocus();
						}else {
							
							// Looper.prepare lets the progress dialog be created on this worker
							// thread, and Looper.loop runs until that dialog is dismissed.
							new Thread(){
								
								public void run(){
									Looper.prepare();  

							        Message msg= new Message();  
							        msg.what=1;  
	
									
									progressDialog=new ProgressDialog(TopicSendActivity.this);  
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
								    try {
								    	// The repost runs here, off the main thread; any
								    	// exception, including a status without "id", becomes the
								    	// message payload and does not escape the thread.
								    	msg.obj=baseWeibo.repost("YOUR_APP_KEY",status.getString("id"),weibo_content,"1");
								    } catch (Exception e) {
								    	msg.obj=e;
								    }
								    // what=1 is the only code the handler acts on; it shows the
								    // repost's outcome and then dismisses the dialog.
								    handler.sendMessage(msg); 
									// Blocks this thread until the dialog's dismiss listener quits
									// its Looper.
									Looper.loop();
								}
							}.start();
						}
						
					}else {
						// With the checkbox unchecked, empty text is accepted and only the
						// 140-character limit applies.
						if (weibo_send_edit.getText().length()>140) {
							Toast.makeText(TopicSendActivity.this, "字数不可以超过140字", Toast.LENGTH_SHORT).show();
							weibo_send_edit.requestFocus();
						}else {
							
							new Thread(){
								public void run(){
									Looper.prepare();  
							        Message msg= new Message();  
							        msg.what=1;  
							       
									
									progressDialog=new ProgressDialog(TopicSendActivity.this);  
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
								    try {
								    	msg.obj=baseWeibo.repost("YOUR_APP_KEY",status.getString("id"),weibo_content,"0");
								    } catch (Exception e) {
								    	msg.obj=e;
								    }
								    handler.sendMessage(msg); 
									Looper.loop();
								}
							}.start();
							
							
						}
					}
				}
			});
		}else {
			// The toast only tells the user to go back; the activity stays open.
			Toast.makeText(TopicSendActivity.this, "请返回重新授权", Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * Any reply that is not an exception counts as success, null included. Both paths finish the
	 * activity, and the handler dismisses the progress dialog only after this returns.
	 */
	private void weibo_send(Object reply){
		try {
			// reply is what the send thread's repost returned, or the exception it threw. Its last
			// argument followed the "同时评论给" checkbox: "1" when it was checked and "0" when not.
			if(reply instanceof Exception)
				throw (Exception) reply;
			Toast.makeText(TopicSendActivity.this, "恭喜，发布成功", Toast.LENGTH_LONG).show();
			returnLastActivity();
		} catch (Exception e) {
			Toast.makeText(TopicSendActivity.this, "抱歉，发布失败", Toast.LENGTH_LONG).show();
			returnLastActivity();
			e.printStackTrace();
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
		this.finish();
	}
	@Override
	protected void onPause() {
		// Focus is cleared before the pause, just as onResume clears it on return.
		weibo_send_edit.clearFocus();
		super.onPause();
	}	
	
}
