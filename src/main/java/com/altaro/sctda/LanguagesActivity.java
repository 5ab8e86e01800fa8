/*
 * Lets the user pick one of seven app languages. onCreate sets up a custom action bar, makes this
 * activity the click listener for each language row, and highlights the row whose id matches the
 * shared Data_Class langid. Tapping a different row opens a confirmation dialog. On yes,
 * setLanguage updates the shared langid, the default Locale and the base resources, saves the
 * choice to SharedPreferences and clears filter selections. The activity then restarts
 * WelcomeActivity or HomeFragmentActivity, chosen by the "from" extra.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class LanguagesActivity extends Activity implements OnClickListener {

    /**
     * Short locale code of the last confirmed choice, such as "ar"; setLanguage sets it before
     * set_language_in_pref stores it.
     */
    private String language;
    Data_Class dClass;
    private View btn_left;
    private TextView tv_title_action;
    /**
     * True when opened from the welcome flow; it decides which screen is restarted after a change.
     */
    private boolean is_welcome;
    private SharedPreferences sharedpreferences;
    LinearLayout btn_english, btn_arabic;
    private LinearLayout btn_french, btn_chinese, btn_russian, btn_spanish, btn_german;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languages);
        // A missing "from" extra defaults to true, so callers must pass false to return to
        // HomeFragmentActivity instead of WelcomeActivity.
        is_welcome = getIntent().getBooleanExtra("from", true);
        sharedpreferences = getSharedPreferences(
                "SCTDAPrefrances", Context.MODE_PRIVATE);

        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowTitleEnabled(false);

        LayoutInflater inflator = LayoutInflater.from(this);
        View customTitleView = inflator.inflate(
                R.layout.action_bar_frag_home, null);

        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        ab.setDisplayShowCustomEnabled(true);
        ab.setCustomView(customTitleView, lp);
        // The title and back button are looked up only after setCustomView has attached the
        // inflated action bar layout.
        tv_title_action = (TextView) findViewById(R.id.tv_title_action);
        tv_title_action.setText(getString(R.string.changlanguge));

        btn_left = (ImageView) findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The back arrow just closes this screen and changes nothing.
                finish();
            }
        });

        dClass = Data_Class.shared_DataClass();
        btn_english = (LinearLayout) findViewById(R.id.btn_english);
        btn_arabic = (LinearLayout) findViewById(R.id.btn_arabic);
        btn_french = (LinearLayout) findViewById(R.id.btn_french);
        btn_chinese = (LinearLayout) findViewById(R.id.btn_chinese);
        btn_russian = (LinearLayout) findViewById(R.id.btn_russian);
        btn_spanish = (LinearLayout) findViewById(R.id.btn_spanish);
        btn_german = (LinearLayout) findViewById(R.id.btn_german);
        btn_english.setOnClickListener(this);
        btn_arabic.setOnClickListener(this);
        btn_french.setOnClickListener(this);
        btn_chinese.setOnClickListener(this);
        btn_russian.setOnClickListener(this);
        btn_spanish.setOnClickListener(this);
        btn_german.setOnClickListener(this);
        // Ids map as 1 English, 2 Arabic, 3 Russian, 4 French, 5 Chinese, 6 Spanish, 7 German, the
        // same ids onClick passes. Only the current row gets the dark background, and an unknown
        // id highlights none.
        if (dClass.langid.equalsIgnoreCase("1")) {
            btn_english.setBackgroundColor(Color.parseColor("#333333"));
        } else if (dClass.langid.equalsIgnoreCase("2")) {
            btn_arabic.setBackgroundColor(Color.parseColor("#333333"));
        } else if (dClass.langid.equalsIgnoreCase("4")) {
            btn_french.setBackgroundColor(Color.parseColor("#333333"));
        } else if (dClass.langid.equalsIgnoreCase("5")) {
            btn_chinese.setBackgroundColor(Color.parseColor("#333333"));
        } else if (dClass.langid.equalsIgnoreCase("3")) {
            btn_russian.setBackgroundColor(Color.parseColor("#333333"));
        } else if (dClass.langid.equalsIgnoreCase("6")) {
            btn_spanish.setBackgroundColor(Color.parseColor("#333333"));
        } else if (dClass.langid.equalsIgnoreCase("7")) {
            btn_german.setBackgroundColor(Color.parseColor("#333333"));
        }
    }


    @Override
    public void onClick(View view) {

        // Picking the already active language does nothing. Otherwise a confirm dialog gets the
        // numeric id and the locale code; for example, the French row passes 4 and "fr".
        if (view == btn_arabic) {
            if (!dClass.langid.equalsIgnoreCase("2"))
                showAlert_changeLanguage(getString(R.string.changlanguge), getString(R.string.changeLanguageMessage), 2, "ar");
        } else if (view == btn_english) {
            if (!dClass.langid.equalsIgnoreCase("1"))
                showAlert_changeLanguage(getString(R.string.changlanguge), getString(R.string.changeLanguageMessage), 1, "en");
        } else if (view == btn_french) {
            if (!dClass.langid.equalsIgnoreCase("4"))
                showAlert_changeLanguage(getString(R.string.changlanguge), getString(R.string.changeLanguageMessage), 4, "fr");
        } else if (view == btn_chinese) {
            if (!dClass.langid.equalsIgnoreCase("5"))
                showAlert_changeLanguage(getString(R.string.changlanguge), getString(R.string.changeLanguageMessage), 5, "zh");
        } else if (view == btn_russian) {
            if (!dClass.langid.equalsIgnoreCase("3"))
                showAlert_changeLanguage(getString(R.string.changlanguge), getString(R.string.changeLanguageMessage), 3, "ru");
        } else if (view == btn_spanish) {
            if (!dClass.langid.equalsIgnoreCase("6"))
                showAlert_changeLanguage(getString(R.string.changlanguge), getString(R.string.changeLanguageMessage), 6, "es");
        } else if (view == btn_german) {
            if (!dClass.langid.equalsIgnoreCase("7"))
                showAlert_changeLanguage(getString(R.string.changlanguge), getString(R.string.changeLanguageMessage), 7, "de");
        }
    }


    /**
     * Must run after setLanguage has set language and dClass.langid, because it stores both; for
     * French it writes language="fr" and langID="4". Old keys are removed first in a separate
     * commit, and commit writes synchronously before the restart.
     */
    public void set_language_in_pref() {

        if (sharedpreferences.contains("language")) {
            remove_language_form_pref();
        }

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("language", language);
        editor.putString("langID", dClass.langid);
        // Keeps the shared langName in step with the stored value.
        dClass.langName = language;
        editor.commit();
    }

    /**
     * Removes both keys together so neither one outlives the other.
     */
    public void remove_language_form_pref() {

        SharedPreferences.Editor editor_remove = sharedpreferences.edit();
        editor_remove.remove("language");
        editor_remove.remove("langID");
        editor_remove.commit();
    }

    /**
     * The dialog can't be cancelled, so only yes or no closes it. Yes applies the language and
     * restarts the entry screen; no leaves everything unchanged.
     */
    void showAlert_changeLanguage(String strTitle, String strMeassage,
                                  final int lang_id, final String shortLang) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(strTitle);
        builder.setCancelable(false);
        builder.setMessage("" + strMeassage);

        builder.setPositiveButton(getString(R.string.Logout_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The id goes in as a string because langid is a String, compared
                        // elsewhere with equalsIgnoreCase.
                        setLanguage(shortLang,
                                Integer.toString(lang_id));
                        if (is_welcome) {
                            Intent mainIntent = new Intent(
                                    LanguagesActivity.this,
                                    WelcomeActivity.class);
                            // CLEAR_TOP with NEW_TASK drops screens above the target that were
                            // built under the old locale.
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(mainIntent);
                        } else {
                            Intent mainIntent = new Intent(
                                    LanguagesActivity.this,
                                    HomeFragmentActivity.class);
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(mainIntent);
                        }
                    }
                });
        builder.setNegativeButton(getString(R.string.Logout_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
    }


    /**
     * Order matters: langid and language are set first because set_language_in_pref reads both.
     * The shared search text, filter selections and isRedirect are reset so nothing set before the
     * change carries over.
     */
    @SuppressLint("NewApi")
    private void setLanguage(String languagePrefs, String languagePrefs_id) {
        language = languagePrefs;

        dClass.langid = languagePrefs_id;
        dClass.SearchText = "";
        // The Locale is built from the language code alone, e.g. "zh" with no country.
        Locale myLocale = new Locale(language);
        Locale.setDefault(myLocale);

        // A fresh Configuration holding only the locale is applied to the base context's
        // resources, so later getString calls return the new language.
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext()
                .getResources()
                .updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());
        set_language_in_pref();

        disableSelectedState();
        dClass.isRedirect = false;
    }

    /**
     * Clears Selected on every item of the shared filter list; an empty list is left as is.
     */
    public void disableSelectedState() {
        for (int i = 0; i < dClass._filterItemsList.size(); i++) {
            dClass._filterItemsList.get(i).Selected = false;
        }
    }
}
