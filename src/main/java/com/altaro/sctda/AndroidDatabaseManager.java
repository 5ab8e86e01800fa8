package com.altaro.sctda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Debug screen over DBHandler.getData: runs the typed SQL and shows its message and rows as text.
 */
public class AndroidDatabaseManager extends Activity {

	public static void start(Context context) {
		context.startActivity(new Intent(context, AndroidDatabaseManager.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_android_database_manager);
		final EditText et_query = (EditText) findViewById(R.id.et_query);
		final TextView tv_result = (TextView) findViewById(R.id.tv_result);
		final DBHandler db = new DBHandler(this);
		findViewById(R.id.btn_run).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<Cursor> result = db.getData(et_query.getText().toString());
				// Index 1 holds the message cursor. It has to be moved to its first row before
				// column 0 can be read.
				Cursor message = result.get(1);
				message.moveToFirst();
				StringBuilder text = new StringBuilder(message.getString(0));
				// The rows cursor is null when there are no rows; otherwise it is on its first row.
				Cursor c = result.get(0);
				if (c != null) {
					text.append('\n').append(TextUtils.join(" | ", c.getColumnNames()));
					// This is a do-while because the rows cursor already sits on its first row. A
					// plain while on moveToNext would skip that row.
					do {
						text.append('\n');
						for (int i = 0; i < c.getColumnCount(); i++) {
							text.append(i > 0 ? " | " : "").append(c.getString(i));
						}
					} while (c.moveToNext());
					// Only the rows cursor is closed here; the message cursor stays open.
					c.close();
				}
				tv_result.setText(text);
			}
		});
	}
}
