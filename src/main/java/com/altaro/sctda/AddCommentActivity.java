/*
 * Screen for writing a comment on a place or event and posting it to the server. The caller
 * supplies the target's ID and a type of "place" or "event". The post button checks for non-empty
 * text, then picks PostCommentinPlace or PostCommentinEvents, which send the same fields apart
 * from the ID key and the type value. Both read the same JSON reply format and hide the loading
 * dialog they show before the request. On success, showWarningWith_Ok raises
 * CommentActivity._reCall and closes the screen; every failure ends in an alert and leaves the
 * screen open with the text intact.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class AddCommentActivity extends Activity {

	private TextView							tv_title_action;
	private ImageView							btn_left;
	/**
	 * ID of the place or event and the kind of target, both read from the launching intent in
	 * onCreate and used when posting.
	 */
	private String								_ID,_Type;
	LinearLayout								btn_postComment;
	Data_Class									dClass;
	EditText									comment;
	InputMethodManager							imm;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_comment);

		/* ACTION BAR START */
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayShowTitleEnabled(false);
		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.action_bar_frag_home, null);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		ab.setDisplayShowCustomEnabled(true);
		ab.setCustomView(v, layout);
		tv_title_action = (TextView) findViewById(R.id.tv_title_action);
		tv_title_action.setText(getString(R.string.add_comment));
		btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The extras are read in onCreate, before any click can fire, so both post methods always
		// see them.
		_ID 	= getIntent().getStringExtra("ID");
		_Type 	= getIntent().getStringExtra("type");
		
		/* ACTION BAR END */
		dClass			= Data_Class.shared_DataClass();
		comment 		= (EditText) 		findViewById(R.id.comment);
		btn_postComment	= (LinearLayout) 	findViewById(R.id.btn_postComment);
		imm				= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		btn_postComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is closed first so it does not cover the alert or loading dialog
				// that follows.
				imm.hideSoftInputFromWindow(comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// Only a zero-length comment is rejected; a comment of spaces alone passes and is
				// posted as is.
				if(	comment.getText().toString().length() < 1 ) {
					dClass.AlertMessage(getString(R.string.comment), getString(R.string.comment_req), AddCommentActivity.this);
					comment.requestFocus();
				} else {
					// Matching ignores case, so "Place" or "EVENT" also work; any other type value
					// makes the click do nothing beyond hiding the keyboard.
					if(_Type.equalsIgnoreCase("place")){
						PostCommentinPlace();
					} else if (_Type.equalsIgnoreCase("event")) {
						PostCommentinEvents();
					}
				}
			}
		});

	}




	void PostCommentinPlace(){
		dClass.showLoading(getString(R.string.posting), AddCommentActivity.this);
		AsyncHttpClient client = new AsyncHttpClient();
		// Ten-second timeout in milliseconds; when it runs out the request ends in onFailure with
		// the network-problem alert.
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		params.put("userid", dClass._curUser.userID);
		params.put("comment", comment.getText().toString());
		params.put("placeid", _ID);
		// The user ID and login key come from the shared Data_Class's current user, so a user must
		// be signed in before this screen posts.
		params.put("loginkey", dClass._curUser.userLoginKey);
		params.put("type", "Place");
		params.put("langid", dClass.langid);
		client.post(UserHelper._PostCommentInPlace(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String success) {
				try {
					// The loading dialog is hidden before parsing, so a malformed reply leaves no
					// spinner, only the message below.
					dClass.hideLoading();
					JSONObject	obj = new JSONObject(success);
					// The server reports errors as a string under error.hasError, and any number
					// above zero counts as failure: "1" shows errorMessage, while "0" falls to the
					// success branch. A non-numeric value throws and lands in the catch below.
					if(Integer.parseInt(obj.getJSONObject("error").getString("hasError")) > 0){
						String message = obj.getJSONObject("error").getString("errorMessage");
						dClass.AlertMessage(getString(R.string.comment),message,AddCommentActivity.this);
					} else {
						// The reply is parsed a second time here, and the text under
						// response.message becomes the success dialog's message.
						String message = new JSONObject(success).getJSONObject("response").getString("message");
						showWarningWith_Ok(getString(R.string.success), message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any missing key or malformed JSON ends here with the bad-reply alert instead
					// of escaping the callback.
					dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply), AddCommentActivity.this);
				}
			}
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				dClass.hideLoading();
				dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), AddCommentActivity.this);
			}
		});
	}




	/**
	 * Same flow as PostCommentinPlace, but the target goes out under eventid with type "Event" to
	 * the events endpoint.
	 */
	void PostCommentinEvents(){
		dClass.showLoading(getString(R.string.posting), AddCommentActivity.this);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		params.put("userid", dClass._curUser.userID);
		params.put("comment", comment.getText().toString());
		params.put("eventid", _ID);
		params.put("loginkey", dClass._curUser.userLoginKey);
		params.put("type", "Event");
		params.put("langid", dClass.langid);
		client.post(UserHelper._PostCommentInEvents(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String success) {
				try {
					dClass.hideLoading();
					JSONObject	obj = new JSONObject(success);
					if(Integer.parseInt(obj.getJSONObject("error").getString("hasError")) > 0){
						String message = obj.getJSONObject("error").getString("errorMessage");
						dClass.AlertMessage(getString(R.string.comment),message,AddCommentActivity.this);
					} else {
						String message = new JSONObject(success).getJSONObject("response").getString("message");
						showWarningWith_Ok(getString(R.string.success), message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply), AddCommentActivity.this);
				}
			}
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				dClass.hideLoading();
				dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), AddCommentActivity.this);
			}
		});
	}




	/**
	 * The dialog can't be dismissed by the back key or an outside tap, so OK is the only way out,
	 * and OK is what marks CommentActivity._reCall and closes this screen.
	 */
	void showWarningWith_Ok(String title,String mesage){
		AlertDialog.Builder	alert= new AlertDialog.Builder(this);
		alert.setTitle(title);
		alert.setCancelable(false);
		// Concatenating with an empty string makes a null message show as the text "null" instead
		// of passing null.
		alert.setMessage(""+mesage);
		alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Set only on this success path; the error and network alerts never touch the
				// flag.
				CommentActivity._reCall = true;
				finish();
			}
		});
		alert.create().show();
	}

}
