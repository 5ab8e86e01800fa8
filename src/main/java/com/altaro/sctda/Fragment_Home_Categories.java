/*
 * Builds the home screen's category grid at run time from the shared category list. onCreateView
 * measures the screen, picks a layout from the number of categories and calls the tile builders,
 * which append rows to layout_grid. Each tile is a LinearLayout whose view id is its 1-based list
 * position. A Tab_1 fragment is added into it through the activity's fragment manager, and its
 * click handler passes that id to clickListnerItem, which opens the matching list or sub-category
 * screen. The fields single and doubles are shared counters that the loop compares positions
 * against and that the builders advance by five.
 */
package com.altaro.sctda;

import RaldeZa.CategoryList;
import RaldeZa.Data_Class;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.altaro.sctda.Util.PlayStoreUtil;

public class Fragment_Home_Categories extends Fragment {

    /**
     * Shared singleton holding the category list, the langid value and the loading indicator.
     */
    Data_Class dClass;
    /**
     * Fragment manager of the host activity; every tile's Tab_1 is added through it.
     */
    FragmentManager fragmanager;
    /**
     * Vertical container that receives the banner, every tile row and the trailing buttons, in
     * that order.
     */
    LinearLayout layout_grid;
    /**
     * Number of categories; the block builders also compare positions against it to decide where
     * placeholders go.
     */
    int count;
    /**
     * Next 1-based position that gets a full-width tile in the default loop.
     */
    int single = 5;
    /**
     * Next 1-based position that starts a four-tile block in the default loop.
     */
    int doubles = 1;
    /**
     * Column height of a four-tile block in pixels; set in onCreateView from the screen width.
     */
    int totalVdouble = 0;
    /**
     * Height of a full-width tile in pixels; set in onCreateView from the screen width.
     */
    int totalV_singl = 0;
    boolean internet;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reset both position counters on every view creation. The builders raise them by five as
        // they run, so a view recreated on the same instance would otherwise start from the old
        // values and skip tiles.
        single=5;
        doubles=1;
        View view = inflater.inflate(R.layout.fragment_home_categories,container,false);

        dClass = Data_Class.shared_DataClass();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // A full-width tile is half the screen width tall, and a block column is width × 1.388,
        // truncated. For example, width 1080 gives 540 and 1499.
        totalV_singl=size.x/2;
        totalVdouble= (int) (size.x*1.388);

        // The INTERNET argument selects online image fields or the offline ones for each tile.
        internet = getArguments().getBoolean("INTERNET");
        layout_grid= (LinearLayout) view.findViewById(R.id.layout_grid);
        LayoutInflater inflater2=getLayoutInflater();
        // Inflated with a null parent, so the root's layout attributes in the XML are not applied;
        // layout_grid assigns default params on addView.
        View footerLayout = inflater2.inflate(R.layout.footer_layout, null);
        TextView footerTitle = (TextView) footerLayout.findViewById(R.id.footerTitle);
        View textContainer = footerLayout.findViewById(R.id.textContainer);
        // INVISIBLE rather than GONE, so the hidden text still takes up its space.
        textContainer.setVisibility(View.INVISIBLE);
        ImageView image=(ImageView)footerLayout.findViewById(R.id.footerImage);

        String language=getString(R.string.lang);
        // The "ar" value of the lang string resource selects the _ar drawable for the banner
        // image.
        if("ar".equals(getString(R.string.lang))){
            image.setImageResource(R.drawable.shj_ai_ar);
        }else {
            image.setImageResource(R.drawable.shj_ai);
        }

        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout btnFooter = (FrameLayout) footerLayout.findViewById(R.id.btn_footer);
        btnFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getLaunchIntentForPackage returns null when the app is not installed or has no
                // launcher entry. In that case its store page is opened instead of launching it.
                Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage("com.visitsharjah.assistant");

