/*
 * Click listener that leaves a CarCollectionsFragment screen: it pops the activity's fragment back
 * stack, makes the main container visible again and sets the fragment's isLoading flag.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

import com.application.zomato.R;

class BackToMainListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		fragment.getActivity().getFragmentManager().popBackStack();
		fragment.getActivity().findViewById(R.id.bosch_main).setVisibility(View.VISIBLE);
		fragment.isLoading = true;
	}
	
	final CarCollectionsFragment fragment;
	BackToMainListener(CarCollectionsFragment fragment){
		this.fragment = fragment;
	}
}
