/*
 * Shows each nearby place as a list row with its title, phone, address, website, thumbnail and
 * bookmark state, and lets one row at a time expand to show its description. Rows are reused
 * through a Holder kept in the view's tag, and posi records which row is expanded. Tapping the
 * phone or website opens a confirmation dialog before dialing or browsing. The bookmark tab posts
 * a set or remove request and, on success, calls update_bookmarkIndex on the hosting activity so
 * the row's text can change. The map, comment and share tabs act on the expanded row posi.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.PlaceDetails;
import RaldeZa.UserHelper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class Fragment_Home_nearbyAdapterDetails extends BaseAdapter {

	HomeFragmentActivity context;
	/**
	 * The list passed in is kept by reference, so changes made to it elsewhere show after
	 * notifyDataSetChanged.
	 */
	ArrayList<PlaceDetails> data;
	LayoutInflater inflater;
	Picasso pic;
	Data_Class dClass;
	/**
	 * Index of the expanded row; -1 means no row is expanded.
	 */
	int posi = -1;

	/**
	 * Caches a row's child views, so findViewById runs only when a row is inflated and not each
	 * time it is reused.
	 */
	private class Holder {
		ImageView img_recom;
		TextView tv_title;
		TextView tv_phone;
		TextView tv_address;
		TextView tv_website;
		LinearLayout tab_map;
		LinearLayout tab_remember;
		LinearLayout tab_comment;
		LinearLayout tab_share;
		ProgressBar progressBar;
		TextView tv_descriptions;
		LinearLayout layout_details;
		LinearLayout layout_row;
		LinearLayout lay_adrs;
		TextView tv_bookmark_check;

	}

	/*
	 * Constructor
	 */
	public Fragment_Home_nearbyAdapterDetails(HomeFragmentActivity context,
			ArrayList<PlaceDetails> data) {
		super();
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(this.context);
		pic = PicassoBigCache.INSTANCE.getPicassoBigCache(this.context);
		dClass = Data_Class.shared_DataClass();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final Holder holder;
		// A new view is inflated only when there is none to reuse; otherwise the holder stored in
		// its tag is used.
		if (view == null) {
			// Language id "2" selects the _arabic layout; the langid at inflation time decides, so
			// a reused view keeps the layout it was built with.
			if (dClass.langid.equalsIgnoreCase("2")) {
				view = inflater.inflate(
						R.layout.adapter_interest_list_details_arabic, parent,
						false);
			} else {
				view = inflater.inflate(R.layout.adapter_interest_list_details,
						parent, false);
			}
			holder = new Holder();
			holder.img_recom = (ImageView) view.findViewById(R.id.img_recom);
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
			holder.tv_website = (TextView) view.findViewById(R.id.tv_website);
			holder.tab_map = (LinearLayout) view.findViewById(R.id.tab_map);
			holder.tab_remember = (LinearLayout) view
					.findViewById(R.id.tab_remember);
			holder.tab_comment = (LinearLayout) view
					.findViewById(R.id.tab_comment);
			holder.tab_share = (LinearLayout) view.findViewById(R.id.tab_share);
			holder.progressBar = (ProgressBar) view
					.findViewById(R.id.loading);
			holder.tv_descriptions = (TextView) view
					.findViewById(R.id.tv_descriptions);
			holder.layout_details = (LinearLayout) view
					.findViewById(R.id.layout_details);
			holder.layout_row = (LinearLayout) view
					.findViewById(R.id.layout_row);

			holder.lay_adrs = (LinearLayout) view.findViewById(R.id.lay_adrs);

			holder.tv_bookmark_check = (TextView) view
					.findViewById(R.id.tv_bookmark_check);

			// Phone and website are underlined once, at inflation, and the flag stays on when the
			// view is reused.
			holder.tv_phone.setPaintFlags(holder.tv_phone.getPaintFlags()
					| Paint.UNDERLINE_TEXT_FLAG);

			holder.tv_website.setPaintFlags(holder.tv_website.getPaintFlags()
					| Paint.UNDERLINE_TEXT_FLAG);

			view.setTag(holder);

		} else {
			holder = (Holder) view.getTag();

		}

		holder.tv_title.setText(data.get(position).Title);

		holder.tv_phone.setText(data.get(position).CabPhone);
		// The position is stored as text in the tag and parsed back on click, so a reused view
		// acts on the row it currently shows.
		holder.tv_phone.setTag("" + position);
		

		holder.tv_address.setText(data.get(position).LatLonAddress);
		holder.tv_website.setText(data.get(position).Website);
		holder.tv_website.setTag("" + position);

		// The progress bar is shown again on every bind because the view may be reused; the
		// Picasso callback hides it whether the image loads or fails.
		holder.progressBar.setVisibility(View.VISIBLE);
		pic.load(data.get(position).Thumbimage).into(holder.img_recom, new Callback() {
			
			@Override
			public void onSuccess() {
				holder.progressBar.setVisibility(View.GONE);
			}
			
			@Override
			public void onError() {
				holder.progressBar.setVisibility(View.GONE);
			}
		});
		
	
		// Any value other than "yes", in any case, such as "no", shows the remember text.
		if (data.get(position).Bookmark.equalsIgnoreCase("yes")) {
			holder.tv_bookmark_check.setText(context
					.getString(R.string.bookmarked));
		} else {
			holder.tv_bookmark_check.setText(context
					.getString(R.string.remember_this));
		}

		holder.tv_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				showAlert_visit(context.getString(R.string.telephone), context.getString(R.string.visit_phone)+" "+data.get(Integer.parseInt(v.getTag().toString())).CabPhone, false,data.get(Integer.parseInt(v.getTag().toString())).CabPhone );
			
			}
		});

		
		holder.tv_descriptions.setText(data.get(position).Description);
		// Visibility is set explicitly on every bind, so a reused view that was expanded for
		// another row is collapsed again.
		if (posi == position) {
			holder.layout_details.setVisibility(View.VISIBLE);
		} else {

			holder.layout_details.setVisibility(View.GONE);
		}

		// A LatLonAddress equal to the text "null", or empty, hides the address line.
		if (data.get(position).LatLonAddress.equalsIgnoreCase("null")
				|| data.get(position).LatLonAddress.length() == 0) {
			holder.lay_adrs.setVisibility(View.GONE);
		} else {
			holder.lay_adrs.setVisibility(View.VISIBLE);
		}

		holder.layout_row.setTag(position);
		holder.layout_row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				// Tapping the expanded row collapses it; tapping another row expands that row,
				// collapses the previous one and asks the activity to scroll to it. With posi 3,
				// tapping row 3 sets -1 and tapping row 5 sets 5.
				if (posi == pos) {
					posi = -1;
					notifyDataSetChanged();

				} else {
					posi = (Integer) v.getTag();
					notifyDataSetChanged();
					context.setselection(posi);

				}

			}
		});
		holder.tab_remember.setTag(position);
		holder.tab_remember.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				// A user who is not logged in gets a prompt that can lead to the welcome screen,
				// and no request is sent.
				if (dClass._curUser == null) {
					showWarningWith_Ok(context.getString(R.string.nearby),
							context.getString(R.string.loginPrompt));
				} else {

					// Removing an existing bookmark needs confirmation, while adding one posts
					// straight away.
					if (data.get(position).Bookmark.equalsIgnoreCase("yes")) {
                        showWarningWith_Ok_removeBookmark(context.getString(R.string.bookmark), context.getString(R.string.are_you_sure_removeBook), pos, data.get(pos).PlaceID);

                    } else {
                        SetBookMark(data.get(pos).PlaceID, pos);
                    }

				}

			}
		});

		// Uses posi, the expanded row, not this row's position, so it relies on a row being
		// expanded.
		holder.tab_comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, CommentActivity.class);
				i.putExtra("ID", data.get(posi).PlaceID);
				i.putExtra("type", "place");
				context.startActivity(i);

			}
		});

		holder.tab_map.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Coordinates stored as the text "0" count as missing, and the map is not opened.
				if (data.get(posi).Latitude.equalsIgnoreCase("0") || data.get(posi).Longitude.equalsIgnoreCase("0"))
				{
					// show error for no coordinates
					dClass.AlertMessage(context
							.getString(R.string.takemethr),
							context.getString(R.string.map_error),
							context);
				}
				else{
				Intent start = new Intent(context, MapActivity.class);
				start.putExtra("LocLatitude", data.get(posi).Latitude);
				start.putExtra("LocLongitude", data.get(posi).Longitude);
				start.putExtra("LocAddress", data.get(posi).Address);
				start.putExtra("Title", data.get(posi).Title);
				context.startActivity(start);
				}
			}
		});

		holder.tab_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Share also passes posi, the index of the expanded row.
				context.showLayout_sharing(posi);
			}
		});
		holder.tv_website.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				showAlert_visit(context.getString(R.string.website), context.getString(R.string.visit_web)+" "+data.get(Integer.parseInt(v.getTag().toString())).Website, true,data.get(Integer.parseInt(v.getTag().toString())).Website );
			
			}
		});

		return view;
	
	}
	
	/**
	 * Removal runs only from the positive button; the negative button just closes the dialog, and
	 * setCancelable(false) keeps the back key or an outside tap from closing it.
	 */
	void showWarningWith_Ok_removeBookmark(String title,
                                           String alert,final int pos, final String id) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(alert + "");
        alertDialogBuilder.setPositiveButton(
                context.getString(R.string.Logout_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        RemoVEBookMark(id, pos);
                    }
                });

        alertDialogBuilder.setNegativeButton(
                context.getString(R.string.Logout_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing

                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /*
     * remove book mark
     */
    void RemoVEBookMark(String Id, final int pos) {

        // Posts the removal for place Id with type "Place" and eid "-1". It reads _curUser without
        // a null check and relies on the tab_remember handler having checked it.
        dClass.showLoading(context.getString(R.string.loading), context);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        RequestParams param = new RequestParams();
        param.put("userid", dClass._curUser.userID);
        param.put("loginkey", dClass._curUser.userLoginKey);
        param.put("langid", dClass.langid);
        param.put("type", "Place");
        param.put("pid", Id);
        param.put("eid", "-1");
        client.post(UserHelper._removeBookMark(), param,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // The indicator is hidden before parsing, so a malformed reply only
                            // prints a stack trace and shows no alert.
                            dClass.hideLoading();
                            JSONObject jo = new JSONObject(result);
                            if (Integer.parseInt(jo.getJSONObject("error")
                                    .getString("hasError")) > 0) {
                                String errorMsg = jo.getJSONObject("error")
                                        .getString("errorMessage");
                                dClass.AlertMessage(
                                        context.getString(R.string.bookmark),
                                        errorMsg, context);

                            } else {
                                JSONObject jo2 = new JSONObject(result);
                                String msg = jo2.getJSONObject("response")
                                        .getString("message");
                                dClass.AlertMessage(
                                        context.getString(R.string.bookmark),
                                        msg, context);

                                // The row is marked not bookmarked, through the activity, only
                                // after the server reports no error, using the pos captured when
                                // the request was made.
                                context.update_bookmarkIndex(pos, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        // On a network failure the bookmark state is left as it was.
                        dClass.hideLoading();
                        dClass.AlertMessage(
                                context.getString(R.string.network_problem),
                                context.getString(R.string.network_problem_text),
                                context);
                    }

                });

    }

    /*
     * set book mark
     */
    void SetBookMark(String Id, final int pos) {
        // Same request as RemoVEBookMark but without eid and posted to the set URL; on success the
        // row is marked bookmarked.
        dClass.showLoading(context.getString(R.string.loading), context);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        RequestParams param = new RequestParams();
        param.put("userid", dClass._curUser.userID);
        param.put("loginkey", dClass._curUser.userLoginKey);
        param.put("type", "Place");
        param.put("pid", Id);
        param.put("langid", dClass.langid);
        client.post(UserHelper._SetBookMark(), param,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            dClass.hideLoading();
                            JSONObject jo = new JSONObject(result);
                            if (Integer.parseInt(jo.getJSONObject("error")
                                    .getString("hasError")) > 0) {
                                String errorMsg = jo.getJSONObject("error")
                                        .getString("errorMessage");
                                dClass.AlertMessage(
                                        context.getString(R.string.bookmark),
                                        errorMsg, context);

                            } else {
                                JSONObject jo2 = new JSONObject(result);
                                String msg = jo2.getJSONObject("response")
                                        .getString("message");
                                dClass.AlertMessage(
                                        context.getString(R.string.bookmark),
                                        msg, context);
                                context.update_bookmarkIndex(pos, true);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        dClass.hideLoading();
                        dClass.AlertMessage(
                                context.getString(R.string.network_problem),
                                context.getString(R.string.network_problem_text),
                                context);
                    }

                });
    }

	/**
	 * Login prompt: yes sets dClass.isRedirect before starting WelcomeActivity, and no just closes
	 * the dialog.
	 */
	void showWarningWith_Ok(String title, String alert) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setMessage(alert + "");
		alertDialogBuilder.setPositiveButton(
				context.getString(R.string.Logout_yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent i = new Intent(context, WelcomeActivity.class);
						dClass.isRedirect = true;
						context.startActivity(i);
					}
				});

		alertDialogBuilder.setNegativeButton(
				context.getString(R.string.Logout_no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	/**
	 * Confirms a visit: when web is true it opens url in a browser, and otherwise it treats url as
	 * a phone number and calls it.
	 */
	void showAlert_visit(String title, String alert, final boolean web, final String url) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setMessage(alert + "");
		alertDialogBuilder.setPositiveButton(
				context.getString(R.string.Logout_yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						
						if(web)
						{
							
							// An empty website does nothing after confirmation.
							if(url.length() > 0)
							  {
							     
							  if(url.contains("http://") || url.contains("https://"))   
							 {   
							    
							  Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
							  context.startActivity(i);   
							 }
							 else
							 {
							    
							 Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://"+url));
							  context.startActivity(i);   
							     
							    }
							 }
						}
						else
						{
						// ACTION_CALL places the call at once instead of opening the dialer, which
						// on Android needs the CALL_PHONE permission.
						Intent phoneIntent = new Intent(Intent.ACTION_CALL);
			            phoneIntent.setData(Uri.parse("tel:" + url));
			            context.startActivity(phoneIntent);
						}
					}
				});

		alertDialogBuilder.setNegativeButton(
				context.getString(R.string.Logout_no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}


}
