/*
 * Abstract platform fragment base whose subclasses must answer back presses and fragment results.
 */
package com.library.zomato.ordering.order;

import android.app.Fragment;
import android.os.Bundle;

public abstract class ZomatoFragment extends Fragment {

	@Override
	public void onResume() {
		super.onResume();
	}

	public abstract boolean onFragmentResult(Bundle result);
	public abstract boolean onBackPressed();
}
