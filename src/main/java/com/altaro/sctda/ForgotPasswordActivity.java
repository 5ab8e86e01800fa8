/*
 * Lets the user ask for a password reset by email. A submit click hides the keyboard, checks that
 * the email field is not empty and fits Patterns.EMAIL_ADDRESS, then posts the email and the
 * shared langid to UserHelper._forgotPassword(). If the JSON reply's error.hasError is above zero,
 * its errorMessage is shown as an alert; otherwise response.message appears in a dialog whose OK
 * button closes the activity. The back button just finishes. onClick relies on dClass, imm and the
 * views that onCreate sets up.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.UserHelper;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * One listener serves both the back button and the submit button, and onClick tells them apart by
 * comparing the view reference.
 */
public class ForgotPasswordActivity extends Activity implements View.OnClickListener {

    LinearLayout btn_backLogin;
    Button btn_submit;
    EditText et_email;
    private Data_Class dClass;
    private TextView tv_title_action;
    InputMethodManager imm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        android.app.ActionBar actionBar = getActionBar();
        // The stock home icon and title are turned off so that the inflated custom view fills the
        // whole bar.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.action_bar_frag_home, null);
        android.app.ActionBar.LayoutParams layoutParams = new android.app.ActionBar.LayoutParams(
                android.app.ActionBar.LayoutParams.MATCH_PARENT,
                android.app.ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        actionBar.setDisplayShowCustomEnabled(true);
        // The custom view has to be attached here, before tv_title_action is looked up below,
        // because that TextView belongs to the action_bar_frag_home layout.
        actionBar.setCustomView(mCustomView, layoutParams);

        // Action bar custom view title
        tv_title_action = (TextView) findViewById(R.id.tv_title_action);
        tv_title_action.setText(getString(R.string.forgot_password));
        dClass = Data_Class.shared_DataClass();

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        btn_backLogin = (LinearLayout) findViewById(R.id.btn_backLogin);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        et_email = (EditText) findViewById(R.id.et_email);

        btn_backLogin.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {

        if (v == btn_backLogin) {
            finish();
        } else if (v == btn_submit) {
            // The keyboard is hidden on every submit, even when validation then fails.
            imm.hideSoftInputFromWindow(et_email.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Validation returns true when the input is rejected, so the request goes out only
            // when it returns false.
            if (!Validation()) {
                SendMail();
            }
        }
    }

    private boolean Validation() {


        if (et_email.getText().toString().length() < 1) {
            dClass.AlertMessage(getString(R.string.forgot_password), getString(R.string.email_req), ForgotPasswordActivity.this);
            et_email.requestFocus();
            return true;
        } else if (!isEmailValid(et_email.getText().toString())) {
            dClass.AlertMessage(getString(R.string.forgot_password), getString(R.string.email_invaliformate), ForgotPasswordActivity.this);
            et_email.requestFocus();
            return true;
        }

        return false;
    }

    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    void SendMail() {

        // The loading indicator is hidden on every reply, readable or not, and on network failure.
        dClass.showLoading(getString(R.string.sending), ForgotPasswordActivity.this);

        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 10 seconds.
        client.setTimeout(10000);
        RequestParams params = new RequestParams();

        // The email is sent exactly as typed, without trimming.
        params.put("email", et_email.getText().toString());
        params.put("langid", dClass.langid);

        client.post(UserHelper._forgotPassword(), params,

                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String response) {

                        try {
                            // hasError comes back as a string and is parsed here. A non-numeric
                            // value, or a missing key, throws into the catch and shows bad_reply.
                            // For example, "1" takes the error branch and "0" takes the success
                            // branch.
                            if (Integer.parseInt(new JSONObject(response).getJSONObject("error").getString("hasError")) > 0) {
                                dClass.hideLoading();
                                String responseErrorMessage = new JSONObject(response).getJSONObject("error").getString("errorMessage");
                                dClass.AlertMessage(getString(R.string.forgot_password), responseErrorMessage, ForgotPasswordActivity.this);
                            } else {
                                dClass.hideLoading();
                                String message = new JSONObject(response).getJSONObject("response").getString("message");
                                // On success the user leaves only through this dialog, whose OK
                                // button finishes the activity.
                                showWarningWith_Ok(getString(R.string.success), message);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            dClass.hideLoading();
                            dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply), ForgotPasswordActivity.this);
                        }

                    }

                    @Override
                    public void onFailure(Throwable arg0, String response) {
                        dClass.hideLoading();
                        dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), ForgotPasswordActivity.this);

                    }

                });

    }

    /**
     * The dialog cannot be cancelled, so the only way out is OK, which finishes the activity.
     */
    void showWarningWith_Ok(String Title, String Message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Title);
        builder.setCancelable(false);
        // Prefixing "" turns a null message into the text "null" instead of passing null.
        builder.setMessage("" + Message);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }
}
