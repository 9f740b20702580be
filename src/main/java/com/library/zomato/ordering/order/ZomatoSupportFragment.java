/*
 * Support library counterpart of ZomatoFragment, requiring subclasses to answer back presses and
 * fragment results.
 */
package com.library.zomato.ordering.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class ZomatoSupportFragment extends Fragment {

	@Override
	public void onResume() {
		super.onResume();
	}

	public abstract boolean onFragmentResult(Bundle result);
	public abstract boolean onBackPressed();
}
