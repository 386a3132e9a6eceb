/*
 * Lets the user write a reply to the weibo held in TopicsDetailInfoActivity.status, either
 * reposting it or creating a comment, depending on the checkbox. onCreate wires the return,
 * @-mention and emoticon buttons. onResume clears the text, builds the main-thread handler and
 * attaches the send listener only when a Weibo token is stored. A send validates the text, then
 * starts a thread that shows a progress dialog on its own Looper, calls BaseWeibo and passes the
 * reply or the exception to the handler. The handler reports the outcome through weibo_send, which
 * finishes the activity, and then dismisses the dialog, which quits that thread's loop.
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

import org.json.JSONObject;

public class TopicSend2Activity extends Activity {
	private Button return_btn,weibo_send_btn,weibo_expression_btn,weibo_a_btn;
	private CheckBox checkbox;
	private EditText weibo_send_edit;
	/**
	 * Rebuilt in each onResume; a send thread posts to whichever instance the field holds when its
	 * request returns.
	 */
	private Handler handler;
	/**
	 * Set by each send thread, which creates and shows the dialog, and dismissed by handleMessage;
	 * a second send overwrites the reference to the first dialog.
	 */
	private ProgressDialog progressDialog;
	private GridView gridView;
	private AlertDialog alertDialog;
	private CheckBox checkBox;
	private int position;
	private HashMap<String, String> param;
	/**
	 * Copied from TopicsDetailInfoActivity.isZhuanfa in onResume, and only when a token is
	 * present.
	 */
	static boolean isZhuanfa;
	private Weibo weibo = Weibo.getInstance();
	/**
	 * Built with this activity as its argument; repost and create are called on it from the send
	 * thread, not the main thread.
	 */
	private BaseWeibo baseWeibo=new BaseWeibo(this);
	/**
	 * The weibo being answered; only its "id" field is read, when a send is made.
	 */
	private JSONObject status;
	
	/**
	 * Emoticon tags inserted into the text: a tap at grid position i inserts texts[i], so this
	 * array and images must keep the same order and length (56 each).
	 */
	private String[] texts = { "[呵呵]", "[嘻嘻]", "[哈哈]", "[可爱]", "[衰]", "[晕]",
			"[哼]", "[爱你]", "[咖啡]", "[话筒]", "[good]", "[ok]", "[赞]",
			"[汗]", "[囧]", "[悲伤]", "[吃惊]", "[困]", "[懒得理你]", "[钱]",
			"[泪]", "[害羞]", "[睡觉]", "[吐]", "[织]", "[围观]", "[威武]",
			"[奥特曼]", "[爱心]", "[馋嘴]", "[抓狂]", "[怒]", "[偷笑]", "[酷]",
			"[闭嘴]", "[鄙视]", "[挖鼻屎]", "[花心]", "[鼓掌]", "[生病]",
			"[太开心]", "[右哼哼]", "[左哼哼]", "[嘘]", "[委屈]", "[握手]",
			"[耶]", "[弱]", "[不要]", "[来]", "[蛋糕]", "[心]", "[伤心]",
			"[猪头]", "[钟]", "[怒骂]", };
	/**
	 * Drawables handed to WeiboFaceAdapter to fill the grid, in the same order as texts.
	 */
	private int[] images = { R.drawable.face25, R.drawable.face233,
			R.drawable.face234, R.drawable.face208, R.drawable.face6,
			R.drawable.face7, R.drawable.face13, R.drawable.face17,
			R.drawable.face74, R.drawable.face90, R.drawable.face100,
			R.drawable.face102, R.drawable.face106, R.drawable.face120,
			R.drawable.face121, R.drawable.face180, R.drawable.face182,
			R.drawable.face191, R.drawable.face194, R.drawable.face196,
			R.drawable.face198, R.drawable.face201, R.drawable.face202,
			R.drawable.face205, R.drawable.face217, R.drawable.face218,
			R.drawable.face219, R.drawable.face220, R.drawable.face221,
			R.drawable.face238, R.drawable.face239, R.drawable.face242,
			R.drawable.face247, R.drawable.face248, R.drawable.face251,
			R.drawable.face252, R.drawable.face253, R.drawable.face254,
			R.drawable.face255, R.drawable.face258, R.drawable.face261,
			R.drawable.face263, R.drawable.face264, R.drawable.face265,
			R.drawable.face266, R.drawable.face270, R.drawable.face271,
			R.drawable.face273, R.drawable.face274, R.drawable.face277,
			R.drawable.face278, R.drawable.face279, R.drawable.face280,
			R.drawable.face281, R.drawable.face287, R.drawable.face260 };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.topicsend2);
		// Read once here, so TopicsDetailInfoActivity must already have set it; onResume does not
		// refresh it.
		status=TopicsDetailInfoActivity.status;
		return_btn=(Button)this.findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnLastActivity();
			}
		});
		
		checkbox=(CheckBox)findViewById(R.id.checkbox);
		weibo_send_btn=(Button)this.findViewById(R.id.weibo_send_btn);
		
		weibo_send_edit=(EditText)findViewById(R.id.weibo_send_edit);
		
		weibo_a_btn=(Button)this.findViewById(R.id.weibo_a_btn);
		weibo_a_btn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 选中刚插入的占位用户名
				int position=getEditTextCursorIndex(weibo_send_edit);
				weibo_send_edit.getText().insert(position, "@请输入用户名");
				// The placeholder is "@" plus six characters, so with the cursor at 10 it fills 10
				// up to 17, and selecting 11 to 17 highlights the six characters after the "@",
				// ready to be typed over.
				weibo_send_edit.setSelection(position+1, position+7);
			}

		});
		weibo_expression_btn=(Button)this.findViewById(R.id.weibo_expression_btn);
		weibo_expression_btn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog and grid are built on every tap, so alertDialog always refers to
				// the latest one.
				showMyDialog();
				alertDialog.show();
				
			}
		});
		
	}
	
	/**
	 * showMyDialog:表情列表对话框，采用任意布局
	 */
	private void showMyDialog() {
		LayoutInflater ly = LayoutInflater.from(this);
		View myView = ly.inflate(R.layout.dialog, null);
		gridView = (GridView) myView.findViewById(R.id.gridView);
		gridView.setAdapter(new WeiboFaceAdapter(this, images));

		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(
				"请选择表情").setView(myView).create();
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Inserts at the cursor rather than at the end, so a tag can go into the middle of
				// existing text.
				weibo_send_edit.getText()
						.insert(getEditTextCursorIndex(weibo_send_edit),
								texts[position]);
				
				// Closing after each pick means one emoticon per opening of the dialog.
				dialog.dismiss();
			}
		});

		alertDialog = dialog;
	}
		private int getEditTextCursorIndex(EditText mEditText) {
			// Start of the selection, which is the cursor position when nothing is selected; both
			// insertions use it.
			return mEditText.getSelectionStart();
		}
		@Override
		protected void onResume() {
			super.onResume();
			weibo_send_edit.clearFocus();
			// Runs on every return to the foreground, so a draft does not survive leaving the
			// screen and coming back.
			weibo_send_edit.setText("");
			// Created on the main thread, so handleMessage, and with it weibo_send and its toasts,
			// run on the main thread; the send thread hands it the reply in msg.obj.
			handler=new Handler(){
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					if(msg.what==1){
						weibo_send(msg.obj);
						progressDialog.dismiss();
					}
				};
			};
			
			// Without a stored token, no send listener is attached here and a long toast asks the
			// user to go back and authorize again.
			if(WeiboUser.getWeiboToken(this)!=null){
				isZhuanfa=TopicsDetailInfoActivity.isZhuanfa;
				weibo_send_btn .setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(weibo_send_edit.getText().toString().trim().equals("")){
							Toast.makeText(TopicSend2Activity.this, "发布内容不能为空", Toast.LENGTH_SHORT).show();
							weibo_send_edit.requestFocus();
							
						}else if(weibo_send_edit.getText().length()>140){
							Toast.makeText(TopicSend2Activity.this, "字数不可以超过140字", Toast.LENGTH_SHORT).show();
							weibo_send_edit.requestFocus();						
						}else {
							// Text and checkbox state are read on the main thread and captured as
							// finals, so the thread sends the values as they were at tap time.
							final String weibo_send_text=weibo_send_edit.getText().toString().trim();
							final boolean isRepost=checkbox.isChecked();
							new Thread(){
								@Override														
								public void run() {
									// The thread needs its own Looper to create and show the
									// progress dialog; Looper.loop below keeps the thread alive
									// until the dialog is dismissed.
									Looper.prepare();
									Message msg=new Message();
									msg.what=1;
									progressDialog=new ProgressDialog(TopicSend2Activity.this);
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
									// The send is made here, off the main thread; the reply, or what
									// it threw, goes to handleMessage.
									try {
										// A status without "id", or no status at all, throws here,
										// and the exception is passed on as the failure, like any
										// error from the request.
										String weibo_id=status.getString("id");
										// repost takes the weibo id before the text, while create
										// takes it after; the key and flag strings are passed as
										// written.
										msg.obj=isRepost ? baseWeibo.repost("YOUR_WEIBO_APP_KEY", weibo_id, weibo_send_text, "1")
												: baseWeibo.create("YOUR_WEIBO_APP_KEY", weibo_send_text, weibo_id, "0");
									} catch (Exception e) {
										msg.obj=e;
									}
									// The handler field is read when this line runs, so the
									// message goes to the instance built by the latest onResume.
									handler.sendMessage(msg);
									Looper.loop();
								}
							}.start();
						}
						
					}
				});
			}else{
				Toast.makeText(this, "请返回重新授权", Toast.LENGTH_LONG).show();
			}
			
		}
		/**
		 * Rethrowing a carried exception sends every failure into the one catch below. The success
		 * text follows the checkbox as it is now, not the isRepost value captured at send time.
		 * Both outcomes finish the activity.
		 */
		private void weibo_send(Object reply){
			try {
				// reply is what the send thread's repost or comment returned, or the exception it threw
				if(reply instanceof Exception)
					throw (Exception) reply;
				if(checkbox.isChecked()==true){
					Toast.makeText(this, "恭喜，发布和评论成功", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(this, "恭喜，评论成功", Toast.LENGTH_LONG).show();
				}
				returnLastActivity();	
			} catch (Exception e) {
				Toast.makeText(this, "抱歉，评论失败", Toast.LENGTH_LONG).show();
				returnLastActivity();
				e.printStackTrace();
			}
		}
		
		/*
		 * 重写( 返回键)
		 * 
		 */
		
		@Override  
		public boolean onKeyDown(int keyCode, KeyEvent event)   
		{   
		    boolean result; 
		    // Back is consumed and routed through returnLastActivity, so it acts like the
		    // on-screen return button; other keys keep their default handling.
		    if (keyCode == KeyEvent.KEYCODE_BACK)   
		    {   
		    	returnLastActivity();
		        result = true;   
		    }   
		    else   
		    {   
		    result = super.onKeyDown(keyCode, event);   
		    }   
		    return result;   
		 }
	   /*
	    * 返回到上一个activity
	    */
		
		public void returnLastActivity(){
			// Closes this screen; it is called by the back key, the return button and both
			// outcomes of a send.
			this.finish();
		} 
}
