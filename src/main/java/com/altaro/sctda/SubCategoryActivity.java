/*
 * Shows the subcategories of one category as a grid of image tiles built at runtime into
 * layout_grid; the "position" extra picks the category from the shared Data_Class category list.
 * onCreate sets up the custom action bar and the login-gated button, shows a loading indicator and
 * calls FeatchSubCategoryList. That method fills _subCategoryList from the local DBHandler store
 * when no connection is found, or else from a POST to the subcategory service, and then lays the
 * items out. Each tile is a LinearLayout whose view id is the item's 1-based position; it hosts a
 * Tab_1 fragment given the image, title and online flag, and sends taps to clickListnerItem, which
 * opens a screen chosen by the item's Type. The fields internet and count must be set before any
 * tile is created, and single and doubles advance as the layout loop places rows.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.SubCategoryList;
import RaldeZa.UserHelper;

import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubCategoryActivity extends FragmentActivity
{
	
	
	/**
	 * Shared singleton holding the category list, the current user, the language id and the
	 * loading and alert helpers used throughout this screen.
	 */
	Data_Class dClass;
	/**
	 * 1-based item position where the next full-width row goes; createSingle advances it by 5, so
	 * in the layout loop single rows land at positions 5, 10, 15 and so on.
	 */
	int single = 5;
	
	/**
	 * 1-based item position where the next four-tile block starts; createDouble and createDoubl2
	 * advance it by 5, so blocks start at positions 1, 6, 11 and so on.
	 */
	int doubles = 1;
	/**
	 * Height in pixels of each column of a four-tile block, the screen width times 1.388.
	 */
	int totalVdouble = 0;
	/**
	 * Height in pixels of a full-width single row, half the screen width; a 1080-pixel-wide screen
	 * gives 540.
	 */
	int totalV_singl = 0;
	/**
	 * Vertical container to which every row and footer is appended, in call order, so call order
	 * is display order.
	 */
	LinearLayout layout_grid;
	/**
	 * Loaded items, indexed by tile position minus 1; it is only appended to and is filled once
	 * per onCreate.
	 */
	ArrayList<SubCategoryList> _subCategoryList = new ArrayList<SubCategoryList>();	
	
	private Bundle bundle;
	private View btn_left;
	/**
	 * Index into dClass._categoryList of the category whose subcategories are shown.
	 */
	private int _position;
	private TextView tv_title_action;
	/**
	 * Category id as a string; compared against "67" and "30" to choose extra footer content, and
	 * parsed to an Integer for the offline query.
	 */
	private String catid;
	private DBHandler dbHandler;
	FrameLayout btn_footer, btn_makemyday;
	FragmentManager fragmanager;
	/**
	 * true when the list came from the network and false when it came from the local database; the
	 * tile methods use it to choose between downloaded and stored image fields, and it is passed
	 * on to the fragments and to CurrentPageList.online.
	 */
	private boolean internet;
	/**
	 * Number of loaded items; the block methods compare slot positions against it to decide when
	 * to draw an empty placeholder.
	 */
	int count;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_category);
		
		
				// Resets the row counters so the layout loop places a block at item 1 and a single
				// row at item 5.
				single = 5;
				doubles = 1;
				
				dClass = Data_Class.shared_DataClass();
				
				bundle = getIntent().getExtras();
				// The extras must hold "position" as a decimal string; a missing extras bundle or
				// a non-numeric value throws here.
				_position = Integer.parseInt(bundle.getString("position"));
				
				catid = dClass._categoryList.get(_position).CategoryID;
				
				//find size of phone screen
				
				{
					Display display = getWindowManager().getDefaultDisplay();
	
					Point size = new Point();
					display.getSize(size);
					// Only the width is used; both row heights below are derived from it.
					int width = size.x;
					
					totalV_singl = width/2;
					// The cast truncates: a width of 1080 gives 1080 * 1.388 = 1499.04, stored as
					// 1499.
					totalVdouble = (int) (width*1.388);
				}
				
				
				// START--Action bar setup---------------------------------------------------------------
				final ActionBar actionBar = getActionBar();
				// Hiding the home icon and title leaves only the inflated custom view in the
				// action bar.
				actionBar.setDisplayShowHomeEnabled(false);
				actionBar.setDisplayShowTitleEnabled(false);
				LayoutInflater mInflater = LayoutInflater.from(this);
		
				View mCustomView = mInflater.inflate(R.layout.action_bar_frag_home, null);
				LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT,
													   LayoutParams.MATCH_PARENT,
													   Gravity.CENTER);
		
				actionBar.setDisplayShowCustomEnabled(true);
				actionBar.setCustomView(mCustomView, layout);
				
				
				// First Title
				tv_title_action = (TextView) findViewById(R.id.tv_title_action);
				// The title view is looked up through the activity after setCustomView has
				// attached the custom bar, and it shows the selected category's Title.
				tv_title_action.setText(dClass._categoryList.get(_position).Title);
				
			
				//Btn_Left
				btn_left = (ImageView) findViewById(R.id.btn_left);
				btn_left.setVisibility(View.VISIBLE);
				btn_left.setOnClickListener(new OnClickListener() 
				{
					
					@Override
					public void onClick(View v) 
					{
						// The back arrow just closes this screen and returns to whatever launched
						// it.
						finish();
					}
				});
				
				// FeatchSubCategoryList calls hideLoading on each of its exit paths (success,
				// empty result, server error, exception or network failure), so this indicator is
				// dismissed in every outcome.
				dClass.showLoading(getString(R.string.loading), SubCategoryActivity.this);
			
			//END--Action bar setup------------------------------------------------------------------	
				
				
				
		layout_grid = (LinearLayout) findViewById(R.id.layout_grid);
		// Support fragment manager that every tile method uses to add Tab_1 fragments into the
		// tile containers.
		fragmanager = getSupportFragmentManager();
		
		
		//___ Buttons
		
		btn_makemyday = (FrameLayout) findViewById(R.id.btn_makemyday);
		// FeatchSubCategoryList makes this button visible only when catid is "67".
		btn_makemyday.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				
				// Without a signed-in user the tap offers the welcome screen instead of opening
				// Pmt_HomeActivity.
				if (dClass._curUser == null) 
				{
					
					showWarningWith_Ok (getString(R.string.infor), getString(R.string.loginPrompt));
					
				}
				else
				{
					
					Intent intent = new Intent(SubCategoryActivity.this, Pmt_HomeActivity.class);
					startActivity(intent);
					
				}
				
				
			}
		});
	
		
		
		// API call for get list of Subcategory
		FeatchSubCategoryList();
		
		
		
	}//END--- OnCreate---------------------------------------------------------------------------


	
	/**
	 * Loads the items and builds the grid. When no connection is detected it reads the local store
	 * and returns early; otherwise it posts a request and builds the same grid inside the success
	 * callback. Both branches share the count-based layout choice and the catid-based footers.
	 */
	void FeatchSubCategoryList()
	{
		
		// The handler is created on every call but is only used on the offline branch.
		dbHandler = new DBHandler(this);
		Log.i("Fetching ", "Again");
		
		//Load image from Offline
		if (!InternetConnectionDetector.isInternetConnectionAvailable(SubCategoryActivity.this)) 
		{
			Log.i("Fetching ", "No internet connection found");
			
			ArrayList<SubCategoryList> list = null;

						try 
						{

							// Both ids are parsed to Integer, so a non-numeric langid or catid
							// throws NumberFormatException; that lands in the catch below and
							// closes the screen like any other read failure.
							list = dbHandler.getAllSubcategories(new Integer(dClass.langid),new Integer(catid));

						} catch (Exception e) {
							
							dClass.hideLoading();
							Toast.makeText(SubCategoryActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
							finish();
							return;
							
						}
						
						// An empty local store is handled like a failed read: the user is told
						// there is no connection and the screen closes.
						if(list == null || list.size() == 0)
						{
							
							dClass.hideLoading();
							Toast.makeText(SubCategoryActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
							finish();
							return;
						}
						
						// Must be set before any tile is created, because the create methods read
						// it to pick the stored b-prefixed image fields and the INTERNET argument.
						internet = false;
						
						// On this branch the indicator is hidden before the grid is built, not
						// after.
						dClass.hideLoading();
						
						
						for (int k = 0; k < list.size(); k++) 
						{
							
							_subCategoryList.add(list.get(k));
							
						}
						
						// Only category "67" shows the extra button below the grid.
						if(catid.equalsIgnoreCase("67")){
						btn_makemyday.setVisibility(View.VISIBLE);
						}
						
						
						
						// MAIN Fragment setup-----	
						
						 	count = _subCategoryList.size();
					
							
				
							// The layout depends on count. With 1 item there is one full-width
							// row. With 2 items there are two full-width rows. With 3 items there
							// is one full-width row plus a two-column row. With 4 or more items
							// the loop below alternates four-tile blocks and single rows.
							if (count == 1) 
							{
								createSingle(1);
							}
							// Count = 2
							else if (count == 2) 
							{
								// With langid "2" the row order is mirrored, so item 2 is drawn
								// above item 1.
								if (dClass.langid.equalsIgnoreCase("2"))
								{
									createSingle(2);
									createSingle(1);
								}
								else
								{
									createSingle(1);
									createSingle(2);
								}
							}
							// Count = 3
							else if (count == 3) 
							{
		
			
								if (dClass.langid.equalsIgnoreCase("2"))
								{
									createSingle(2);
									// With firstId 1 and langid "2", createTwice puts item 1 in
									// the right column and item 3 in the left, below the
									// full-width item 2.
									createTwice(1);
								}
								else
								{
									createSingle(1);
									// createTwice(2) puts item 2 in the left column and item 3 in
									// the right, below the full-width item 1.
									createTwice(2);
								}
			
							}
							// Count != 3
							else 
							{
		
								// Example with count 7: at i=1, i equals doubles, so a block is
								// drawn for items 1 to 4 and doubles becomes 6. At i=2 to 4
								// nothing happens because the block already drew them. At i=5, i
								// equals single, so item 5 gets a full row and single becomes 10.
								// At i=6 a block holds items 6 and 7 plus two empty placeholders,
								// and i=7 is skipped.
								for (int i = 1; i <= count; i++) 
								{
									if (i <= count) 
									{
										if (i == single) 
										{
											createSingle(i);
										} 
										else if (i == doubles) 
										{
											// With langid "2" the block's short and tall tiles are
											// mirrored left to right.
											if (dClass.langid.equalsIgnoreCase("2"))
											{
												createDoubl2(i);
											}
											else
											{
												createDouble(i);
											}
										}
									} 
									else 
									{
										break;
									}
								}
								
							}
					
							
					
					
					
						// END--- Finish Layout Designing	
					
		
		
						 	
						 	if(catid.equalsIgnoreCase("67"))
						 	{
						 		
						 		// Footer for category "67": a footer_layout entry appended after
						 		// all tiles, so it sits last in the grid, that opens the map
						 		// screen.
						 		View view = getLayoutInflater().inflate(R.layout.footer_layout, null);
						 		
						 		TextView footerTitle = (TextView) view.findViewById(R.id.footerTitle);
						 		footerTitle.setText(getString(R.string.StreetViewMap));
						 		
						 		btn_footer = (FrameLayout) view.findViewById(R.id.btn_footer);
						 		btn_footer.setOnClickListener(new OnClickListener()
								{
									
									@Override
									public void onClick(View v)
									{
										Intent intent = new Intent(SubCategoryActivity.this, SharjahMapActivity.class);
										startActivity(intent);
										
									}
								});
						 		layout_grid.addView(view);
						 		
						 		
						 	}
						 	
						 	else if(catid.equalsIgnoreCase("30"))
						 	{
						 		
						 		// Offline footer for category "30", titled with the VR string and
						 		// image, that opens the VR details activity.
						 		View view = getLayoutInflater().inflate(R.layout.footer_layout, null);
						 		
						 		TextView footerTitle = (TextView) view.findViewById(R.id.footerTitle);
						 		footerTitle.setText(getString(R.string.SharjahVR));
								
								ImageView footerImage = (ImageView) view.findViewById(R.id.footerImage);
								footerImage.setImageResource(R.drawable.sharjavr);
						 		
						 		btn_footer = (FrameLayout) view.findViewById(R.id.btn_footer);
						 		btn_footer.setOnClickListener(new OnClickListener()
								{
									
									@Override
									public void onClick(View v)
									{
										Intent intent = new Intent(SubCategoryActivity.this, SharjahVRDetailsActivity.class);
										startActivity(intent);
										
									}
								});
						 		layout_grid.addView(view);
						 		
						 		
						 		
						 	}

					
				 // The offline branch ends here, so no network request is sent.
				 return;
				
			
		}


		Log.i("Fetching ", "There is internet connection found");
		
		
		AsyncHttpClient client = new AsyncHttpClient();
		// A 10000 ms timeout; a request that runs longer ends in onFailure.
		client.setTimeout(10000);

		RequestParams rp = new RequestParams();
		rp.put("langid", dClass.langid);
		rp.put("catid", catid);
		 
		// Posts langid and catid. The reply is read as JSON carrying error.hasError,
		// error.errorMessage and response.details.
		client.post(UserHelper._GetSubCategoryList(), rp, new AsyncHttpResponseHandler() 
		{
			@Override
			public void onSuccess(String response) 
			{
				
				try 
				{
					Log.i("Success", "Is " + response);
					final JSONObject jobj = new JSONObject(response);
					Log.i("Subcategory", "Is " + response);
					// hasError arrives as a string and is parsed; any value above 0 shows the
					// server's errorMessage, and no tiles are built.
					if (Integer.parseInt(jobj.getJSONObject("error").getString("hasError")) > 0) 
					{

						dClass.hideLoading();
						
						final String errorMessage = jobj.getJSONObject("error").getString("errorMessage");

						dClass.AlertMessage(getString(R.string.error),errorMessage, SubCategoryActivity.this);

					} 
				
					else 
					{

						// Each element of details becomes one SubCategoryList in reply order, and
						// that order fixes the tile positions and view ids.
						JSONArray arrData = jobj.getJSONObject("response").getJSONArray("details");

						if (arrData.length() > 0) 
						{
							
							// Set before the create methods run, so they use the downloaded image
							// fields and pass INTERNET true.
							internet = true;
							
							
							if(catid.equalsIgnoreCase("67"))
							{
								btn_makemyday.setVisibility(View.VISIBLE);
							}
							
							for (int k = 0; k < arrData.length(); k++) 
							{

								_subCategoryList.add(SubCategoryList.loadJson(arrData.getJSONObject(k)));

							}
							
							
							// MAIN Fragment setup-----	
							
							 	count = _subCategoryList.size();
							
				
							if (count == 1) 
							{
								createSingle(1);
							}
							// Count = 2
							else if (count == 2) 
							{
								if (dClass.langid.equalsIgnoreCase("2"))
								{
									createSingle(2);
									createSingle(1);
								}
								else
								{
									createSingle(1);
									createSingle(2);
								}
							}
							// Count = 3
							else if (count == 3) 
							{
		
			
								if (dClass.langid.equalsIgnoreCase("2"))
								{
									createSingle(2);
									createTwice(1);
								}
								else
								{
									createSingle(1);
									createTwice(2);
								}
			
							}
							// Count != 3
							else 
							{
		
								for (int i = 1; i <= count; i++) 
								{
									if (i <= count) 
									{
										if (i == single) 
										{
											createSingle(i);
										} 
										else if (i == doubles) 
										{
											if (dClass.langid.equalsIgnoreCase("2"))
											{
												createDoubl2(i);
											}
											else
											{
												createDouble(i);
											}
										}
									} 
									else 
									{
										break;
									}
								}
								
							}
					
							
					
					
					
							// END--- Finish Layout Designing	
						 	
						 	if(catid.equalsIgnoreCase("67")){
						 		
						 		View view = getLayoutInflater().inflate(R.layout.footer_layout, null);
						 		
						 		TextView footerTitle = (TextView) view.findViewById(R.id.footerTitle);
						 		footerTitle.setText(getString(R.string.StreetViewMap));
						 		
						 		btn_footer = (FrameLayout) view.findViewById(R.id.btn_footer);
						 		btn_footer.setOnClickListener(new OnClickListener()
								{
									
									@Override
									public void onClick(View v)
									{
										Intent intent = new Intent(SubCategoryActivity.this, SharjahMapActivity.class);
										startActivity(intent);
										
									}
								});
						 		layout_grid.addView(view);
						 		
						 		
						 	}
						 	
						 	else if(catid.equalsIgnoreCase("30")){
						 		
						 		View view = getLayoutInflater().inflate(R.layout.footer_layout, null);
						 		
						 		TextView footerTitle = (TextView) view.findViewById(R.id.footerTitle);
						 		// Online footer for category "30": a different title and image
						 		// from the offline footer, and a tap opens a web page instead of
						 		// an activity.
						 		footerTitle.setText(getString(R.string.iptp));
								
								ImageView footerImage = (ImageView) view.findViewById(R.id.footerImage);
								footerImage.setImageResource(R.drawable.iptp_app);
						 		
						 		btn_footer = (FrameLayout) view.findViewById(R.id.btn_footer);
						 		btn_footer.setOnClickListener(new OnClickListener()
								{
									
									@Override
									public void onClick(View v)
									{
										Uri uri = Uri.parse("https://courses.portal.example");
						 				Intent utubeIntent = new Intent(Intent.ACTION_VIEW, uri);
						 				// The viewer is started only when some activity can handle
						 				// the link; otherwise the tap does nothing.
						 				if(utubeIntent.resolveActivity(getPackageManager()) != null)
						 				{
						 					
						 					startActivity(utubeIntent);
						 					
						 				}
										
									}
								});
						 		layout_grid.addView(view);
						 		
						 		
						 		
						 	}
							
							// On this branch the indicator is hidden only after the grid and
							// footer are built.
							dClass.hideLoading();
				     
							
							
						}
						else
						{
							// An empty details array leaves the grid empty and the screen open.
							dClass.hideLoading();
						}
						
					}

				}
				catch (Exception e) 
				{
					
					// Missing JSON keys, a non-numeric hasError, or anything thrown while building
					// the grid all end here with the generic bad-reply alert; tiles added before
					// the throw stay on screen.
					Log.i("Exception", "Exception found" + e.getStackTrace());
					e.printStackTrace();
					dClass.hideLoading();
					dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply), SubCategoryActivity.this);
				}
			}

			@Override
			public void onFailure(Throwable e, String response)
			{
				// On a connection failure or timeout only an alert is shown; the screen stays open
				// with an empty grid.
				dClass.hideLoading();
				dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), SubCategoryActivity.this);
			}
		});
	}
	
	
	
	/**
	 * Click Listner on Item
	 * 
	 * @param itemID
	 */
	void clickListnerItem(int itemID)
	{
		// itemID is the tapped tile's view id, which is its 1-based item position. Only a default
		// case exists, so every id takes the same path.
		switch (itemID)
		{

			default:
				
				// Converts the 1-based position back to the list index: tile id 5 reads
				// _subCategoryList.get(4).
				int id = itemID-1;
				
				SubCategoryList list = _subCategoryList.get(id);
				
				// Type is compared case-insensitively with exact values, so "Pages" and "Page" do
				// not overlap. A Type matching none of the four values makes the tap do nothing.
				if (list.Type.equalsIgnoreCase("places")) 
				{
					
					Log.i("Yes", "Places");
					
					Intent intent = new Intent(SubCategoryActivity.this, InterestListActivity.class);
					// Title and the subcategory's own CategoryID are passed on as strings.
					intent.putExtra("title", "" + _subCategoryList.get(id).Title);
					intent.putExtra("catid", ""
							+ _subCategoryList.get(id).CategoryID);
					startActivity(intent);
					
				} 
				else if (list.Type.equalsIgnoreCase("Pages")) 
				{
					Log.i("Yes", "Pages");
					Intent intent = new Intent(SubCategoryActivity.this, PagesListActivity.class);
					intent.putExtra("title", "" + _subCategoryList.get(id).Title);
					intent.putExtra("catid", "" + _subCategoryList.get(id).CategoryID);
					startActivity(intent);
					
				} 
			
				
				else if (list.Type.equalsIgnoreCase("Page")) 
				{
					Intent intent = new Intent(SubCategoryActivity.this, PagesListDetailsActivity.class);
					intent.putExtra("title", list.Title);
					intent.putExtra("thumbimage3", list.thumbimage3);
					intent.putExtra("bthumbimage3", list.bthumbimage3);
					intent.putExtra("detail", list.Details);
					intent.putExtra("from", "Others");
					// Static flag read by the next screen; it is set just before startActivity so
					// it matches where this list came from.
					CurrentPageList.online = internet;
					startActivity(intent);
				}
					
				
				else if (list.Type.equalsIgnoreCase("Myday")) 
				{

					// Uses the same login gate as the button created in onCreate.
					if(dClass._curUser == null)
					{
						showWarningWith_Ok (getString(R.string.infor), getString(R.string.loginPrompt));
						
					}
					else
					{
					
						Intent intent = new Intent(SubCategoryActivity.this, Pmt_HomeActivity.class);
						startActivity(intent);
					}
					
				}
				
				break;
		}



	}

	
	
	
	
	
	  
	            
