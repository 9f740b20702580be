/*
 * Declares a keyboard host contract: input type, candidate list, a view built for a window size,
 * EditText attachment, hiding and state reset.
 */
package com.bosch.myspin.serversdk.uielements.host;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import java.util.List;

public interface KeyboardHost {
	int getInputType();
	void setInputType(int type);

	List<String> getCandidates();

	View createView(Context context, int windowWidth, int windowHeight);
	void attachToEditText(EditText view);
	void hideView();
	void resetState();
}
