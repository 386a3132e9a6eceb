/*
 * Collects an 11-digit phone number, asks a SOAP service to recover the password, then returns to
 * the login screen embedded in the caller's tab group. onCreate reads whereFrom and wires the
 * return button and the outside-tap handling; onResume attaches the confirm handler, which
 * validates the length, stores phoneNo and starts FindPasswordTask. The task shows a progress
 * dialog, calls SoapConnection.findPassword off the UI thread, then toasts the service's
 * "directions" text and navigates back, or toasts a busy message on any failure. The Back key, the
 * return button and task success all leave through returnLastActivity.
 */
package com.bellalin.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bellalin.net.SoapConnection;

import org.ksoap2.serialization.SoapObject;

public class FindPasswordActivity2 extends BaseLoginActivity implements View.OnClickListener {
    private Button return_btn, ok_btn;
    private EditText input_telephone_edit;
    private LinearLayout ll_main;
    private String whereFrom = "";
    private String activityName = "UserLoginActivity";
    /**
     * Set by the confirm handler just before the task runs; doInBackground reads it from the
     * enclosing activity rather than from execute arguments.
     */
    private String phoneNo = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findpassword);
        getDataFromLastActivity();
        return_btn = (Button) this.findViewById(R.id.return_btn);
        return_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the view is switched away.
                hideSoftInput();
                returnLastActivity();
            }
        });
        ok_btn = (Button) this.findViewById(R.id.ok_btn);
        input_telephone_edit = (EditText) this.findViewById(R.id.input_telephone_edit);
        ll_main = (LinearLayout) this.findViewById(R.id.ll_main);
        // Taps on the root layout go to onClick below, which hides the keyboard.
        ll_main.setOnClickListener(this);

    }

    @Override
    public void getDataFromLastActivity() {
        Intent intent = getIntent();
        whereFrom = intent.getStringExtra("whereFrom");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back is consumed by returning true after navigating, so the default handling, which
        // would finish this activity, never runs; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnLastActivity();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    public void returnLastActivity() {
        Intent intent = new Intent(FindPasswordActivity2.this, UserLoginActivity.class);
        // A null tag leads to UserSettingActivity in FourGroupTab under its own ID, not to
        // UserLoginActivity. This check must come first because every later branch calls equals on
        // whereFrom.
        if (whereFrom == null) {
            // 个人中心的账户登录界面（UserSettingActivity）打开时不带whereFrom
            Window w = FourGroupTab.group.getLocalActivityManager().startActivity("UserSettingActivity", new Intent(this, UserSettingActivity.class));
            FourGroupTab.group.setContentView(w.getDecorView());
        } else if (whereFrom.equals("SelectSeatActivity")) {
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
        this.input_telephone_edit.clearFocus();
        super.onPause();
    }

    @Override
    protected void onResume() {
        this.input_telephone_edit.clearFocus();
        // The listener is set on every resume, replacing the previous one, so one handler is
        // attached at a time.
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Exactly 11 trimmed characters are required; a 10-character entry gets an inline
                // error and the focus.
                if (FindPasswordActivity2.this.input_telephone_edit.getText().toString().trim().length() != 11) {
                    FindPasswordActivity2.this.input_telephone_edit.setError("请输入11位手机号码");
                    FindPasswordActivity2.this.input_telephone_edit.requestFocus();
                } else {
                    hideSoftInput();
                    // Stored untrimmed, so spaces that passed the trimmed length check are sent as
                    // typed.
                    phoneNo = FindPasswordActivity2.this.input_telephone_edit.getText().toString();
                    // getParent() supplies the context for the progress dialog, since this
                    // activity runs embedded in a parent activity.
                    FindPasswordTask task = new FindPasswordTask(getParent());
                    task.execute();
                }
            }
        });
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard for any clicked view except the phone field.
        if (v.getId() != input_telephone_edit.getId()) {
            hideSoftInput();
        }
    }

    /**
     * Runs one recovery request: onPreExecute shows the dialog on the UI thread, doInBackground
     * makes the blocking SOAP call, and onPostExecute parses the result and navigates. The execute
     * params are ignored.
     */
    public class FindPasswordTask extends AsyncTask<String, Integer, SoapObject> {
        ProgressDialog pd;
        Context con;

        public FindPasswordTask(Context con) {
            this.con = con;
        }

        /**
         * Lets a caller supply an existing dialog; onPreExecute creates one only when pd is null.
         */
        public FindPasswordTask(Context con, ProgressDialog pd) {
            this.con = con;
            this.pd = pd;
        }

        @Override
        protected SoapObject doInBackground(String... params) {
            // Namespace, method name, phone number and endpoint go to SoapConnection.findPassword;
            // the returned SoapObject is handed unchanged to onPostExecute.
            return SoapConnection.findPassword("http://webservice.com", "retrievePass", phoneNo, "http://203.0.113.10:9080/MESONWXCS/services/testService");
        }

        @Override
        protected void onPreExecute() {
            if (pd == null) {
                pd = new ProgressDialog(con);
            }
            pd.setTitle("请稍后…");
            pd.setMessage("正在找回密码…");
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            try {
                // Reads the first child object and its "directions" text; a null result, a missing
                // property or a child that isn't a SoapObject throws and falls to the catch.
                SoapObject obj = (SoapObject) result.getProperty(0);
                obj.getProperty("callResult").toString();
                String directions = obj.getProperty("directions").toString();
                Toast toast = Toast.makeText(FindPasswordActivity2.this, directions, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // Only a successful parse returns to the login view; on failure the user stays
                // here to retry.
                returnLastActivity();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(FindPasswordActivity2.this, "系统繁忙，请稍候再试", Toast.LENGTH_SHORT).show();
            } finally {
                // The finally block closes the dialog on both success and failure.
                if (pd != null) {
                    pd.cancel();
                }
            }

            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

    }

}
