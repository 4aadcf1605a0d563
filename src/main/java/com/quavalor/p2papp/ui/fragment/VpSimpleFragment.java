/*
 * Builds a plain ImageView whose drawable is found by name, "chanpin_aqbz" plus the index
 * argument, by reading that field of R.drawable through reflection.
 */
package com.quavalor.p2papp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selritor.p2papp.R;

import java.lang.reflect.Field;

public class VpSimpleFragment extends BaseFragment {

	public static final String BUNDLE_TITLE = "title";
	public static final String BUNDLE_INDEX = "index";
	private String mTitle = "DefaultValue";
	private int mIndex = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		Bundle arguments = getArguments();
		if (arguments != null) {
			// Without arguments, mTitle and mIndex keep their defaults, and the index stays -1.
			mTitle = arguments.getString(BUNDLE_TITLE);
			mIndex = arguments.getInt(BUNDLE_INDEX);
		}
		ImageView mImageview = new ImageView(getActivity());
		// Index 2 gives the name "chanpin_aqbz2"; index -1 gives "chanpin_aqbz-1", which is not a
		// field name, so the id is -1.
		int id = getResId("chanpin_aqbz"+mIndex, R.drawable.class);
		mImageview.setImageResource(id);
		return mImageview;
		
	}

	/**
	 * Packs the index and title into the arguments that onCreateView reads back.
	 */
	public VpSimpleFragment newInstance(int index, String title) {
		Bundle bundle = new Bundle();
		bundle.putInt(BUNDLE_INDEX, index);
		bundle.putString(BUNDLE_TITLE, title);
		VpSimpleFragment fragment = new VpSimpleFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	public  int getResId(String variableName, Class<?> c) { 
		   
        try { 

            Field idField = c.getDeclaredField(variableName); 

            // R.drawable ids are static int fields, so getInt ignores its argument; a missing
            // field or any other exception makes the method return -1.
            return idField.getInt(idField); 

        } catch (Exception e) { 

            e.printStackTrace(); 

            return -1; 

        } 
    }

	@Override
	public String getFragmentTag() {
		// This fragment has no tag and returns null.
		return null;
	}
}
