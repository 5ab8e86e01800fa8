/*
 * Runs the app's welcome screen, where the user picks one of seven interface languages, then logs
 * in, registers, signs in through Facebook or Twitter, or skips straight to the home screen.
 * initializingViews binds every view and restores the language; it runs again after each language
 * tap, because the layout is re-inflated. The screen shares state through the Data_Class singleton
 * (langid, langName, isRedirect, create_plan, _curUser) and through the "SCTDAPrefrances"
 * preferences. Server replies for login, signup and Facebook login are all parsed here. A
 * successful login goes through parse_data or parse_data_withActive; the second one restores the
 * first active plan and schedules its alarms. Each path then either finishes back to the caller in
 * redirect mode or offers to open the home screen.
 */
package com.altaro.sctda;

import RaldeZa.CreatePlanDetails;
import RaldeZa.Data_Class;
import RaldeZa.Pmt_Planes;
import RaldeZa.UserHelper;
import RaldeZa.userDetail;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the single click listener for every button, tab and panel, so onClick tells them apart
 * by comparing view references.
 */
public class WelcomeActivity extends Activity implements View.OnClickListener {
	
	Button btn_facebook,btn_twitter;
	Button btn_login,btn_signup,btn_enter,btn_signup_in_login,btn_register,btn_login_in_signup,btn_Skip;
	/**
	 * These three panels swap visibility: layout_buttons holds the entry buttons, and layout_login
	 * and layout_signup slide over it.
	 */
	LinearLayout layout_buttons,layout_login,layout_signup,langLayout;
	ActionBar action;
	/**
	 * Language tabs: exactly one is highlighted when dClass.langid matches one of the ids 1 to 7.
	 */
	private TextView btn_ar,btn_eng,btn_esp,btn_chi,btn_rus,btn_fre,btn_ger;
	/**
	 * Process-wide singleton shared with other screens; it holds the language, the redirect flags,
	 * the current user and the plan being restored.
	 */
	Data_Class dClass;
	EditText et_login_username,et_login_password;
	EditText et_signup_email,et_signup_username,et_signup_password,et_signup_rePassword;
	ImageView btn_close_login;
	ImageView btn_close_signup;
	TextView btn_forget_password;
	RelativeLayout layoutSelection;
	/**
	 * Holds the "language" and "langID" keys written by set_language_in_pref and the saved
	 * credential keys read by Check_UserDetails_login.
	 */
	private SharedPreferences sharedpreferences;
	InputMethodManager imm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing 0 turns off the window's transition animation for this screen.
		getWindow().setWindowAnimations(0);
		setContentView(R.layout.activity_welcome);
		// All binding lives in initializingViews so that a language change can re-inflate the
		// layout and rebind without recreating the activity.
		initializingViews();
	}
	/**
	 * Looks up views and attaches listeners, which must be repeated after every setContentView
	 * because the old view objects are discarded. It may start an automatic login, then picks
	 * redirect mode or normal mode and finally highlights the current language tab.
	 */
	private void initializingViews()
	{
		dClass=Data_Class.shared_DataClass();
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		action=getActionBar();
		action.hide();
		sharedpreferences= getSharedPreferences("SCTDAPrefrances", MODE_PRIVATE);
		
		//initialization Starts here
		layout_buttons=(LinearLayout)findViewById(R.id.layout_buttons);
		layout_login=(LinearLayout)findViewById(R.id.layout_login);
		layout_signup=(LinearLayout)findViewById(R.id.layout_signup);
		
		
		btn_login=(Button)findViewById(R.id.btn_login);
		btn_signup=(Button)findViewById(R.id.btn_signup);
		btn_enter=(Button)findViewById(R.id.btn_enter);
		btn_signup_in_login=(Button)findViewById(R.id.btn_signup_in_login);
		btn_register=(Button)findViewById(R.id.btn_register);
		btn_login_in_signup=(Button)findViewById(R.id.btn_login_in_signup);
		btn_facebook=(Button)findViewById(R.id.btn_facebook);
		btn_twitter=(Button)findViewById(R.id.btn_twitter);
		btn_Skip=(Button)findViewById(R.id.btn_Skip);
		btn_eng=(TextView)findViewById(R.id.btn_eng);
		btn_ar=(TextView)findViewById(R.id.btn_ar);
		btn_esp=(TextView)findViewById(R.id.btn_esp);
		btn_chi=(TextView)findViewById(R.id.btn_chi);
		btn_rus=(TextView)findViewById(R.id.btn_rus);
		btn_fre=(TextView)findViewById(R.id.btn_fre);
		btn_ger=(TextView)findViewById(R.id.btn_ger);
		
		langLayout=(LinearLayout)findViewById(R.id.langLayout);
		layoutSelection=(RelativeLayout)findViewById(R.id.layoutSelection);
		
		btn_close_login=(ImageView) findViewById(R.id.btn_close_login);
		btn_close_signup=(ImageView) findViewById(R.id.btn_close_signup);
		btn_forget_password=(TextView)findViewById(R.id.btn_forget_password);
		// OnClick listeners Starts here
		btn_login.setOnClickListener(this);
		btn_signup.setOnClickListener(this);
		btn_enter.setOnClickListener(this);
		btn_signup_in_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		btn_login_in_signup.setOnClickListener(this);
		btn_facebook.setOnClickListener(this);
		btn_twitter.setOnClickListener(this);
		btn_Skip.setOnClickListener(this);
		
		btn_eng.setOnClickListener(this);
		btn_ar.setOnClickListener(this);
		btn_esp.setOnClickListener(this);
		btn_rus.setOnClickListener(this);
		btn_chi.setOnClickListener(this);
		btn_ger.setOnClickListener(this);
		btn_fre.setOnClickListener(this);
		langLayout.setOnClickListener(this);
		
		btn_close_login.setOnClickListener(this);
		btn_close_signup.setOnClickListener(this);
		btn_forget_password.setOnClickListener(this);
		layoutSelection.setOnClickListener(this);
		
		
		et_login_username=(EditText)findViewById(R.id.et_login_username);
		et_login_password=(EditText)findViewById(R.id.et_login_password);
		et_signup_email=(EditText)findViewById(R.id.et_signup_email);
		et_signup_username=(EditText)findViewById(R.id.et_signup_username);
		et_signup_password=(EditText)findViewById(R.id.et_signup_password);
		et_signup_rePassword=(EditText)findViewById(R.id.et_signup_rePassword);
		
		// Runs before the else branch below reloads the language from preferences, so an automatic
		// login sends whatever dClass.langid holds at this moment. Because this method re-runs on
		// each language tap, a saved user is logged in again each time.
		Check_UserDetails_login();
		
		// Redirect mode opens the login panel at once and hides Skip and the language bar. It does
		// not reload the language from preferences, so dClass keeps its current values.
		if(dClass.isRedirect)
		{
			btn_Skip.setVisibility(View.GONE);
			langLayout.setVisibility(View.GONE);
			Animation bottomUp=AnimationUtils.loadAnimation(getApplicationContext(), R.drawable.slidedown);
			layout_login.setVisibility(View.VISIBLE);
			layout_buttons.setVisibility(View.INVISIBLE);
			layout_login.startAnimation(bottomUp);
			
		}
		else
		{
			// The presence of "language" decides the branch. If "language" exists but "langID"
			// does not, langid becomes "" and no tab ends up highlighted. Without a saved language
			// the default is English, id "1".
			if(sharedpreferences.contains("language"))
			{
				dClass.langName =sharedpreferences.getString("language", "");
				dClass.langid =sharedpreferences.getString("langID", "");
				
			}else{
				dClass.langName ="en";
				dClass.langid ="1";
			}
			btn_Skip.setVisibility(View.VISIBLE);
			langLayout.setVisibility(View.VISIBLE);
			
		}
		 
		    // Resets all seven tabs to the unselected look so that only the matching tab is
		    // highlighted below; this matters after a re-inflate as well as on first run.
		    btn_eng.setTextColor(Color.parseColor("#aaaaaa"));
			btn_eng.setBackgroundResource(R.drawable.tab_bg_white);
			btn_ar.setTextColor(Color.parseColor("#aaaaaa"));
			btn_ar.setBackgroundResource(R.drawable.tab_bg_white);
			btn_esp.setTextColor(Color.parseColor("#aaaaaa"));
			btn_esp.setBackgroundResource(R.drawable.tab_bg_white);
			btn_chi.setTextColor(Color.parseColor("#aaaaaa"));
			btn_chi.setBackgroundResource(R.drawable.tab_bg_white);
			btn_rus.setTextColor(Color.parseColor("#aaaaaa"));
			btn_rus.setBackgroundResource(R.drawable.tab_bg_white);
			btn_fre.setTextColor(Color.parseColor("#aaaaaa"));
			btn_fre.setBackgroundResource(R.drawable.tab_bg_white);
			btn_ger.setTextColor(Color.parseColor("#aaaaaa"));
			btn_ger.setBackgroundResource(R.drawable.tab_bg_white);
		
			
			// Id-to-tab mapping, which matches onClick: 1 en, 2 ar, 3 ru, 4 fr, 5 zh, 6 es, 7 de.
			// Any other id leaves every tab grey.
			if(dClass.langid.equalsIgnoreCase("1"))
			{
				btn_eng.setTextColor(Color.parseColor("#6f6524"));
				btn_eng.setBackgroundResource(R.drawable.tab_bg_press);
			}
			else if(dClass.langid.equalsIgnoreCase("2"))
			{
				btn_ar.setTextColor(Color.parseColor("#6f6524"));
				btn_ar.setBackgroundResource(R.drawable.tab_bg_press);
			}
			else if(dClass.langid.equalsIgnoreCase("3"))
			{
				btn_rus.setTextColor(Color.parseColor("#6f6524"));
				btn_rus.setBackgroundResource(R.drawable.tab_bg_press);
			}
			else if(dClass.langid.equalsIgnoreCase("4"))
			{
				btn_fre.setTextColor(Color.parseColor("#6f6524"));
				btn_fre.setBackgroundResource(R.drawable.tab_bg_press);
			}
			else if(dClass.langid.equalsIgnoreCase("5"))
			{
				btn_chi.setTextColor(Color.parseColor("#6f6524"));
				btn_chi.setBackgroundResource(R.drawable.tab_bg_press);
			}
			else if(dClass.langid.equalsIgnoreCase("6"))
			{
				btn_esp.setTextColor(Color.parseColor("#6f6524"));
				btn_esp.setBackgroundResource(R.drawable.tab_bg_press);
			}
			else if(dClass.langid.equalsIgnoreCase("7"))
			{
				btn_ger.setTextColor(Color.parseColor("#6f6524"));
				btn_ger.setBackgroundResource(R.drawable.tab_bg_press);
			}
		
		
	}
	/**
	 * Dispatch is by reference equality against the fields bound in initializingViews.
	 */
	@Override
	public void onClick(View v) {
		
		// Tapping the background closes whichever form is open, with login checked first, and
		// brings the entry buttons back.
		if(v==layoutSelection)
		{
			if(layout_login.getVisibility()==View.VISIBLE)
			{
				Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(),R.drawable.slideup);
				layout_login.setVisibility(View.GONE);
				layout_buttons.setVisibility(View.VISIBLE);
				layout_login.startAnimation(bottomUp);
			}
			else if(layout_signup.getVisibility()==View.VISIBLE)
			{
				Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(),R.drawable.slideup);
				layout_signup.setVisibility(View.GONE);
				layout_buttons.setVisibility(View.VISIBLE);
				layout_signup.startAnimation(bottomUp);
			}
		}
		else if(v==btn_eng)
		{
			// Every language tap does the same steps: store the id and name, persist them and
			// apply the locale, then re-inflate the layout so the strings load in the new locale.
			// The rebind also resets any open panel.
			dClass.langid="1";
			dClass.langName="en";
			set_language_in_pref();
			setContentView(R.layout.activity_welcome);
			initializingViews();
		}
		else if(v==btn_ar)
		{
			dClass.langid="2";
			dClass.langName="ar";
			set_language_in_pref();
			setContentView(R.layout.activity_welcome);
			initializingViews();
		}
		else if(v==btn_rus)
		{
			dClass.langid="3";
			dClass.langName="ru";
			set_language_in_pref();
			setContentView(R.layout.activity_welcome);
			initializingViews();
		}
		else if(v==btn_fre)
		{
			dClass.langid="4";
			dClass.langName="fr";
			set_language_in_pref();
			setContentView(R.layout.activity_welcome);
			initializingViews();
		}
		else if(v==btn_chi)
		{
			dClass.langid="5";
			dClass.langName="zh";
			set_language_in_pref();
			setContentView(R.layout.activity_welcome);
			initializingViews();
		}
		else if(v==btn_esp)
		{
			dClass.langid="6";
			dClass.langName="es";
			set_language_in_pref();
			setContentView(R.layout.activity_welcome);
			initializingViews();
		}
		else if(v==btn_ger)
		{
			dClass.langid="7";
			dClass.langName="de";
			set_language_in_pref();
			setContentView(R.layout.activity_welcome);
			initializingViews();
		}
		else if (v==btn_forget_password) {
			
			startActivity(new Intent(WelcomeActivity.this,ForgotPasswordActivity.class));
		}
		else if (v==btn_login) {
			// The buttons become INVISIBLE rather than GONE, so they keep their space while the
			// panel slides down over them.
			Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(),R.drawable.slidedown);
			layout_login.setVisibility(View.VISIBLE);
			layout_buttons.setVisibility(View.INVISIBLE);
			layout_login.startAnimation(bottomUp);
		}
		else if (v==btn_signup) {
			Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(),R.drawable.slidedown);
			layout_signup.setVisibility(View.VISIBLE);
			layout_buttons.setVisibility(View.INVISIBLE);
			layout_signup.startAnimation(bottomUp);
		}
		else if (v==btn_close_login) {
			Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(),R.drawable.slideup);
			layout_login.setVisibility(View.GONE);
			layout_buttons.setVisibility(View.VISIBLE);
			layout_login.startAnimation(bottomUp);
			// A window token is shared by every view in the window, so the signup field's token
			// hides the keyboard even though the login panel is the one being closed.
			imm.hideSoftInputFromWindow(et_signup_email.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
		else if (v==btn_close_signup) {
			Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(),R.drawable.slideup);
			layout_signup.setVisibility(View.GONE);
			layout_buttons.setVisibility(View.VISIBLE);
			layout_signup.startAnimation(bottomUp);
			
			imm.hideSoftInputFromWindow(et_signup_email.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			
		}
		else if (v==btn_login_in_signup) {
			Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(),R.drawable.slidedown);
			layout_signup.setVisibility(View.GONE);
			layout_login.setVisibility(View.VISIBLE);
			layout_login.startAnimation(bottomUp);
		}
		else if (v==btn_signup_in_login) {
			Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(),R.drawable.slidedown);
			layout_signup.setVisibility(View.VISIBLE);
			layout_login.setVisibility(View.GONE);
			layout_signup.startAnimation(bottomUp);
		}
		else if (v==btn_register) {
			imm.hideSoftInputFromWindow(et_signup_email.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	         // ValidationSignup returns true when it found and reported a problem, so the request
	         // is sent only when it returns false.
	         if(!ValidationSignup())
	         {
	        	 Sign_up_user();
	         }
		}
		else if (v==btn_enter) {
			imm.hideSoftInputFromWindow(et_login_username.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
           // The same inverted sense applies here; the raw password text is passed on, and
           // LogIn_user hashes it.
           if(!ValidationLogin())
           {
        	   LogIn_user(et_login_username.getText().toString(),et_login_password.getText().toString());
           }
		}
		else if (v==btn_facebook) {
			
			// Both branches call openActiveSession with the login UI allowed and an identical
			// callback. Once the session is open, a /me request fetches the user and hands the
			// first name, id, email and picture URL to LogIn_user_By_FB.
			if(Session.getActiveSession()!=null && !Session.getActiveSession().isClosed())
			{
				List<String> permissions = Arrays.asList("email","user_location");
				new Session.OpenRequest(this).setPermissions(permissions);
				Session.openActiveSession(this, true, new Session.StatusCallback() {

				// callback when session changes state
				public void call(Session session, SessionState state, Exception exception) {
					System.out.println("State= "+state);
					if(session.isOpened()){
						System.out.println("Token received");
						// make request to the /me API
						Request.newMeRequest(session, new Request.GraphUserCallback() {
							@Override
							  public void onCompleted(GraphUser user, Response response) {
							    if (user != null) {
							    	
							    	   // The email is read from the raw property map, so when the
							    	   // key is absent it is null and is passed on as null.
							    	   String email=(String) user.asMap().get("email");
									   String fbID=user.getId();
									   String fbuName=user.getFirstName();
									   // The picture URL is built from the Facebook id alone, for
									   // example id 42 gives .../42/picture?type=normal.
									   String picURL=("http://graph.facebook.com/"+fbID+"/picture?type=normal");
									   
									   LogIn_user_By_FB(fbuName,fbID,email,picURL);
							    }

							    
							    }
							  }).executeAsync();
						
					}
					if (exception != null) {
						System.out.println("Some thing bad happened!");
						exception.printStackTrace();
						
					}
				}
			});
			}else{
				Session.openActiveSession(this, true, new Session.StatusCallback() {

					// callback when session changes state
					public void call(Session session, SessionState state, Exception exception) {
						System.out.println("State= "+state);
						if(session.isOpened()){
							System.out.println("Token received");
							// make request to the /me API
							Request.newMeRequest(session, new Request.GraphUserCallback() {
								@Override
								  public void onCompleted(GraphUser user, Response response) {
								    if (user != null) {
								    	
								    	   String email=(String) user.asMap().get("email");
										   String fbID=user.getId();
										   String fbuName=user.getFirstName();
										   String picURL=("http://graph.facebook.com/"+fbID+"/picture?type=normal");
										   
										   LogIn_user_By_FB(fbuName,fbID,email,picURL);
								    }

								    
								    }
								  }).executeAsync();
							
						}
						if (exception != null) {
							System.out.println("Some thing bad happened!");
							exception.printStackTrace();
							
						}
					}
				});
			}
		}
		else if (v==btn_twitter) {
			// Saves the current language before Twitter_Signin starts; onResume closes this screen
			// when that flow sets isTwitterRedirect.
			set_language_in_pref();
			startActivity(new Intent(WelcomeActivity.this,Twittter_Signin.class));
		}
		else if (v==btn_Skip) {
			
			// The locale is applied here and then again inside set_language_in_pref; the second
			// call also persists it. finish removes the welcome screen from the back stack.
			Intent intent = new Intent(WelcomeActivity.this,HomeFragmentActivity.class);
			Locale locale = new Locale(dClass.langName); 
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
			set_language_in_pref();
			startActivity(intent);
          finish();
		}
	}
	/**
	 * Returns true when an error was shown. The checks run in order: username empty, username not
	 * an email, password empty. Only the first failure is reported and focused. For example, a
	 * valid email with an empty password reaches the third branch and returns true, so no request
	 * is sent.
	 */
	private boolean ValidationLogin() {

		if (et_login_username.getText().toString().length() < 1) {
			dClass.AlertMessage(getString(R.string.login),getString(R.string.email_req), WelcomeActivity.this);
			et_login_username.requestFocus();
		} else if (!isEmailValid(et_login_username.getText().toString())) {
			dClass.AlertMessage(getString(R.string.login),getString(R.string.email_invaliformate), WelcomeActivity.this);
			et_login_username.requestFocus();
		}
		else if (et_login_password.getText().toString().length() < 1) {
			dClass.AlertMessage(getString(R.string.login),getString(R.string.passwrdrequired), WelcomeActivity.this);
			et_login_password.requestFocus();
		}else {
			return false;
		}
		return true;
	}
	/**
	 * Uses the same inverted sense as ValidationLogin. There are five checks in order: email
	 * empty, email malformed, username empty, password empty, passwords differ. The comparison is
	 * exact, so "abc" and "abc " do not match.
	 */
	private boolean ValidationSignup() {
         
		if (et_signup_email.getText().toString().length() < 1) {
			dClass.AlertMessage(getString(R.string.signup),getString(R.string.email_req), WelcomeActivity.this);
			et_signup_email.requestFocus();
		} else if (!isEmailValid(et_signup_email.getText().toString())) {
			dClass.AlertMessage(getString(R.string.signup),getString(R.string.email_invaliformate), WelcomeActivity.this);
			et_signup_email.requestFocus();
		} else if (et_signup_username.getText().toString().length() < 1) {
			dClass.AlertMessage(getString(R.string.signup),getString(R.string.usernamerequired), WelcomeActivity.this);
			et_signup_username.requestFocus();
		} else if (et_signup_password.getText().toString().length() < 1) {
			dClass.AlertMessage(getString(R.string.signup),getString(R.string.passwrdrequired), WelcomeActivity.this);
			et_signup_password.requestFocus();
		} else if (!(et_signup_rePassword.getText().toString().equals(et_signup_password.getText().toString()))) {
			dClass.AlertMessage(getString(R.string.signup),getString(R.string.psssword_dont_match), WelcomeActivity.this);
			et_signup_rePassword.requestFocus();
		}else{
			return false;
		}
		return true;
	}
	/**
	 * matches() requires the whole string to fit the platform email pattern, not just part of it.
	 */
	boolean isEmailValid(CharSequence email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
	/**
	 * Writes the language to preferences and switches the process default locale and the base
	 * context resources to langName. Views already inflated keep their old text, which is why the
	 * language taps re-inflate afterwards.
	 */
	public void set_language_in_pref()
	{
		if(sharedpreferences.contains("language"))
		{
			// The keys are removed with one commit and written with a second; commit is
			// synchronous, so the later puts always leave the new values in place.
			remove_language_form_pref();
		
		}
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString("language",dClass.langName);
		editor.putString("langID",dClass.langid);
		editor.commit();
		
		
		Locale locale = new Locale(dClass.langName); 
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	}
	public void remove_language_form_pref()
	{
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.remove("language");
		editor.remove("langID");
		editor.commit();
		
	}
	/**
	 * The dialog cannot be dismissed, so OK is the only way out, and it logs in with the signup
	 * email as username and the typed signup password.
	 */
	void showWarningWith_Ok(String Title, String Msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this);
		builder.setTitle(Title);
		builder.setCancelable(false);
		builder.setMessage("" + Msg);

		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
					
							LogIn_user(et_signup_email.getText().toString(),et_signup_password.getText().toString());
						
					}
				});
		AlertDialog warning_dilog = builder.create();
		warning_dilog.show();

	}
	/**
	 * Posts the username, the md5 hex of the password and langid with a 10 second timeout. A reply
	 * whose error.hasError parses to a value above 0 shows the server message. Any other reply
	 * reloads the plan file and continues in a parse method. A missing key or a non-numeric
	 * hasError throws and ends in the bad-reply alert.
	 */
	void LogIn_user(String user_name,String password)
	{
		dClass.showLoading(getString(R.string.logging), WelcomeActivity.this);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10*1000);
		RequestParams params = new RequestParams();
		params.put("uname",user_name);
		// Signup hashes the same way, so the server compares the same 32-character lowercase hex
		// string for an account made in this screen.
		params.put("pass",md5(password));
		params.put("langid",dClass.langid);

		client.post(UserHelper._LoginUser(), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String responseString) {
				try {
					if(Integer.parseInt(new JSONObject(responseString).getJSONObject("error").getString("hasError"))>0)
					{
						dClass.hideLoading();
						String errorMsg=new JSONObject(responseString).getJSONObject("error").getString("errorMessage");
								dClass.AlertMessage(getString(R.string.login),errorMsg, WelcomeActivity.this);
					}
						
					else
					{
						

							// create_plan is cleared before Load_plan_from_file runs, so the old
							// in-memory plan is not carried through this step.
							dClass.create_plan=null;
							dClass.Load_plan_from_file(WelcomeActivity.this);
							
							int countPlan_count=new JSONObject(responseString).getJSONObject("response").getJSONArray("activeplan").length();
							// The plan is restored only when the reply lists at least one active
							// plan and dClass.active_plan is null. Otherwise parse_data runs, and
							// it deletes the saved plan file. Example: a reply with hasError "0",
							// two entries in activeplan and active_plan null goes to
							// parse_data_withActive.
							if(countPlan_count > 0 && dClass.active_plan==null)
							{
								parse_data_withActive(responseString);
								
							}else
							{
								parse_data(responseString);
							}
						
					}
				    	
				} catch (Exception e) {
					e.printStackTrace();
					dClass.hideLoading();
					dClass.AlertMessage(getString(R.string.error),getString(R.string.bad_reply), WelcomeActivity.this);
				}
				
			}

			@Override
			public void onFailure(Throwable e, String responseString) {
				dClass.hideLoading();
				dClass.AlertMessage(getString(R.string.network_problem),getString(R.string.network_problem_text), WelcomeActivity.this);
			}
		});
	}
	/**
	 * Deletes the saved plan file, then stores and saves the user from response.details and
	 * persists the language. A JSON error alerts and returns before any navigation. Redirect mode
	 * finishes back to the caller; otherwise the home dialog is shown.
	 */
	void parse_data(String responseString)
	{
		dClass.Delete_plan_from_file(WelcomeActivity.this);
		try {
			JSONObject responseObject = new JSONObject(responseString).getJSONObject("response");
			JSONObject detailsObject = responseObject.getJSONObject("details");
			
			// The user record is saved right after it is set so that it is stored even if a later
			// step fails.
			dClass._curUser = userDetail.loadJson(detailsObject);
			dClass.SaveCurUser(getApplicationContext());
			set_language_in_pref();
			
		} catch (JSONException e) {
			e.printStackTrace();
			dClass.hideLoading();
			dClass.AlertMessage(getString(R.string.error),getString(R.string.bad_reply), WelcomeActivity.this);
			return;
		}
		if(dClass.isRedirect)
		{
			
			dClass.hideLoading();
			finish();
		}
		else
		{
			dClass.hideLoading();
			showDailog();
		}
		
	}
	/**
	 * Stores and saves the user the same way as parse_data. It then rebuilds create_plan from
	 * activeplan[0], saves it to file, and schedules the place alarms plus one alarm after the
	 * plan ends. Callers reach it only with a non-empty activeplan, so index 0 exists.
	 */
	void parse_data_withActive(String responseString)
	{
		try {
			JSONObject responseObject = new JSONObject(responseString).getJSONObject("response");
			JSONObject detailsObject = responseObject.getJSONObject("details");
			
			dClass._curUser = userDetail.loadJson(detailsObject);
			dClass.SaveCurUser(getApplicationContext());
			set_language_in_pref();
			
			JSONArray activeplan = responseObject.getJSONArray("activeplan");
			
			// only the first active plan is restored
			Pmt_Planes plan = Pmt_Planes.loadJson(activeplan.getJSONObject(0));
			
			dClass.create_plan = new CreatePlanDetails();
	        dClass.create_plan.PlanName=plan.PlanName;
	        dClass.create_plan.PlanID=plan.PlanId;
	        dClass.create_plan.ActivePlanID=plan.ActivelanId;
	        dClass.create_plan.Username=plan.username;
	        dClass.create_plan.date_show=plan.PlanDate_text;
	          
	        dClass.create_plan.place_list.addAll(plan._loadPlanplaces);
	              
			dClass.Save_plan_in_file(getApplicationContext(),dClass.create_plan);
				   
			// Each place j gets request codes j and j+100, which keeps its start alarm and its
			// reminder alarm apart.
			for (int j = 0; j < dClass.create_plan.place_list.size(); j++) {
					   
				scheduleAlarm(j);
			}
			// Guarded because setAlarm_AfterOne reads the last place, which does not exist in an
			// empty list.
			if (dClass.create_plan.place_list.size() > 0) {
				setAlarm_AfterOne();
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			dClass.hideLoading();
			dClass.AlertMessage(getString(R.string.error),getString(R.string.bad_reply), WelcomeActivity.this);
			return;
		}
		if(dClass.isRedirect)
		{
			
			dClass.hideLoading();
			finish();
		}
		else
		{
			dClass.hideLoading();
			showDailog();
		}
		
	}
	   /**
	    * placeUnixTime_from is in seconds, so it is multiplied by 1000 to get milliseconds. One
	    * alarm fires at the start and one 30 minutes (1800000 ms) earlier. For example, from=7200
	    * gives 7200000 ms and a reminder at 5400000 ms. Both alarms carry the same extras.
	    */
	   public void scheduleAlarm(int position) {
	    	
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	      
	        Intent intent = new Intent(WelcomeActivity.this, AlarmReciever.class);
	        intent.putExtra("placeID", dClass.create_plan.place_list.get(position).PlaceID);
	        intent.putExtra("placeName", dClass.create_plan.place_list.get(position).Title);
	        
	        Long unix_time=dClass.create_plan.place_list.get(position).placeUnixTime_from*1000L;
	        
	        Long _30mins_reminder=1800000l;
	        Long reminder_time=unix_time-_30mins_reminder;
	        
	        // RTC_WAKEUP uses wall-clock time and wakes the device. A trigger time already in the
	        // past fires immediately. With FLAG_UPDATE_CURRENT, scheduling the same request code
	        // again replaces the old extras instead of adding a second alarm.
	        alarmManager.set(AlarmManager.RTC_WAKEUP, unix_time, PendingIntent.getBroadcast(WelcomeActivity.this, position, intent, PendingIntent.FLAG_UPDATE_CURRENT));
	        alarmManager.set(AlarmManager.RTC_WAKEUP, reminder_time, PendingIntent.getBroadcast(WelcomeActivity.this, position+100, intent, PendingIntent.FLAG_UPDATE_CURRENT));
	    
	    }
	   /**
	    * Fires one hour (3600000 ms) after the last place's placeUnixTime_to, again converted from
	    * seconds. For example, to=7200 gives 7200000 + 3600000 = 10800000 ms. The fixed request
	    * code 1001 means each new plan replaces the previous one's alarm.
	    */
	   public void setAlarm_AfterOne()
	   {
		   Intent intent = new Intent(WelcomeActivity.this, AlarmReciever3.class);
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			intent.putExtra("PlanID", dClass.create_plan.PlanID);
			intent.putExtra("PlanName", dClass.create_plan.PlanName);
			
			Long unix_time=dClass.create_plan.place_list.get(dClass.create_plan.place_list.size()-1).placeUnixTime_to*1000L;
			
			
	        Long _1hr=3600000l;
	        Long show_remider_after_1hr=unix_time+_1hr;
	        
			alarmManager.set(AlarmManager.RTC_WAKEUP, show_remider_after_1hr, PendingIntent.getBroadcast(WelcomeActivity.this, 1001, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		   
	   }
	/**
	 * The dialog cannot be cancelled and has only a yes button, so the user leaves this screen
	 * only by opening the home screen.
	 */
	void showDailog() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(WelcomeActivity.this);
		builder.setTitle(getString(R.string.my_active_plan));
		builder.setCancelable(false);
		builder.setMessage("" +getString(R.string.update_plan));

		builder.setPositiveButton(getString(R.string.Logout_yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						Intent intent = new Intent(WelcomeActivity.this,HomeFragmentActivity.class);
						System.gc();
						// NEW_TASK together with CLEAR_TASK empties the task first, so pressing
						// back from home cannot return to the login screen.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
	
					}
				});
		AlertDialog warning_dilog = builder.create();
		
		warning_dilog.show();

	}
	/**
	 * Hashes s.getBytes() in the platform default charset. Each byte becomes two uppercase hex
	 * digits, and the result is then lowercased. A negative byte prints unsigned, so -1 becomes
	 * "FF" and then "ff", giving 32 characters for 16 bytes. Any exception makes it return "", and
	 * that empty string is what the caller posts.
	 */
	private String md5(final String s) {
	    final String MD5 = "md5";
	    try {
	        // Create MD5 Hash
	        MessageDigest digest = java.security.MessageDigest
	                .getInstance(MD5);
	        digest.update(s.getBytes());
	        byte messageDigest[] = digest.digest();

	        // Create Hex String
	        StringBuilder hexString = new StringBuilder();
	        for (int i = 0; i < messageDigest.length; i++) {
	            hexString.append(String.format("%02X", messageDigest[i]));
	        }
	        return hexString.toString().toLowerCase();

	    } catch (Exception e) {

	    }
	    return "";

	}
	/**
	 * Posts the username, email, md5 hex password, type "Regular" and langid with a 10 second
	 * timeout. The loading indicator is hidden before parsing, so both outcomes show over a
	 * cleared screen. On success the language is persisted and the server message is shown in the
	 * dialog that logs in.
	 */
	void Sign_up_user()
	{
		dClass.showLoading(getString(R.string.registering), WelcomeActivity.this);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10*1000);
		RequestParams params = new RequestParams();
		params.put("uname",et_signup_username.getText().toString());
		params.put("email",et_signup_email.getText().toString());
		params.put("pass",md5(et_signup_password.getText().toString()));
		params.put("type","Regular");
		params.put("langid",dClass.langid);
	

		client.post(UserHelper._RegisterUser(), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String responseString) {
				try {
					
					dClass.hideLoading();
					if(Integer.parseInt(new JSONObject(responseString).getJSONObject("error").getString("hasError"))>0)
						
					{
						String errorMsg=new JSONObject(responseString).getJSONObject("error").getString("errorMessage");
						dClass.AlertMessage(getString(R.string.signup),errorMsg, WelcomeActivity.this);
						// Focus goes to the email field whatever the server's error message refers
						// to.
						et_signup_email.requestFocus();
					}
						
					else
					{
						String message=new JSONObject(responseString).getJSONObject("response").getString("message");
							set_language_in_pref();
						showWarningWith_Ok(getString(R.string.signup), message);
						
					}
				    	
				} catch (Exception e) {
					e.printStackTrace();
					dClass.AlertMessage(getString(R.string.error),getString(R.string.bad_reply), WelcomeActivity.this);
				}
				
			}

			@Override
			public void onFailure(Throwable e, String responseString) {
				dClass.hideLoading();
				dClass.AlertMessage(getString(R.string.network_problem),getString(R.string.network_problem_text), WelcomeActivity.this);
			}
		});
	}
	/**
	 * Posts the Facebook id, first name, email and picture URL (sent as both image and thumbimage)
	 * with a 60 second timeout. error.hasError is not read here. Any non-empty activeplan restores
	 * the plan without the active_plan check that LogIn_user makes, and a reply without
	 * response.activeplan throws into the bad-reply alert.
	 */
	void LogIn_user_By_FB(String Name,String FbID,String mail,String image)
	{
		dClass.showLoading(getString(R.string.logging), WelcomeActivity.this);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(60*1000);
		RequestParams params = new RequestParams();
		params.put("fbid",FbID);
		params.put("fname",Name);
		params.put("email",mail);
		params.put("type","Facebook");
		params.put("langid",dClass.langid);
		params.put("image",image);
		params.put("thumbimage",image);

		
		

		client.post(UserHelper._LoginUserByFacebook(), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String responseString) {
				try {
					Data_Class dc=Data_Class.shared_DataClass();
					// Loading is hidden before parsing; parse_data and parse_data_withActive hide
					// it again before navigating.
					dClass.hideLoading();
					dc.create_plan=null;
					dc.Load_plan_from_file(WelcomeActivity.this);
					
					int countPlan_count=new JSONObject(responseString).getJSONObject("response").getJSONArray("activeplan").length();
					if(countPlan_count > 0)
					{
						parse_data_withActive(responseString);
					}else{
						parse_data(responseString);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					dClass.AlertMessage(getString(R.string.error),getString(R.string.bad_reply), WelcomeActivity.this);
				}
				
			}

			@Override
			public void onFailure(Throwable e, String responseString) {
				dClass.hideLoading();
				Data_Class dc=Data_Class.shared_DataClass();
				dc.AlertMessage(getString(R.string.network_problem),getString(R.string.network_problem_text), WelcomeActivity.this);
			}
		});
	}
	/**
	 * Passes the result on to the active Facebook session, so that the login UI started by
	 * openActiveSession can finish opening the session and invoke the callback.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
	/**
	 * Auto-login runs when "user_uname_key" is saved. LogIn_user hashes whatever is stored, so the
	 * password key must hold the plain text as typed.
	 */
	public void Check_UserDetails_login()
	{
		if (sharedpreferences.contains("user_uname_key")) {
			et_login_password.setText(sharedpreferences.getString("user_password_key", ""));
			et_login_username.setText(sharedpreferences.getString("user_uname_key", ""));
			LogIn_user(et_login_username.getText().toString(), et_login_password.getText().toString());
		}
	}
	/**
	 * Back clears the redirect state before the default back handling, so the next instance of
	 * this screen starts in normal mode.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			
			dClass.isRedirect=false;
			dClass.callFrom="";
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * The flag is reset before finish so that a later instance of this screen does not close
	 * itself on resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(dClass.isTwitterRedirect)
		{
			dClass.isTwitterRedirect=false;
			finish();
		}
	}
}
