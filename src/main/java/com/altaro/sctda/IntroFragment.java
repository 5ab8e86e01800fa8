/*
 * Shows one intro page as an image. The page arrives as an IntroPage in the fragment's arguments
 * under TAG_ITEM, and only its image resource is used; title and desc are not shown.
 */
package com.altaro.sctda;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public class IntroFragment extends Fragment {


    /**
     * Key under which IntroPagerAdapter stores the page in the arguments Bundle.
     */
    public static final String TAG_ITEM = "TAGITEM";

    ImageView mImageView;

    public IntroFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(
                R.layout.fragment_intro, container, false);

        mImageView = (ImageView) rootView.findViewById(R.id.introImageView);

        Bundle data = getArguments();
        IntroPage mItem = data.getParcelable(TAG_ITEM);
        mImageView.setImageResource(mItem.imgResource);

        return rootView;
    }

}