// MAIN Fragment setup-------------------------------------------------------------------------------------------	
			            
	
	 
			/**
			 * singl Frame Create
			 */
			
			void createSingle(int image) {

				// Advances the next single-row position by 5. The count 1 to 3 layouts also
				// trigger this, but they never read the counter afterwards.
				single += 5;

				// Full width, with height totalV_singl, which is half the screen width.
				LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, totalV_singl);

				LinearLayout l = new LinearLayout(SubCategoryActivity.this);
				l.setLayoutParams(containerParams);
				// The id serves both as the fragment container id and as the item position passed
				// to clickListnerItem.
				l.setId(image);

				Bundle bundle = null;
				Tab_1 f = new Tab_1();
				bundle = new Bundle();

				try 
				{
					// Uses Thumbimage when bThumbimage is null and bThumbimage otherwise; this
					// choice does not depend on internet.
					if(_subCategoryList.get(image-1).bThumbimage == null || _subCategoryList.get(image-1).bThumbimage == null)
					{
						bundle.putString("image", _subCategoryList.get(image-1).Thumbimage);
						
					}
					else
					{
						bundle.putString("image", _subCategoryList.get(image-1).bThumbimage);
					}
					
					bundle.putString("title", _subCategoryList.get(image-1).Title);
					bundle.putBoolean("INTERNET", internet);

				} catch (Exception e) 
				{
					// Exceptions such as an out-of-range position are only printed, and the
					// fragment is still added with whatever arguments were set before the throw.
					e.printStackTrace();
				}

				FragmentTransaction t = fragmanager.beginTransaction();

				f.setArguments(bundle);
				// commit only schedules the transaction, so adding the container to layout_grid on
				// the following lines still happens before the fragment is attached to it.
				t.add(l.getId(), f, "test");
				t.commit();           

				layout_grid.addView(l);


				// Taps go through the container's id, so the listener needs no captured item.
				l.setOnClickListener(new OnClickListener()
				{						
					@Override
					public void onClick(View v)
					{
						int Id = v.getId();
						clickListnerItem(Id);

					}
				});

			}
			
			/**
			 * twice Frame Create
			 */
			
			void createTwice(int firstId) 
			{

				LinearLayout.LayoutParams setWidthHeightSlider = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// Integer division happens first: 1499 / 100 = 14, and 14 * 14 = 196.
				int margin = totalVdouble / 100 * 14;
				// Row height is half the block height plus that margin; with totalVdouble 1499 it
				// is 749 + 196 = 945 pixels.
				int wid = totalVdouble/2 + margin;
				
				
				// Zero width with weight 50 in both columns splits the row evenly; both columns
				// share this params object.
				LinearLayout.LayoutParams Param = new LinearLayout.LayoutParams(0, wid, (float) 50.0);

				LinearLayout containerLayout = new LinearLayout(this);
				LinearLayout childlayout_one = new LinearLayout(this);
				LinearLayout childlayout_two = new LinearLayout(this);
				containerLayout.setOrientation(LinearLayout.HORIZONTAL);
				childlayout_one.setOrientation(LinearLayout.VERTICAL);
				childlayout_two.setOrientation(LinearLayout.VERTICAL);
				containerLayout.setLayoutParams(setWidthHeightSlider);
				childlayout_one.setLayoutParams(Param);
				childlayout_two.setLayoutParams(Param);
				containerLayout.addView(childlayout_one);
				containerLayout.addView(childlayout_two);
				layout_grid.addView(containerLayout);

				/**
				 * Double Frame Create Layout-----
				 */

				if (!internet) 
				{

					/**
					 * on the basis of No internet
					 */


					if (dClass.langid.equalsIgnoreCase("2"))
					{
						// Offline, the stored bthumbimage3 field is used. The 222 methods ignore
						// their INT argument, so each tile fills its whole column. With langid
						// "2", item firstId goes right and item firstId+2 goes left, and their
						// view ids match those positions.
						childlayout_two.addView(createVerticcal222bitmap(firstId, 2,_subCategoryList.get(firstId - 1).bthumbimage3,_subCategoryList.get(firstId - 1).Title));
						childlayout_one.addView(createVerticcal222bitmap(firstId + 2,1,_subCategoryList.get(firstId + 1).bthumbimage3,_subCategoryList.get(firstId + 1).Title));
					}
					else
					{
						// Otherwise item firstId goes left and item firstId+1 goes right.
						childlayout_one.addView(createVerticcal222bitmap(firstId, 2,_subCategoryList.get(firstId - 1).bthumbimage3,_subCategoryList.get(firstId - 1).Title));
						childlayout_two.addView(createVerticcal222bitmap(firstId + 1,1,_subCategoryList.get(firstId).bthumbimage3,_subCategoryList.get(firstId).Title));
					}

				} else ///Load Image On the Basis of Internet
				{

					if (dClass.langid.equalsIgnoreCase("2"))
					{
						// Online counterpart, using thumbimage3 and passing INTERNET true.
						childlayout_two.addView(createVerticcal222(firstId, 2,_subCategoryList.get(firstId - 1).thumbimage3,_subCategoryList.get(firstId - 1).Title));
						childlayout_one.addView(createVerticcal222(firstId + 2,1,_subCategoryList.get(firstId + 1).thumbimage3,_subCategoryList.get(firstId + 1).Title));
					}
					else
					{
						childlayout_one.addView(createVerticcal222(firstId, 2,_subCategoryList.get(firstId - 1).thumbimage3,_subCategoryList.get(firstId - 1).Title));
						childlayout_two.addView(createVerticcal222(firstId + 1,1,_subCategoryList.get(firstId).thumbimage3,_subCategoryList.get(firstId).Title));
					}

				}	

			}
			
			
				/**
				 * Double Frame Create Layout
				 */
			
				
				void createDoubl2(int firstId)
				{
					
					// Advances the next block position by 5.
					doubles += 5;
					
					LinearLayout.LayoutParams setWidthHeightSlider = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					
					// Each column is totalVdouble high and half the width; the tiles inside split
					// that height 64 to 36 by weight.
					LinearLayout.LayoutParams Param = new LinearLayout.LayoutParams(0, totalVdouble, (float) 50.0);
					LinearLayout containerLayout = new LinearLayout(this);
					LinearLayout childlayout_one = new LinearLayout(this);
					LinearLayout childlayout_two = new LinearLayout(this);
					containerLayout.setOrientation(LinearLayout.HORIZONTAL);
					childlayout_one.setOrientation(LinearLayout.VERTICAL);
					childlayout_two.setOrientation(LinearLayout.VERTICAL);
					containerLayout.setLayoutParams(setWidthHeightSlider);
					childlayout_one.setLayoutParams(Param);
					childlayout_two.setLayoutParams(Param);
					containerLayout.addView(childlayout_one);
					containerLayout.addView(childlayout_two);
					layout_grid.addView(containerLayout);


					/**
					 * Double Frame Create Layout-----
					 */

					if (!internet) 
					{
						// Mirrored block. The left column has item firstId tall (weight 64,
						// bthumbimage2) over firstId+2 short (weight 36, bthumbimage3). The right
						// column has firstId+1 short over firstId+3 tall. Tall tiles always use
						// the 2 image fields and short tiles the 3 fields.
						childlayout_one.addView(createVerticcalbitmap(firstId, 2,_subCategoryList.get(firstId-1).bthumbimage2,_subCategoryList.get(firstId-1).Title));

						// A slot past count gets an empty placeholder of the same weight, so each
						// column keeps its 64/36 split. With count 6 and firstId 6, slots 7, 8 and
						// 9 are placeholders.
						if (firstId + 1 > count)
						{
							childlayout_two.addView(createVerticcalnot(1));
						}
						else
						{
							childlayout_two.addView(createVerticcalbitmap(firstId + 1, 1,_subCategoryList.get(firstId).bthumbimage3,_subCategoryList.get(firstId).Title));
						}
						
						// Columns fill top to bottom in addView order, so the left column must
						// receive its second tile only after its first.
						if (firstId + 2 > count)
						{
							childlayout_one.addView(createVerticcalnot(1));
						}
						else
						{
							childlayout_one.addView(createVerticcalbitmap(firstId + 2, 1,_subCategoryList.get(firstId+1).bthumbimage3,_subCategoryList.get(firstId+1).Title));	
						}
						
						if (firstId + 3 > count) 
						{
							childlayout_two.addView(createVerticcalnot(2));
						}
						else 
						{
							childlayout_two.addView(createVerticcalbitmap(firstId + 3, 2,_subCategoryList.get(firstId+2).bthumbimage2,_subCategoryList.get(firstId+2).Title));
						}
					}

					/**
					 * Download img
					 */
					else 
					{
						// Online counterpart with the same arrangement, using thumbimage2 and
						// thumbimage3.
						childlayout_one.addView(createVerticcal(firstId, 2,_subCategoryList.get(firstId-1).thumbimage2,_subCategoryList.get(firstId-1).Title));
						
						if (firstId + 1 > count)
						{
							childlayout_two.addView(createVerticcalnot(1));
						}
						else 
						{
							childlayout_two.addView(createVerticcal(firstId + 1, 1,_subCategoryList.get(firstId).thumbimage3,_subCategoryList.get(firstId).Title));
						}
						
						if (firstId + 2 > count) 
						{
							childlayout_one.addView(createVerticcalnot(1));
						}
						else 
						{
							childlayout_one.addView(createVerticcal(firstId + 2, 1,_subCategoryList.get(firstId+1).thumbimage3,_subCategoryList.get(firstId+1).Title));
						}
						
						if (firstId + 3 > count) 
						{
							childlayout_two.addView(createVerticcalnot(2));
						}
						else 
						{
							childlayout_two.addView(createVerticcal(firstId + 3, 2,_subCategoryList.get(firstId+2).thumbimage2,_subCategoryList.get(firstId+2).Title));
										
						}
					}
				
				}
		
				
				
				
				/**
				 * Double Frame Create Layout
				 */
				
				void createDouble(int firstId) 
				{
					
					// Advances the next block position by 5.
					doubles += 5;

					LinearLayout.LayoutParams setWidthHeightSlider = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					

					LinearLayout.LayoutParams Param = new LinearLayout.LayoutParams(0, totalVdouble, (float) 50.0);
					LinearLayout containerLayout = new LinearLayout(this);
					LinearLayout childlayout_one = new LinearLayout(this);
					LinearLayout childlayout_two = new LinearLayout(this);
					containerLayout.setOrientation(LinearLayout.HORIZONTAL);
					childlayout_one.setOrientation(LinearLayout.VERTICAL);
					childlayout_two.setOrientation(LinearLayout.VERTICAL);
					containerLayout.setLayoutParams(setWidthHeightSlider);
					childlayout_one.setLayoutParams(Param);
					childlayout_two.setLayoutParams(Param);
					containerLayout.addView(childlayout_one);
					containerLayout.addView(childlayout_two);
					layout_grid.addView(containerLayout);


					/**
					 * Double Frame Create Layout-----
					 */

					if (!internet)
					{
						// Staggered 2x2 block. The left column has item firstId short (weight 36)
						// over firstId+2 tall (weight 64). The right column has firstId+1 tall
						// over firstId+3 short. Offline, the stored bthumbimage3 and bthumbimage2
						// fields are used.
						childlayout_one.addView(createVerticcalbitmap(firstId, 1,_subCategoryList.get(firstId-1).bthumbimage3,_subCategoryList.get(firstId-1).Title));
						
						// A missing slot gets a placeholder with the weight its tile would have
						// had (2 means 64, 1 means 36), so the stagger stays even when the block
						// is short.
						if (firstId + 1 > count) 
						{
							childlayout_two.addView(createVerticcalnot(2));
						}
						else
						{
							childlayout_two.addView(createVerticcalbitmap(firstId + 1, 2,_subCategoryList.get(firstId).bthumbimage2,_subCategoryList.get(firstId).Title));
						}
						
						if (firstId + 2 > count)
						{
							childlayout_one.addView(createVerticcalnot(2));
						}
						else
						{
							childlayout_one.addView(createVerticcalbitmap(firstId + 2, 2,_subCategoryList.get(firstId+1).bthumbimage2,_subCategoryList.get(firstId+1).Title));
						}
					
						if (firstId + 3 > count)
						{
							childlayout_two.addView(createVerticcalnot(1));
						}
						else 
						{
							childlayout_two.addView(createVerticcalbitmap(firstId + 3, 1,_subCategoryList.get(firstId+2).bthumbimage3,_subCategoryList.get(firstId+2).Title));
						}
						
					}
										
					/**
					 * Download img
					 */
					else
					{
						
						
						// Online counterpart with the same arrangement, using thumbimage3 and
						// thumbimage2.
						childlayout_one.addView(createVerticcal(firstId, 1,_subCategoryList.get(firstId-1).thumbimage3,_subCategoryList.get(firstId-1).Title));
						
						
						if (firstId + 1 > count) 
						{
							childlayout_two.addView(createVerticcalnot(2));
						} 
						else 
						{
							childlayout_two.addView(createVerticcal(firstId + 1, 2,_subCategoryList.get(firstId).thumbimage2,_subCategoryList.get(firstId).Title));
						}
						
						if (firstId + 2 > count)
						{
							childlayout_one.addView(createVerticcalnot(2));
						}
						else 
						{
							childlayout_one.addView(createVerticcal(firstId + 2, 2,_subCategoryList.get(firstId+1).thumbimage2,_subCategoryList.get(firstId+1).Title));
						}
						
						if (firstId + 3 > count)
						{
							childlayout_two.addView(createVerticcalnot(1));
						}
						else 
						{
							childlayout_two.addView(createVerticcal(firstId + 3, 1,_subCategoryList.get(firstId+2).thumbimage3,_subCategoryList.get(firstId+2).Title));
						}
						
					
					}
					
					

					
				}
				
				

				

	
	
	
