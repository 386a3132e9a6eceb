/*
 * Screen for composing text about the weibo held in TopicsDetailInfoActivity.myWeibo, with an
 * @-mention button, an emoticon picker and a checkbox labelled from myWeibo's weibo or zhuanfa
 * name. onResume rebuilds the main-thread handler, reloads myWeibo and isZhuanfa from
 * TopicsDetailInfoActivity, prefills the text and attaches the send listener. After validation, a
 * send starts a thread that shows a progress dialog on its own Looper and posts that dialog to the
 * handler. The handler shows a success toast, finishes the activity and cancels the dialog, whose
 * dismissal quits that thread's loop.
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

public class TopicSend2AuthActivity extends Activity {
	private Button return_btn,weibo_send_btn,weibo_expression_btn,weibo_a_btn;
	private CheckBox checkbox;
	private EditText weibo_send_edit;
	/**
	 * Rebuilt in each onResume on the main thread, so handleMessage and the toasts it triggers run
	 * there.
	 */
	private Handler handler;
	private ProgressDialog progressDialog;
	private GridView gridView;
	private AlertDialog alertDialog;
	private CheckBox checkBox;
	private int position;
	private HashMap<String, String> param;
	/**
	 * Refreshed from TopicsDetailInfoActivity in each onResume. False prefills and labels from the
	 * weibo itself; true clears the text and labels with the zhuanfa name.
	 */
	static boolean isZhuanfa;
	/**
	 * Reassigned in each onResume from TopicsDetailInfoActivity, so it reflects whatever that
	 * activity holds at resume time.
	 */
	private MyWeibo myWeibo;

	//表情文字数组
	private String[] texts = { "[呵呵]", "[嘻嘻]", "[哈哈]", "[可爱]", "[衰]", "[晕]",
			"[哼]", "[爱你]", "[咖啡]", "[话筒]", "[good]", "[ok]", "[赞]",
			"[汗]", "[囧]", "[悲伤]", "[吃惊]", "[困]", "[懒得理你]", "[钱]",
			"[泪]", "[害羞]", "[睡觉]", "[吐]", "[织]", "[围观]", "[威武]",
			"[奥特曼]", "[爱心]", "[馋嘴]", "[抓狂]", "[怒]", "[偷笑]", "[酷]",
			"[闭嘴]", "[鄙视]", "[挖鼻屎]", "[花心]", "[鼓掌]", "[生病]",
			"[太开心]", "[右哼哼]", "[左哼哼]", "[嘘]", "[委屈]", "[握手]",
			"[耶]", "[弱]", "[不要]", "[来]", "[蛋糕]", "[心]", "[伤心]",
			"[猪头]", "[钟]", "[怒骂]", };
	
	//表情图片数组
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
		
		// Uses the topicsend layout; every view id looked up below must exist in it.
		setContentView(R.layout.topicsend);
		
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
				// With the cursor at 0, the placeholder fills 0 up to 7, and selecting 1 to 7
				// highlights the six characters after the "@".
				weibo_send_edit.setSelection(position+1, position+7);
			}

		});
		weibo_expression_btn=(Button)this.findViewById(R.id.weibo_expression_btn);
		weibo_expression_btn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh dialog is built on each tap, so alertDialog always refers to the one
				// just created.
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
				
				// texts[position] relies on texts and images keeping the same order and length,
				// since the grid is built from images.
				weibo_send_edit.getText()
						.insert(getEditTextCursorIndex(weibo_send_edit),
								texts[position]);
				
				dialog.dismiss();
			}
		});

		alertDialog = dialog;
	}
		private int getEditTextCursorIndex(EditText mEditText) {
			// Cursor position when nothing is selected; both insertions use it as their offset.
			return mEditText.getSelectionStart();
		}
		@Override
		protected void onResume() {
			super.onResume();
			handler=new Handler(){
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					if(msg.what==1){
						// weibo_send finishes the activity before the dialog is cancelled; the
						// cancel then ends the send thread's loop through the dismiss listener.
						weibo_send();
						((ProgressDialog) msg.obj).cancel();
					}
				};
			};
			
			myWeibo=new MyWeibo();
			// The new MyWeibo above is replaced by the shared instance, which must be set before
			// this screen resumes, because its getters are called just below.
			myWeibo=TopicsDetailInfoActivity.myWeibo;
			isZhuanfa=TopicsDetailInfoActivity.isZhuanfa;
			
			if(isZhuanfa==false){
				// When not zhuanfa, the text is prefilled with the weibo content only if
				// isHasZhuanfa() is true; otherwise it starts empty.
				if(myWeibo.isHasZhuanfa()==true){
					weibo_send_edit.setText(myWeibo.getWeibo_content_text());
				}else{
					weibo_send_edit.setText("");
				}
				checkbox.setText("同时评论给"+myWeibo.getWeibo_name_text());
				
				
			}else{
				weibo_send_edit.setText("");
				checkbox.setText("同时评论给"+myWeibo.getZhuanfa_name_text());
			}
			
			weibo_send_btn .setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Empty text is refused only while the checkbox is checked; when it is
					// unchecked, an empty send goes ahead. The trim test already covers length 0.
					if(checkbox.isChecked()==true&&(weibo_send_edit.getText().toString().trim().equals("")||weibo_send_edit.getText().length()==0)){
						Toast.makeText(TopicSend2AuthActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
						weibo_send_edit.requestFocus();
					}else if(weibo_send_edit.getText().length()>140){
						Toast.makeText(TopicSend2AuthActivity.this, "字数不可以超过140字", Toast.LENGTH_SHORT).show();
						weibo_send_edit.requestFocus();						
					}else {
						new Thread(){
							@Override														
							public void run() {
								// Prepared so that this thread can own the dialog; the loop below
								// runs until the dialog's dismissal quits it.
								Looper.prepare();
								Message msg=new Message();
								msg.what=1;
								// The dialog goes with the message, so the handler cancels this
								// thread's own dialog.
								final ProgressDialog progressDialog=new ProgressDialog(TopicSend2AuthActivity.this);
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
								// The handler field is read when this runs, so the dialog goes to
								// the instance from the latest onResume.
								handler.sendMessage(msg);
								Looper.loop();
							}
						}.start();
					}
					
				}
			});
			
			
		}

		/**
		 * Shows the success toast and finishes. The catch covers only a failure while showing the
		 * toast or finishing, and it also finishes the activity.
		 */
		private void weibo_send(){
			try {
				Toast.makeText(this, "恭喜，发布成功", Toast.LENGTH_LONG).show();
				returnLastActivity();	
			} catch (Exception e) {
				Toast.makeText(this, "抱歉，转发失败", Toast.LENGTH_LONG).show();
				returnLastActivity();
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
		    // Back is consumed and sent through returnLastActivity, matching the return button;
		    // other keys keep their default handling.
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
			// Closes this screen; it is called by the back key, the return button and weibo_send.
			this.finish();
		} 
		@Override
		protected void onPause() {
			// Focus is dropped on every pause; the next onResume resets the text from myWeibo.
			weibo_send_edit.clearFocus();
			super.onPause();
		}
}
