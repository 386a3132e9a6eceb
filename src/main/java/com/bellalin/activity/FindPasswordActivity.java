/*
 * Collects an 11-digit phone number for password recovery and, on leaving, shows the login screen
 * inside the tab group the caller came from. onCreate reads the caller tag into whereFrom first,
 * then wires the return and confirm buttons. The return button and onBackPressed both call
 * returnLastActivity, which starts UserLoginActivity through the chosen group's
 * LocalActivityManager and swaps its decor view into that group. The confirm button only checks
 * the length and shows a toast.
 */
package com.bellalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class FindPasswordActivity extends BaseLoginActivity {
    private Button return_btn, ok_btn;
    private EditText input_telephone_edit;
    /**
     * Caller tag read from the "whereFrom" extra; it decides which tab group hosts the login
     * screen on leaving.
     */
    private String whereFrom = "";
    private String activityName = "UserLoginActivity";
    public static int findPwdFlag = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findpassword);
        // Read before the buttons are wired, so whereFrom is set before any click can reach
        // returnLastActivity.
        getDataFromLastActivity();
        return_btn = (Button) this.findViewById(R.id.return_btn);
        return_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                returnLastActivity();
            }
        });
        ok_btn = (Button) this.findViewById(R.id.ok_btn);
        input_telephone_edit = (EditText) this.findViewById(R.id.input_telephone_edit);
        // Caps entry at 11 characters, the same exact length the confirm check requires.
        inputLengthFilter(input_telephone_edit, 11, "手机号码不能超过11位！");
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is trimmed, so surrounding spaces don't count; anything but exactly 11
                // characters, e.g. a 10-character entry, sets an inline error and moves focus back
                // to the field.
                if (FindPasswordActivity.this.input_telephone_edit.getText().toString().trim().length() != 11) {
                    FindPasswordActivity.this.input_telephone_edit.setError("请输入11位手机号码");
                    FindPasswordActivity.this.input_telephone_edit.requestFocus();
                } else {
                    Toast.makeText(FindPasswordActivity.this, "你点击了确认按钮", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void getDataFromLastActivity() {
        Intent intent = getIntent();
        whereFrom = intent.getStringExtra("whereFrom");
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same navigation as the return button instead of finishing this
        // activity.
        returnLastActivity();
    }

    public void returnLastActivity() {
        // The branches only pick the host group. Seat-selection, film-detail and FirstGroupTab
        // callers go to FirstGroupTab; "SelectSeatActivity2" and SecondGroupTab go to
        // SecondGroupTab; order, sign-in and user-info callers go to FourGroupTab. Any other tag
        // switches nothing.
        Intent intent = new Intent(FindPasswordActivity.this, UserLoginActivity.class);
        if (whereFrom.equals("SelectSeatActivity")) {
            // The started activity's decor view replaces the group's content, so the login screen
            // appears inside the tab.
            Window w = FirstGroupTab.group.getLocalActivityManager().startActivity(activityName, intent);
            View v = w.getDecorView();
            FirstGroupTab.group.setContentView(v);
        } else if (whereFrom.equals("SelectSeatActivity2")) {
            Window w = SecondGroupTab.group.getLocalActivityManager().startActivity(activityName, intent);
            View v = w.getDecorView();
            SecondGroupTab.group.setContentView(v);
        } else if (whereFrom.equals("HotFilmDetailActivity")) {
            Window w = FirstGroupTab.group.getLocalActivityManager().startActivity(activityName, intent);
            View v = w.getDecorView();
            FirstGroupTab.group.setContentView(v);
        } else if (whereFrom.equals("NewFilmDetailActivity")) {
            Window w = FirstGroupTab.group.getLocalActivityManager().startActivity(activityName, intent);
            View v = w.getDecorView();
            FirstGroupTab.group.setContentView(v);
        } else if (whereFrom.equals("SecondGroupTab")) {
            Window window = SecondGroupTab.group.getLocalActivityManager().startActivity(activityName, intent);
            View view = window.getDecorView();
            SecondGroupTab.group.setContentView(view);
        } else if (whereFrom.equals("FirstGroupTab")) {
            Window window = FirstGroupTab.group.getLocalActivityManager().startActivity(activityName, intent);
            View view = window.getDecorView();
            FirstGroupTab.group.setContentView(view);
        } else if (whereFrom.equals("MyOrderActivity") || whereFrom.equals("SignInActivity") || whereFrom.equals("UserInfoActivity")) {
            Window window = FourGroupTab.group.getLocalActivityManager().startActivity(activityName, intent);
            View view = window.getDecorView();
            FourGroupTab.group.setContentView(view);
        }
    }

    @Override
    protected void onPause() {

        // Focus is cleared on both pause and resume, so the field isn't holding focus when the
        // screen is hidden or shown again.
        this.input_telephone_edit.clearFocus();
        super.onPause();
    }

    @Override
    protected void onResume() {
        this.input_telephone_edit.clearFocus();
        super.onResume();
    }
}