// Layout Create Methods--------------------------------------------------------------------------------
	
	//Main layout----
		//Double Frame Create Layout-----
	public LinearLayout createVerticcal(int image, int INT, String imgURL, String LbTitle)
	{
		// INT 1 selects weight 36 (short tile) and INT 2 selects weight 64 (tall tile); any other
		// value leaves the layout params unset. Height 0 lets the weight alone decide the share of
		// the column.
		LinearLayout.LayoutParams eLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, (float) 36.0);
		LinearLayout.LayoutParams fLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, (float) 64.0);
		LinearLayout childlayout_two = null;
		childlayout_two = new LinearLayout(this);

		if (INT == 1) 
		{
			childlayout_two.setLayoutParams(eLayoutParams);
		} else if (INT == 2) 
		{
			childlayout_two.setLayoutParams(fLayoutParams);
		}
		
		// Item position used as the fragment container id and, through the click listener, as the
		// list lookup key.
		childlayout_two.setId(image);
		
		Tab_1 f = new Tab_1();
		Bundle bundle = new Bundle();
		bundle.putString("image", imgURL);
		bundle.putString("title", LbTitle);
		// Always true here, so the fragment treats imgURL as a downloaded image;
		// createVerticcalbitmap differs only by passing false.
		bundle.putBoolean("INTERNET", true);
		
		FragmentTransaction t = fragmanager.beginTransaction();
		f.setArguments(bundle);
		// The callers add the returned view into a column already attached to layout_grid before
		// the scheduled transaction runs.
		t.add(childlayout_two.getId(), f, "frag");
		t.commit();
		
		childlayout_two.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				int Id = v.getId();
				
				
				clickListnerItem(Id);
				
			}
		});
		
		return childlayout_two;
	}
	
		//Double Frame Create Layout-----
	public LinearLayout createVerticcalbitmap(int image, int INT, String imgURL, String LbTitle)
	{
		// Same weights as createVerticcal: INT 1 gives 36 and INT 2 gives 64.
		LinearLayout.LayoutParams eLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, (float) 36.0);
		LinearLayout.LayoutParams fLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, (float) 64.0);
		LinearLayout childlayout_two = null;
		childlayout_two = new LinearLayout(this);

		if (INT == 1) 
		{
			childlayout_two.setLayoutParams(eLayoutParams);
		} else if (INT == 2) 
		{
			childlayout_two.setLayoutParams(fLayoutParams);
		}
		
		childlayout_two.setId(image);
		
		Tab_1 f = new Tab_1();
		Bundle bundle = new Bundle();
		bundle.putString("image", imgURL);
		bundle.putString("title", LbTitle);
		// false tells the fragment the image value came from the local store.
		bundle.putBoolean("INTERNET", false);
		FragmentTransaction t = fragmanager.beginTransaction();
		f.setArguments(bundle);
		t.add(childlayout_two.getId(), f, "frag");
		t.commit();
		
		childlayout_two.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				int Id = v.getId();
				
				
				clickListnerItem(Id);
				
			}
		});
		
		return childlayout_two;
	}
	
		//Only one grid Layout--two----
	public LinearLayout createVerticcal222bitmap(int image, int INT, String imgURL, String LbTitle)
	{
		// Fills its parent in both directions; INT is not read.
		LinearLayout.LayoutParams eLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				
		LinearLayout childlayout_two = null;
		childlayout_two = new LinearLayout(this);

		childlayout_two.setLayoutParams(eLayoutParams);
		childlayout_two.setId(image);
		
		Tab_1 f = new Tab_1();
		Bundle bundle = new Bundle();
		bundle.putString("image", imgURL);
		bundle.putString("title", LbTitle);
		// Offline variant; createVerticcal222 is identical except for passing true.
		bundle.putBoolean("INTERNET", false);
		FragmentTransaction t = fragmanager.beginTransaction();
		f.setArguments(bundle);
		t.add(childlayout_two.getId(), f, "frag");
		t.commit();
		
		childlayout_two.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				int Id = v.getId();
				
				
				clickListnerItem(Id);
				
			}
		});
		
		return childlayout_two;
	}
	
		//Only one grid Layout--two----
	public LinearLayout createVerticcal222(int image, int INT, String imgURL, String LbTitle)
	{
		// Fills its parent in both directions; INT is not read.
		LinearLayout.LayoutParams eLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				
		LinearLayout childlayout_two = null;
		childlayout_two = new LinearLayout(this);

		childlayout_two.setLayoutParams(eLayoutParams);
		childlayout_two.setId(image);
		
		Tab_1 f = new Tab_1();
		Bundle bundle = new Bundle();
		bundle.putString("image", imgURL);
		bundle.putString("title", LbTitle);
		// Online variant used by createTwice when internet is true.
		bundle.putBoolean("INTERNET", true);
		FragmentTransaction t = fragmanager.beginTransaction();
		f.setArguments(bundle);
		t.add(childlayout_two.getId(), f, "frag");
		t.commit();
		
		childlayout_two.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				int Id = v.getId();
				
				
				clickListnerItem(Id);
				
			}
		});
		
		return childlayout_two;
	}

	
	//Load None Bg Layout----
	public LinearLayout createVerticcalnot(int INT)
	{
		// Empty placeholder with no id, fragment or click listener; it only holds the column's
		// weight split in place of a missing item.
		LinearLayout.LayoutParams eLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, (float) 36.0);
		LinearLayout.LayoutParams fLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, (float) 64.0);
		LinearLayout childlayout_two = null;
		childlayout_two = new LinearLayout(this);

		if (INT == 1) 
		{
			childlayout_two.setLayoutParams(eLayoutParams);
		} else if (INT == 2) 
		{
			childlayout_two.setLayoutParams(fLayoutParams);
		}
		
		return childlayout_two;
	}
	
	
	
	/**
	 * Show a warning dialog whose positive button redirects to the welcome screen
	 * 
	 * @param title
	 * @param message
	 */
	void showWarningWith_Ok(String title,String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		// Not cancelable, so the dialog closes only through one of its two buttons.
		builder.setCancelable(false);
		builder.setMessage("" + message);

		builder.setPositiveButton(getString(R.string.Logout_yes),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
							
				  Intent intent = new Intent(SubCategoryActivity.this, WelcomeActivity.class);
				  // The redirect flag is set on the shared data before the welcome screen starts;
				  // this activity is not finished, so it stays in the back stack.
				  dClass.isRedirect = true;
		          startActivity(intent);
				
			}
		});

		builder.setNegativeButton(getString(R.string.Logout_no),
				new DialogInterface.OnClickListener() {
					// The negative button does nothing beyond the dialog's default dismissal.
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
}//END--- Main Class----------------------------------------------------------------------------
