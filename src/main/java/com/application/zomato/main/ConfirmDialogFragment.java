/*
 * Alert dialog whose buttons are picked by an integer type kept in the fragment arguments.
 * newInstance packs the title, type, action index and upload id into a Bundle, so they survive
 * recreation of the fragment. onCreateDialog reads them back and builds one of four dark holo
 * dialogs. Types 7, 1372 and 1373 show the title as the message and wire listeners that call back
 * into the hosting Home activity. Type 6 shows a real title and message and reads its button texts
 * from the arguments as well.
 */
package com.application.zomato.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.application.zomato.R;

public class ConfirmDialogFragment extends DialogFragment {
	/**
	 * callingFragment is stored under "type" and action under "index"; onCreateDialog reads these
	 * same keys back, and the 1372 and 1373 listeners get index and uploadId from them.
	 */
	public static ConfirmDialogFragment newInstance(String title, int callingFragment, int action, int uploadId) {
		ConfirmDialogFragment frag = new ConfirmDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putInt("type", callingFragment);
		args.putInt("index", action);
		args.putInt("uploadId", uploadId);
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = getArguments().getString("title");
		int callingFragment  = getArguments().getInt("type");
		int action = getArguments().getInt("index");
		int uploadId = getArguments().getInt("uploadId");
		AlertDialog alertDialog = null;
		
		switch(callingFragment) {
			
			// The city-change prompt: "change" switches to the detected city, and "don't change"
			// runs an empty handler, so the press only closes the dialog.
			case 7:
				alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK)
				.setMessage(title)
				.setPositiveButton(R.string.change, new ChangeConfirmListener(this))
				.setNegativeButton(R.string.dont_change, new NoChangeListener(this))
				.create();
				break;
				
			// The action index and upload id go to the listener; it refreshes the feed item only
			// when the index is 1. Cancel has no listener, so it just closes the dialog.
			case 1372:
				alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK)
				.setMessage(title)
				.setPositiveButton(R.string.ok, new OptionConfirmListener(this, action, uploadId))
				.setNegativeButton(R.string.dialog_cancel, null)
				.create();
				break;
			
			case 1373:
				alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK)
				.setMessage(title)
				.setPositiveButton(R.string.ok, new ActionConfirmListener(this, action, uploadId))
				.setNegativeButton(R.string.dialog_cancel, null)
				.create();
				break;
				
			// newInstance does not store "message", "positive_button" or "negative_button", so a
			// caller must add them to the arguments before the dialog is built.
			case 6:
				String message = getArguments().getString("message");
				String positiveText = getArguments().getString("positive_button");
				String negativeText = getArguments().getString("negative_button");
				alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(positiveText, new PositiveClickListener(this))
				.setNegativeButton(negativeText, new NegativeNoOpListener(this))
				.create();
				break;
				
		}
		
		return alertDialog;
	}
}
