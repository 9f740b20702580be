/*
 * Reacts to focus changes on the tagging editor by switching which helper views around it are
 * visible, for each of three tagging types. On gaining focus it posts a delayed task, refreshes
 * the suggestion layout and, for the with-user type, puts back the full tagged text held in
 * editText.str. On losing focus it hides the scroll view. For the with-user type it also replaces
 * the text with a one-line summary built from the uids stored in tagMap and the matching names in
 * tagUsers. The text watcher is detached around each programmatic setText, so these rewrites are
 * not treated as typing.
 */
package com.library.zomato.ordering.views;

import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.UserTag;
import com.library.zomato.ordering.utils.ZUtil;

import java.util.Iterator;

class TagEditTextFocusListener implements View.OnFocusChangeListener{
	final TagEditTextRegular editText;
	TagEditTextFocusListener(TagEditTextRegular editText){
		this.editText = editText;
	}
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		ZUtil.ZLog("TagEditTextRegular", "Focus Changed");
		
			
		// Nothing happens until tagUsers is set, so the listener does nothing before the user list
		// is available.
		if(editText.tagUsers!=null){
			
					if(editText.hasFocus()){
						ZUtil.ZLog("TagEditTextRegular", "has focus");
						Handler handler = new Handler();
						// Runs the task about 200 ms later on this thread's looper; the Handler is
						// built without a Looper argument, so this must run on a thread that has
						// one, as focus callbacks on the UI thread do.
						handler.postDelayed(new TagEditTextRegular$ShowTagScroll(this), 200);	
						
						editText.updateTagLayout(null);						
						
						if(editText.TagEditTextRegularType==ZUtil.TAGGING_TYPE_WITH_USER){
							
							// With-user mode shows only the name prompt inside the tag container
							// and hides the at-tag and photo views.
							editText.view.findViewById(editText.tagContainerId).findViewWithTag("START_TYPING_NAME").setVisibility(View.VISIBLE);
							
							editText.view.findViewById(editText.AtTag).setVisibility(View.GONE);
						
							editText.view.findViewById(editText.PhotoCount).setVisibility(View.GONE);
					
							editText.view.findViewById(editText.AttachPhoto).setVisibility(View.GONE);
						
							editText.view.findViewById(R.id.photoCountContainer).setVisibility(View.GONE);
						
						
							// Restores the full tagged text saved in str, undoing the summary
							// written on focus loss. The caret goes to the end so new names follow
							// existing ones. With an empty tagMap the field is left as it is.
							if(editText.tagMap.size()!=0){
								editText.removeTextChangedListener(editText.listener);
								editText.setText(editText.str, TextView.BufferType.SPANNABLE);
								editText.setSelection(editText.str.length());
								editText.addTextChangedListener(editText.listener);
							}
						}
						else if(editText.TagEditTextRegularType==ZUtil.TAGGING_TYPE_SIMPLE_AT){
							// Simple-at mode installs the '@' watcher and shows the at-tag view
							// while hiding the photo views and both prompts.
							editText.setAtListener();
						
							editText.view.findViewById(editText.AtTag).setVisibility(View.VISIBLE);
						
							editText.view.findViewById(editText.PhotoCount).setVisibility(View.GONE);
					
							editText.view.findViewById(editText.AttachPhoto).setVisibility(View.GONE);
						
							editText.view.findViewById(R.id.photoCountContainer).setVisibility(View.GONE);
						
							editText.view.findViewWithTag("START_TYPING_NAME").setVisibility(View.GONE);	
						
							editText.view.findViewWithTag("NO_USER_FOUND").setVisibility(View.GONE);
						}
						else if(editText.TagEditTextRegularType==ZUtil.TAGGING_TYPE_CAMERA_AT){
							// Camera-at mode differs from simple-at only in showing the photo
							// attach, count and container views.
							editText.setAtListener();	
							editText.view.findViewById(editText.AtTag).setVisibility(View.VISIBLE);
						
							editText.view.findViewById(editText.PhotoCount).setVisibility(View.VISIBLE);
					
							editText.view.findViewById(editText.AttachPhoto).setVisibility(View.VISIBLE);
						
							editText.view.findViewById(R.id.photoCountContainer).setVisibility(View.VISIBLE);
						
							editText.view.findViewWithTag("START_TYPING_NAME").setVisibility(View.GONE);	
						
							editText.view.findViewWithTag("NO_USER_FOUND").setVisibility(View.GONE);							
						}
					}
					else{
						ZUtil.ZLog("TagEditTextRegular", "no focus");
						editText.updateTagLayout(null);	
						
						// The view at scrollId must exist and be a HorizontalScrollView, or this
						// cast and call throw.
						HorizontalScrollView sv = (HorizontalScrollView) editText.view.findViewById(editText.scrollId);
						sv.setVisibility(View.GONE);
						
						if(editText.TagEditTextRegularType==ZUtil.TAGGING_TYPE_WITH_USER){
							// Takes the tagged uids in the map's iteration order; their count
							// picks the summary format below.
							Integer[] searchValues = editText.tagMap.values().toArray(new Integer[editText.tagMap.values().size()]);
							// One iterator over tagUsers serves whichever case runs, so each case
							// walks the list at most once.
							Iterator value = editText.tagUsers.iterator();
							UserTag currentUT;
							
							editText.removeTextChangedListener(editText.listener);
							
							// Collapse the tagged users into a summary line
							switch(searchValues.length){
								// With no tags the field keeps whatever text it already has.
								case 0:
									break;
								case 1:
									String text;
									String username="";
									// Stops at the first user whose uid equals the single tagged
									// uid; if none matches, the format receives an empty name.
									while(value.hasNext()){
										currentUT = (UserTag) value.next();
										if(currentUT.getUid()==searchValues[0]){
											username = currentUT.getName();
											break;
										}
									}
									text = String.format(editText.context.getResources().getString(R.string.with_user_tag_edit_text_string_1), username);
									editText.setText(text);
									break;
								case 2:
									String writeNameField;
									String name1 = "";
									String name2 = "";
									// Fills both names in one pass over tagUsers and stops once
									// neither is empty, so the order of tagUsers does not matter.
									while(value.hasNext()){
										currentUT = (UserTag) value.next();
										if(currentUT.getUid()==searchValues[0]){
											name1 = currentUT.getName();
										}
										else if(currentUT.getUid()==searchValues[1]){
											name2 = currentUT.getName();
										}
										
										if(!name1.equals("") && !name2.equals("")){
											break;
										}
									}
									writeNameField = String.format(editText.context.getResources().getString(R.string.with_user_tag_edit_text_string_2), name1, name2);
									editText.setText(writeNameField);
									break;
								// Three tags use their own format string, filled with the first
								// two names only.
								case 3:
									String writeNameField1;
									String name3,name4;
									name3 = "";
									name4 = "";
									while(value.hasNext()){
										currentUT = (UserTag) value.next();
										if(currentUT.getUid()==searchValues[0]){
											name3 = currentUT.getName();
										}
										else if(currentUT.getUid()==searchValues[1]){
											name4 = currentUT.getName();
										}
										
										if(!name3.equals("") && !name4.equals("")){
											break;
										}
									}
									writeNameField1 = String.format(editText.context.getResources().getString(R.string.with_user_tag_edit_text_string_3), name3, name4);
									editText.setText(writeNameField1);
									break;
								default:
									String writeNameField2;
									String name5,name6;
									name5 = "";
									name6 = "";
									while(value.hasNext()){
										currentUT = (UserTag) value.next();
										if(currentUT.getUid()==searchValues[0]){
											name5 = currentUT.getName();
										}
										else if(currentUT.getUid()==searchValues[1]){
											name6 = currentUT.getName();
										}
										
										if(!name5.equals("") && !name6.equals("")){
											break;
										}
									}
									// Passes the count of remaining tags as a third argument: with
									// 5 tagged users the format gets the first two names and 5 - 2
									// = 3.
									writeNameField2 = String.format(editText.context.getResources().getString(R.string.with_user_tag_edit_text_string_n), name5, name6, searchValues.length-2);
									editText.setText(writeNameField2);
							}
							// Reattached only after the summary is written, so the watcher never
							// sees that text as input.
							editText.addTextChangedListener(editText.listener);
						}
						
					}
		}
	
	}
	
}