                if (launchIntent == null) {
                    PlayStoreUtil.openAppInPlayStore(getContext(), "com.visitsharjah.assistant");
                } else {
                    startActivity(launchIntent);
                }
            }
        });
        // Added before any tile, so the banner is the first child of layout_grid and sits above
        // the grid.
        layout_grid.addView(footerLayout);

        count=dClass._categoryList.size();

        // Tiles are added through the activity's fragment manager, so each container id must be
        // findable in the activity's view hierarchy when the transaction runs.
        fragmanager=getActivity().getSupportFragmentManager();

        // One to three items get fixed layouts; four or more, and an empty list, go through the
        // repeating pattern below.
        switch (count){
            case 1:
                createSingle(1);
                break;
            case 2:
                // When langid is "2", the two full-width tiles are appended in reverse order.
                if(dClass.langid.equalsIgnoreCase("2")){
                    createSingle(2);
                    createSingle(1);
                }else{
                    createSingle(1);
                    createSingle(2);
                }
                break;
            case 3:
                // Three items give one full-width tile above a two-column row. With langid "2",
                // item 2 is full width, and createTwice(1) puts item 1 on the right and item 3 on
                // the left. Otherwise item 1 is full width and items 2 and 3 go left and right.
                if(dClass.langid.equalsIgnoreCase("2")){
                        createSingle(2);
                        createTwice(1);
                    }else{
                        createSingle(1);
                        createTwice(2);
                    }


                break;
            default:
                // Blocks of four tiles alternate with a full-width tile every fifth item
                for(int i=1;i<=count;i++){
                    if(i>count)
                        break;
                    // Positions inside a block (2–4, 7–9, …) match neither counter, because the
                    // block built at its start position already placed them. For count 7: i=1
                    // builds the block 1–4 and doubles becomes 6; i=5 is full width and single
                    // becomes 10; i=6 builds a block with items 6 and 7 plus two placeholders.
                    if(i==single){
                        createSingle(i);
                    }else if(i==doubles){
                        // langid "2" picks the mirrored block, whose tall and short tiles swap
                        // sides.
                        if(dClass.langid.equalsIgnoreCase("2")){
                            createDoubl2(i);

                        }else{
                            createDouble(i);
                        }
                    }
                }
        }

        // The loading indicator is hidden once every row is appended. The tile fragments
        // themselves are only scheduled at this point, not yet attached.
        dClass.hideLoading();
        layout_grid.setVisibility(View.VISIBLE);

        LayoutInflater vr_layout = getLayoutInflater();
        // Also inflated with a null parent. It is appended after all tiles, so these two buttons
        // end the grid.
        View vrButton = vr_layout.inflate(R.layout.shj_vr, null);

        FrameLayout btnVr = (FrameLayout) vrButton.findViewById(R.id.btn_vr);
        btnVr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same installed-or-store fallback as the banner, for a second app.
                Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage("com.merlindigital.altaro");
                if (launchIntent == null) {
                    PlayStoreUtil.openAppInPlayStore(getContext(), "com.merlindigital.altaro");
                } else {
                    startActivity(launchIntent);
                }
            }
        });

        FrameLayout btn360 = (FrameLayout) vrButton.findViewById(R.id.btn_360);
        btn360.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same installed-or-store fallback, for a third app.
                Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage("com.arkub.sharjah360");
                if (launchIntent == null) {
                    PlayStoreUtil.openAppInPlayStore(getContext(), "com.arkub.sharjah360");
                } else {
                    startActivity(launchIntent);
                }
            }
        });

        layout_grid.addView(vrButton);

        return  view;
    }
    /**
     * Maps a tile's view id back to its category: ids are 1-based positions, so pos = id − 1
     * indexes _categoryList. Routing compares Type and SubCategories case-insensitively. Any Type
     * other than "Places" or "Pages", or a SubCategories value other than "yes" or "no", falls
     * through to the event list.
     */
    void clickListnerItem(int id){
        int pos=id-1;

        CategoryList cl=dClass._categoryList.get(pos);

        if(cl.Type.equalsIgnoreCase("Places")&&cl.SubCategories.equalsIgnoreCase("no")){
            Log.i("Places", "Yes places");
             Intent i=new Intent(getActivity(), InterestListActivity.class);
            // Title and category id are sent as strings; the "" + prefix turns a null title into
            // the text "null".
            i.putExtra("title",""+dClass._categoryList.get(pos).Title);
            i.putExtra("catid",""+dClass._categoryList.get(pos).CategoryID);
            startActivity(i);

        }else if(cl.Type.equalsIgnoreCase("Places")&&cl.SubCategories.equalsIgnoreCase("yes")){
            Log.i("Places", "Sharjah wild");
            Intent i=new Intent(getActivity(), SubCategoryActivity.class);
            // Sub-category screens receive the list position as a string plus a "place" or "page"
            // tag, instead of a title and id.
            i.putExtra("position",""+pos);
            i.putExtra("cat", "place");
            startActivity(i);

        }else if(cl.Type.equalsIgnoreCase("Pages")&&cl.SubCategories.equalsIgnoreCase("no")){
            Intent i=new Intent(getActivity(), PagesListActivity.class);
            i.putExtra("title",""+dClass._categoryList.get(pos).Title);
            i.putExtra("catid",""+dClass._categoryList.get(pos).CategoryID);
            startActivity(i);


        }else if(cl.Type.equalsIgnoreCase("Pages")&&cl.SubCategories.equalsIgnoreCase("yes")){
            Intent i=new Intent(getActivity(), SubCategoryActivity.class);
            i.putExtra("position",""+pos);
            i.putExtra("cat", "page");
            startActivity(i);

        }else{
            // The event list receives only the title, no category id.
            Intent i=new Intent(getActivity(), EventListActivity.class);
            i.putExtra("title",""+dClass._categoryList.get(pos).Title);
            startActivity(i);
        }
    }
    /**
     * Appends one full-width tile of height totalV_singl for position i and advances single by
     * five. In the default loop single equals i here, so the next full-width tile is at i + 5.
     */
    void createSingle(int i) {
        single += 5;
        LinearLayout.LayoutParams layout_parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalV_singl);
        LinearLayout llmain = new LinearLayout(getActivity());
        llmain.setLayoutParams(layout_parm);
        // The view id serves both as the fragment container id and as the item position read back
        // on click.
        llmain.setId(i);
        Tab_1 singleTab = new Tab_1();
        Bundle bundle = new Bundle();
        bundle.putString("title", dClass._categoryList.get(i-1).Title);
        // Offline uses the bThumbimage field and online the Thumbimage field, and the flag is
        // passed on so Tab_1 knows which kind of image it got.
        if(!getArguments().getBoolean("INTERNET")){
            bundle.putString("image", dClass._categoryList.get(i-1).bThumbimage);
            bundle.putBoolean("INTERNET", false);
        }else{
            Log.i("InternetXXXX", "Yes");
            bundle.putString("image", dClass._categoryList.get(i-1).Thumbimage);
            bundle.putBoolean("INTERNET", true);
        }

        FragmentTransaction transaction = fragmanager.beginTransaction();
        singleTab.setArguments(bundle);
        // commit only schedules the transaction, so llmain, added to layout_grid just below, is
        // attached before the fragment looks up its container.
        transaction.add(llmain.getId(), singleTab, "test");
        transaction.commit();
        layout_grid.addView(llmain);
        llmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                clickListnerItem(id);
            }
        });

    }

    /**
     * Builds the single two-column row used only in the three-item case; each column holds one
     * tile that fills it. Column height uses integer division: totalVdouble/2 + totalVdouble/10,
     * so 1499 gives 749 + 149 = 898.
     */
    void createTwice(int i){
        LinearLayout.LayoutParams layout_parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        int half=totalVdouble/2;
        int tenth=totalVdouble/10;
        // Width 0 with weight 50 in both columns splits the row into equal halves; one params
        // object is shared by both columns.
        LinearLayout.LayoutParams layoutParamsvertic = new LinearLayout.LayoutParams(0,half+tenth, 50.0f);
        LinearLayout llmain = new LinearLayout(getActivity());
        LinearLayout lLeft = new LinearLayout(getActivity());
        LinearLayout lRight = new LinearLayout(getActivity());
        llmain.setOrientation(LinearLayout.HORIZONTAL);
        lLeft.setOrientation(LinearLayout.VERTICAL);
        lRight.setOrientation(LinearLayout.VERTICAL);
        llmain.setLayoutParams(layout_parm);
        lLeft.setLayoutParams(layoutParamsvertic);
        lRight.setLayoutParams(layoutParamsvertic);
        llmain.addView(lLeft);
        llmain.addView(lRight);
        layout_grid.addView(llmain);

        if(!getArguments().getBoolean("INTERNET")){
            // With langid "2" item i goes right and the left tile is item i+2 (list index i+1), so
            // for i = 1 the row shows item 1 right and item 3 left. Otherwise items i and i+1 go
            // left and right.
            if(dClass.langid.equalsIgnoreCase("2")){
                lRight.addView(createVerticcal222bitmap(i, 2, dClass._categoryList.get(i-1).bthumbimage3,dClass._categoryList.get(i-1).Title));
                lLeft.addView(createVerticcal222bitmap(i + 2, 1,  dClass._categoryList.get(i+1).bthumbimage3,dClass._categoryList.get(i+1).Title));
            }else{
                lLeft.addView(createVerticcal222bitmap(i, 2, dClass._categoryList.get(i-1).bthumbimage3,dClass._categoryList.get(i-1).Title));
                lRight.addView(createVerticcal222bitmap(i + 1, 1,  dClass._categoryList.get(i).bthumbimage3,dClass._categoryList.get(i).Title));
            }
        }else{
            if(dClass.langid.equalsIgnoreCase("2")){
                lRight.addView(createVerticcal222(i, 2, dClass._categoryList.get(i-1).thumbimage3,dClass._categoryList.get(i-1).Title));
                lLeft.addView(createVerticcal222(i + 2, 1,  dClass._categoryList.get(i+1).thumbimage3,dClass._categoryList.get(i+1).Title));
            }else {
                lLeft.addView(createVerticcal222(i, 2, dClass._categoryList.get(i - 1).thumbimage3, dClass._categoryList.get(i - 1).Title));
                lRight.addView(createVerticcal222(i + 1, 1, dClass._categoryList.get(i).thumbimage3, dClass._categoryList.get(i).Title));
            }
        }
    }

    /**
     * Builds the mirrored four-tile block starting at position i. The left column holds i (tall,
     * weight 64) over i+2 (short, 36), and the right column holds i+1 (short) over i+3 (tall).
     * Advances doubles by five, so in the loop the next block starts at i + 5.
     */
    void createDoubl2(int i){
        doubles += 5;

        LinearLayout.LayoutParams layout_parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both columns are totalVdouble tall and split 36:64 between their two tiles. With 1499
        // that is about 540 and 959, so a short tile roughly matches a full-width tile's height.
        LinearLayout.LayoutParams layoutParamsvertic = new LinearLayout.LayoutParams(0, totalVdouble, 50.0f);
        LinearLayout llmain = new LinearLayout(getActivity());
        LinearLayout lLeft = new LinearLayout(getActivity());
        LinearLayout lRight = new LinearLayout(getActivity());
        llmain.setOrientation(LinearLayout.HORIZONTAL);
        lLeft.setOrientation(LinearLayout.VERTICAL);
        lRight.setOrientation(LinearLayout.VERTICAL);
        llmain.setLayoutParams(layout_parm);
        lLeft.setLayoutParams(layoutParamsvertic);
        lRight.setLayoutParams(layoutParamsvertic);
        llmain.addView(lLeft);
        llmain.addView(lRight);
        layout_grid.addView(llmain);

        if(!getArguments().getBoolean("INTERNET")){
            // Tall tiles use the image-2 fields and short tiles the image-3 fields, in both the
            // offline and online branches.
            lLeft.addView(createVerticcalbitmap(i, 2, dClass._categoryList.get(i-1).bthumbimage2,dClass._categoryList.get(i-1).Title));
            // Past the end of the list, an empty placeholder of the same weight takes the slot so
            // the column keeps its proportions. For example, with count 6 and i = 6, only the
            // first slot holds a real item.
            if (i+1 > count) {
                lRight.addView(createVerticcalnot(1));
            } else {
                lRight.addView(createVerticcalbitmap(i + 1, 1, dClass._categoryList.get(i).bthumbimage3,dClass._categoryList.get(i).Title));
            }
            if (i+2 > count) {
                lLeft.addView(createVerticcalnot(1));
            } else {
                lLeft.addView(createVerticcalbitmap(i + 2, 1, dClass._categoryList.get(i+1).bthumbimage3,dClass._categoryList.get(i+1).Title));
            }
            if (i+3 > count) {
                lRight.addView(createVerticcalnot(2));
            } else {
                lRight.addView(createVerticcalbitmap(i + 3, 2, dClass._categoryList.get(i+2).bthumbimage2,dClass._categoryList.get(i+2).Title));
            }

        }else{
            // Online branch: same slots and placeholders, built with createVerticcal and the
            // online image fields.
            lLeft.addView(createVerticcal(i, 2, dClass._categoryList.get(i-1).thumbimage2,dClass._categoryList.get(i-1).Title));
            if (i+1 > count) {
                lRight.addView(createVerticcalnot(1));
            } else {
                lRight.addView(createVerticcal(i + 1, 1, dClass._categoryList.get(i).thumbimage3,dClass._categoryList.get(i).Title));
            }
            if (i+2 > count) {
                lLeft.addView(createVerticcalnot(1));
            } else {
                lLeft.addView(createVerticcal(i + 2, 1, dClass._categoryList.get(i+1).thumbimage3,dClass._categoryList.get(i+1).Title));
            }
            if (i+3 > count) {
                lRight.addView(createVerticcalnot(2));
            } else {
                lRight.addView(createVerticcal(i + 3, 2, dClass._categoryList.get(i+2).thumbimage2,dClass._categoryList.get(i+2).Title));
            }
        }
    }

    /**
     * Builds the default four-tile block starting at position i, as a staggered 2×2. The left
     * column holds i (short, weight 36) over i+2 (tall, 64), and the right column holds i+1 (tall)
     * over i+3 (short). Advances doubles by five.
     */
    void createDouble(int i){
        doubles += 5;

        LinearLayout.LayoutParams layout_parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParamsvertic = new LinearLayout.LayoutParams(0, totalVdouble, 50.0f);
        LinearLayout llmain = new LinearLayout(getActivity());
        LinearLayout lLeft = new LinearLayout(getActivity());
        LinearLayout lRight = new LinearLayout(getActivity());
        llmain.setOrientation(LinearLayout.HORIZONTAL);
        lLeft.setOrientation(LinearLayout.VERTICAL);
        lRight.setOrientation(LinearLayout.VERTICAL);
        llmain.setLayoutParams(layout_parm);
        lLeft.setLayoutParams(layoutParamsvertic);
        lRight.setLayoutParams(layoutParamsvertic);
        llmain.addView(lLeft);
        llmain.addView(lRight);
        layout_grid.addView(llmain);

        // Offline branch; each missing position gets a placeholder with the weight its tile would
        // have had.
        if(!getArguments().getBoolean("INTERNET")){
            lLeft.addView(createVerticcalbitmap(i, 1, dClass._categoryList.get(i-1).bthumbimage3,dClass._categoryList.get(i-1).Title));
            if (i+1 > count) {
                lRight.addView(createVerticcalnot(2));
            } else {
                lRight.addView(createVerticcalbitmap(i + 1, 2, dClass._categoryList.get(i).bthumbimage2,dClass._categoryList.get(i).Title));
            }
            if (i+2 > count) {
                lLeft.addView(createVerticcalnot(2));
            } else {
                lLeft.addView(createVerticcalbitmap(i + 2, 2, dClass._categoryList.get(i+1).bthumbimage2,dClass._categoryList.get(i+1).Title));
            }
            if (i+3 > count) {
                lRight.addView(createVerticcalnot(1));
            } else {
                lRight.addView(createVerticcalbitmap(i + 3, 1, dClass._categoryList.get(i+2).bthumbimage3,dClass._categoryList.get(i+2).Title));
            }

        }else{
            // Online branch, mirroring the offline slots with createVerticcal and the online image
            // fields.
            lLeft.addView(createVerticcal(i, 1, dClass._categoryList.get(i-1).thumbimage3,dClass._categoryList.get(i-1).Title));
            if (i+1 > count) {
                lRight.addView(createVerticcalnot(2));
            } else {
                lRight.addView(createVerticcal(i + 1, 2, dClass._categoryList.get(i).thumbimage2,dClass._categoryList.get(i).Title));
            }
            if (i+2 > count) {
                lLeft.addView(createVerticcalnot(2));
            } else {
                lLeft.addView(createVerticcal(i + 2, 2, dClass._categoryList.get(i+1).thumbimage2,dClass._categoryList.get(i+1).Title));
            }
            if (i+3 > count) {
                lRight.addView(createVerticcalnot(1));
            } else {
                lRight.addView(createVerticcal(i + 3, 1, dClass._categoryList.get(i+2).thumbimage3,dClass._categoryList.get(i+2).Title));
            }
        }
    }

    /**
     * Builds one weighted tile for a block column with offline images. Here count is the
     * parameter, not the field: 1 gives weight 36 and 2 gives weight 64, while any other value
     * sets no params here. The height is 0, so the weight alone sizes the tile within its column.
     */
    public LinearLayout createVerticcalbitmap(int i,int count,String image,String title){
        LinearLayout.LayoutParams layoutParamsvertic = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,(float) 36);
        LinearLayout.LayoutParams layoutParamsvertic2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,(float) 64);

        LinearLayout llsingle= new LinearLayout(getActivity());
        if(count==1){
            llsingle.setLayoutParams(layoutParamsvertic);
        }else if(count==2){
            llsingle.setLayoutParams(layoutParamsvertic2);
        }
        llsingle.setId(i);

        Tab_1 singleTab = new Tab_1();
        Bundle bundle = new Bundle();
        bundle.putString("image", image);
        bundle.putString("title", title);
        bundle.putBoolean("INTERNET",false);

        FragmentTransaction transaction = fragmanager.beginTransaction();
        singleTab.setArguments(bundle);
        transaction.add(llsingle.getId(), singleTab, "frag");
        transaction.commit();
        llsingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                clickListnerItem(id);

            }
        });

        // Returned unattached; the caller adds it to a column before the scheduled transaction
        // runs and looks up the container id.
        return  llsingle;
    }

    /**
     * Online counterpart of createVerticcalbitmap: same weights, id and click routing, with
     * INTERNET set to true for Tab_1.
     */
    public LinearLayout createVerticcal(int i,int count,String image,String title) {
        LinearLayout.LayoutParams layoutParamsvertic = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,(float) 36);
        LinearLayout.LayoutParams layoutParamsvertic2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,(float) 64);
        LinearLayout llsingle= new LinearLayout(getActivity());
        if(count==1){
            llsingle.setLayoutParams(layoutParamsvertic);
        }else if(count==2){
            llsingle.setLayoutParams(layoutParamsvertic2);
        }
        llsingle.setId(i);
        Tab_1 singleTab = new Tab_1();
        Bundle bundle = new Bundle();
        bundle.putString("image", image);
        bundle.putString("title", title);
        bundle.putBoolean("INTERNET",true);

        FragmentTransaction transaction = fragmanager.beginTransaction();
        singleTab.setArguments(bundle);
        transaction.add(llsingle.getId(), singleTab, "frag");
        transaction.commit();
        llsingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                clickListnerItem(id);
            }
        });
        return  llsingle;
    }

    /**
     * Tile for the three-item row, filling its column in both directions so the column height sets
     * its size. count is accepted but not read. Passes INTERNET true.
     */
    public LinearLayout createVerticcal222(int i,int count,String image,String title){
        LinearLayout.LayoutParams layoutParamsvertic = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout llsingle= new LinearLayout(getActivity());
        llsingle.setLayoutParams(layoutParamsvertic);
        llsingle.setId(i);
        Tab_1 singleTab = new Tab_1();
        Bundle bundle = new Bundle();
        bundle.putString("image", image);
        bundle.putString("title", title);
        bundle.putBoolean("INTERNET",true);

        FragmentTransaction transaction = fragmanager.beginTransaction();
        singleTab.setArguments(bundle);
        transaction.add(llsingle.getId(), singleTab, "frag");
        transaction.commit();
        llsingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                clickListnerItem(id);
            }
        });
        return  llsingle;
    }

    /**
     * Offline counterpart of createVerticcal222, passing INTERNET false.
     */
    public LinearLayout createVerticcal222bitmap(int i,int count,String image,String title){
        LinearLayout.LayoutParams layoutParamsvertic = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout llsingle= new LinearLayout(getActivity());
        llsingle.setLayoutParams(layoutParamsvertic);
        llsingle.setId(i);
        Tab_1 singleTab = new Tab_1();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("image", image);
        bundle.putBoolean("INTERNET",false);
        FragmentTransaction transaction = fragmanager.beginTransaction();
        singleTab.setArguments(bundle);
        transaction.add(llsingle.getId(), singleTab, "frag");
        transaction.commit();
        llsingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                clickListnerItem(id);
            }
        });
        return  llsingle;
    }

    /**
     * Empty placeholder with no id, fragment or click listener, sized like a real block tile.
     * count 1 gives weight 36 and count 2 gives weight 64, so a partly filled block keeps its
     * shape.
     */
    public LinearLayout createVerticcalnot(int count){
        LinearLayout.LayoutParams layoutParamsvertic = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,(float) 36);
        LinearLayout.LayoutParams layoutParamsvertic2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,(float) 64);

        LinearLayout llsingle= new LinearLayout(getActivity());

        if(count==1){
            llsingle.setLayoutParams(layoutParamsvertic);
        }else if(count==2){
            llsingle.setLayoutParams(layoutParamsvertic2);
        }
        return  llsingle;
    }
}
