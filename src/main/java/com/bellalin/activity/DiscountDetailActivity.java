/*
 * Shows a coupon detail page inside the center tab group and lets the user trade points for a
 * coupon through a chain of managed dialogs. Dialog 0 asks for confirmation, then dialog 1 or 2
 * reports success or too few points. The balance lives only in this instance, so a new instance
 * starts again at the initial value.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * 优惠详情
 *
 */
public class DiscountDetailActivity extends Activity {
	private static final String TAG = "DiscountDetailActivity";
	private Button return_btn;
	private Button integral_change_btn;
	/**
	 * Starting balance. With change_cent at 500, successive confirms go 1100 → 600 → 100, and the
	 * third confirm shows dialog 2.
	 */
	private int user_cent = 1100;	//用户积分
	private int change_cent = 500;	//换取积分

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with the parent's context because the screen runs as a child of a tab group;
		// the dialogs are built on getParent() as well.
		View views = LayoutInflater.from(getParent())
		.inflate(R.layout.discountdetail, null);
		setContentView(views);
		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Return swaps the center group's content to ShakeActivity instead of finishing.
				Intent intent = new Intent(DiscountDetailActivity.this,ShakeActivity.class);
				Window w = CenterGroupTab.group.getLocalActivityManager().startActivity("ShakeActivity", intent);
				View view = w.getDecorView();
				CenterGroupTab.group.setContentView(view);
			}
			
		});
		integral_change_btn = (Button) findViewById(R.id.integral_change_btn);
		integral_change_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showDialog(0);
			}
			
		});
		
	}	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 0:
			// The message text is fixed when the dialog is built. That is why the confirm handler
			// calls removeDialog(0): the next showDialog(0) then rebuilds it with the current
			// balance.
			dialog = new AlertDialog.Builder(DiscountDetailActivity.this.getParent())
				.setTitle("提示")
				.setMessage("你好，你的账户积分是 " + user_cent + "\n换取优惠券积分需要" + change_cent + "分")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						removeDialog(0);
						Log.i(TAG, "账户换取前积分：" + user_cent);
						// A balance equal to the cost is enough; 500 points leaves 0.
						if (user_cent >= change_cent) {
							user_cent = user_cent - change_cent;
							showDialog(1);
						} else {
							showDialog(2);
						}
						Log.i(TAG, "账户换取后积分：" + user_cent);
					}
					
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
					
				})
				.create();
			break;
		case 1:
			dialog = new AlertDialog.Builder(DiscountDetailActivity.this.getParent())
				.setTitle("提示")
				.setMessage("成功换取优惠券\n已保存在\"个人中心\"用户积分内")
				.setPositiveButton("确认", null)
				.create();
			break;
		case 2:
			dialog = new AlertDialog.Builder(DiscountDetailActivity.this.getParent())
				.setTitle("提示")
				.setMessage("账户积分不足，无法换取优惠券")
				.setPositiveButton("确认", null)
				.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
}
