/*
 * Lists the comments for the place or event named by the "ID" and "type" intent extras, fetching
 * them from the server in onCreate. onResume fetches again while the static _reCall flag is true,
 * and a successful reply clears it. Each fetch clears the shared list, fills it with CommentsList
 * objects parsed from the reply, then shows either the list or a no-comments label. The add button
 * opens AddCommentActivity for a logged-in user; without one, a dialog offers to open
 * WelcomeActivity with dClass.isRedirect set.
 */
package com.altaro.sctda;

import RaldeZa.CommentsList;
import RaldeZa.Data_Class;
import RaldeZa.UserHelper;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentActivity extends Activity {
	
	private ImageView btn_left, btn_right;
	private TextView tv_title_action;

	Context context = this;
	
	private Data_Class dClass;
	
	/**
	 * Any code that sets this true makes the next onResume refetch; only a successful reply in
	 * FeatchCommentList clears it.
	 */
	public static boolean _reCall = false;
	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so when the flag is already true the list is
		// fetched twice.
		if (_reCall) {
			FeatchCommentList();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		
		dClass = Data_Class.shared_DataClass();
		
		ActionBar mActionBar = getActionBar();
	    mActionBar.setDisplayShowHomeEnabled(false);
	    mActionBar.setDisplayShowTitleEnabled(false);
	        
	    LayoutInflater mInflater = LayoutInflater.from(this);
	    View mCustomView = mInflater.inflate(R.layout.action_bar_frag_home, null);
	    
	    ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
		    	ActionBar.LayoutParams.MATCH_PARENT, 
		    	ActionBar.LayoutParams.MATCH_PARENT,
		        Gravity.CENTER
	    );
	    
	    mActionBar.setDisplayShowCustomEnabled(true);
	    mActionBar.setCustomView(mCustomView,lp);
	    
	    tv_title_action = (TextView)findViewById(R.id.tv_title_action);
	    tv_title_action.setText(getString(R.string.comment));
	    btn_left = (ImageView)findViewById(R.id.btn_left);
	    btn_left.setVisibility(View.VISIBLE);
	    btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	    
	    btn_right = (ImageView)findViewById(R.id.btn_right);
	    btn_right.setImageResource(R.drawable.icon_add_comment);
	    btn_right.setVisibility(View.VISIBLE);
	    btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null _curUser leads to a yes/no prompt instead of the add screen.
				if (dClass._curUser != null) {
					Intent intent = new Intent(CommentActivity.this,AddCommentActivity.class);
					// _ID and _Type are assigned further down in onCreate, after this listener is
					// registered but before any click can happen.
					intent.putExtra("ID", _ID);
					intent.putExtra("type", _Type);
					startActivity(intent);
				}else {
					showWarningWith_Ok(getString(R.string.comment), getString(R.string.loginPrompt));
				}
			}
		});
	    
		 _ID = getIntent().getStringExtra("ID");
		 _Type = getIntent().getStringExtra("type");
		 
		listComment = (ListView)findViewById(R.id.listComment);
		Nocomments = (TextView)findViewById(R.id.Nocomments);
		
		// Must run after _ID, _Type and both views are assigned, because the request and its reply
		// handler use them.
		FeatchCommentList();
	}
	
	private String _ID,_Type;
		
	TextView Nocomments;  
    ListView listComment;
    /**
     * Cleared and refilled by each fetch; the adapter holds this same list object.
     */
    ArrayList<CommentsList>	_CommentList = new ArrayList<CommentsList>();
    CommentActivity_Adapter _adapter;
    
	void FeatchCommentList() {
		dClass.showLoading(getString(R.string.loading),this);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams rp = new RequestParams();
		// The type is matched case-insensitively and sent as "Place" or "Event"; any other value
		// sends no type parameter, and a missing extra throws here.
		if (_Type.equalsIgnoreCase("place")) {
			rp.put("type", "Place");
		}else if (_Type.equalsIgnoreCase("event")) {
			rp.put("type", "Event");
		}
		rp.put("entityid", _ID);
		rp.put("langid", dClass.langid);
		
		client.post(UserHelper._GetCommentsListAll(), rp , new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				try {
					
					
					// Cleared on every reply that reaches onSuccess, including ones carrying a
					// server error.
					_reCall = false;
					// The list is cleared before parsing, so a reply that fails to parse leaves it
					// empty; a list already shown is told at once.
					_CommentList.clear();
					if (_adapter != null) {
						_adapter.notifyDataSetChanged();
					}
					
					JSONObject obj = new JSONObject(arg0);					
					int errorState  = -1;			
					errorState = Integer.parseInt(obj.getJSONObject("error").getString("hasError"));
					
					
					// A hasError above zero shows the server's message and leaves the list empty.
					if (errorState > 0) {
						
						dClass.hideLoading();
						String errorDiscription = obj.getJSONObject("error").getString("errorMessage");
						dClass.AlertMessage(getString(R.string.comment), errorDiscription, CommentActivity.this);
						
						
					} else {
						
						
						JSONArray arr = obj.getJSONObject("response").getJSONArray("details");
						if (arr.length() >0) {
							for (int i=0; i<arr.length();i++) {
								_CommentList.add(CommentsList.loadJson(arr.getJSONObject(i)));
							}
							// A new adapter over the same list is attached on each non-empty
							// reply.
							_adapter = new CommentActivity_Adapter(CommentActivity.this, _CommentList);
							listComment.setAdapter(_adapter);
							_adapter.notifyDataSetChanged();
							Nocomments.setVisibility(View.GONE);
							listComment.setVisibility(View.VISIBLE);
						dClass.hideLoading();
						
						}else {
							listComment.setVisibility(View.GONE);
							Nocomments.setVisibility(View.VISIBLE);
							// The loading dialog is hidden in each branch separately; a JSON
							// exception hides it in the catch.
							dClass.hideLoading();
						}				
						
					}

					
				} catch (Exception e) {
					e.printStackTrace();
					dClass.hideLoading();
					dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply), CommentActivity.this);
				}
			}
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				dClass.hideLoading();
				dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), CommentActivity.this);
			}
		});
	}
  	/**
  	 * Login prompt: Yes opens WelcomeActivity with isRedirect set and leaves this screen on the
  	 * back stack, No just closes the dialog, and back cannot dismiss it.
  	 */
  	void showWarningWith_Ok(String title,String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(title);
		alert.setCancelable(false);
		alert.setMessage(""+ msg);
		alert.setPositiveButton(getString(R.string.Logout_yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					
						Intent intent = new Intent (CommentActivity.this, WelcomeActivity.class);
	        			dClass.isRedirect = true;
	        			startActivity(intent);
					}
				});
		alert.setNegativeButton(getString(R.string.Logout_no),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		alert.create().show();
	}
}
