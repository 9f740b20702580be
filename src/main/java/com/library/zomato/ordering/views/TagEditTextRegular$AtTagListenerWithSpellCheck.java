/*
 * Watches edits in the tagging editor to drive '@' mentions. It tracks where an '@' query started,
 * filters tagUsers against the text typed after it, and shows either suggestions or the
 * start-typing and no-user prompts. It also guards existing tags, kept as StyleSpans keyed in
 * tagMap. beforeTextChanged decides from the caret and the spans whether a deletion touches a tag
 * and records this in flags, and afterTextChanged acts on those flags by rewriting the text.
 * Programmatic rewrites detach the watcher first so they do not re-enter these callbacks.
 */
package com.library.zomato.ordering.views;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.UserTag;
import com.library.zomato.ordering.utils.ZUtil;

import java.util.ArrayList;
import java.util.Iterator;

class TagEditTextRegular$AtTagListenerWithSpellCheck implements TextWatcher{
	final TagEditTextRegular editText;
	/**
	 * Set when a deletion starts with the caret on a tag; the next afterTextChanged restores the
	 * text and selects the whole tag instead of deleting part of it.
	 */
	private boolean tagSelection;
	/**
	 * Set when either selection edge lies in a tag span; afterTextChanged then strips spans that
	 * are no longer in tagMap.
	 */
	private boolean tagDeletion;
	/**
	 * Set by the edit made after a tag was selected; that tag has already left tagMap, and
	 * afterTextChanged removes its span.
	 */
	private boolean afterSelectionEdit;
	/**
	 * The tag span being selected or deleted, carried between callbacks.
	 */
	private StyleSpan pastSpan;
	
	TagEditTextRegular$AtTagListenerWithSpellCheck(TagEditTextRegular editText){
		this.editText = editText;
		tagSelection = false;
		tagDeletion = false;
		afterSelectionEdit = false;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		try{
			int selectionEnd = editText.getSelectionEnd();		
			int selectionStart = editText.getSelectionStart();
			StyleSpan styleSpanEnd = editText.checkTextInputInSpan(selectionEnd);
			StyleSpan styleSpanStart = editText.checkTextInputInSpan(selectionStart);
			
			ZUtil.ZLog("TagEditTextRegular", "before TextChanged String: " + s);
			if(styleSpanEnd==null && styleSpanStart==null){
				// after < count means the edit removes more characters than it inserts, such as a
				// backspace.
				if(after < count){
					ZUtil.ZLog("TagEditTextRegular", "before TextChanged Case 1");
					if(!tagSelection){
						// First deletion on a tag snapshots the text from before the change into
						// str, so afterTextChanged can put it back and select the tag.
						StyleSpan styleSpan = editText.checkCursorOnTag();
						if(styleSpan!=null){
							editText.str = new SpannableStringBuilder(s);
							tagSelection = true;
							pastSpan = styleSpan;
						}
						else if(selectionEnd == editText.tagMode){
							ZUtil.ZLog("TagEditTextRegular", "before TextChanged Cursor at Tag Mode");
						}
					}
					else{
						// A further deletion while the tag is selected drops it from tagMap; its
						// span is removed after the change.
						ZUtil.ZLog("TagEditTextRegular", "beforeTextChanged: afterSelectionEdit");
						afterSelectionEdit = true;
						editText.tagMap.remove(pastSpan);
						pastSpan = null;
						tagSelection = false;
						
					}
				}
				else{
					// Insertions, or replacements of equal length, cancel any pending tag
					// selection.
					tagSelection = false;
					tagDeletion = false;
				}
			}
			else{
				ZUtil.ZLog("TagEditTextRegular", "before TextChanged Case 1");
				//On Span Delete
				tagDeletion = true;
				tagSelection = false;
				editText.tagMode = -1;
				if(styleSpanEnd!=null){
					pastSpan = styleSpanEnd;
					if(editText.tagMap.containsKey(styleSpanEnd))
						editText.tagMap.remove(styleSpanEnd);
				}
				
				if(styleSpanStart!=null && editText.tagMap.containsKey(styleSpanStart)){
					editText.tagMap.remove(styleSpanStart);
				}
			}
		
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try{
			int selectionEnd = editText.getSelectionEnd();
			int selectionStart = editText.getSelectionStart();
			ZUtil.ZLog("TagEditText", "TagMode: " + editText.tagMode);
			ZUtil.ZLog("TagEditText", "String: " + s);
			// Index of the character just before the caret; a caret at 6 gives 5.
			int lastCharTyped = selectionEnd-1;
			ArrayList<UserTag> tagsUsers = new ArrayList<UserTag>();
			if(s.length()>=1 && editText.tagUsers!=null)
			{
			
				// An edit that starts before the '@' with no selection ends tag mode.
				if(start<editText.tagMode && selectionEnd==selectionStart){
					editText.tagMode=-1;	
				}
				else if(editText.view.findViewWithTag("NO_USER_FOUND").getVisibility()==View.VISIBLE){
					if(count > before){
						if(s.charAt(start)==' '){
							editText.tagMode=-1;
						}
					}
					
				}
				
				if(editText.tagMode!=-1 && editText.tagUsers!=null && (count>before))
				{
						if(lastCharTyped > editText.tagMode)
						{
							// The query runs from just after the '@' to the caret, lower-cased;
							// with '@' at 3 and the caret at 6 it is the characters at 4 and 5.
							String sequence = s.subSequence(editText.tagMode+1,selectionEnd).toString().toLowerCase();
							Iterator<UserTag> value = editText.tagUsers.iterator();
							UserTag currentUt;
							while(value.hasNext())
							{
								currentUt = value.next();
								String name = currentUt.getName();
								// A user matches if the whole name, or any space-separated word of
								// it, starts with the query, so "cd" matches "Ab Cd". The search
								// stops once 15 users are collected.
								if(name.toLowerCase().startsWith(sequence)){
									tagsUsers.add(currentUt);
									continue;
								}
								String[] nameSplit = name.toLowerCase().split(" +");
								for(int i=0;i<nameSplit.length;++i){
									String nameSplitIt = nameSplit[i];
									if(nameSplitIt.startsWith(sequence)){
										tagsUsers.add(currentUt);
										break;
									}
								}
								if(tagsUsers.size()>=15)
									break;
							}
						}
				}
				else if(lastCharTyped>=0 && s.length()>=lastCharTyped && s.charAt(lastCharTyped)=='@'){
								ZUtil.ZLog("TagEditTextRegular", "onTextChanged Char at lastCharTyped");
								editText.tagMode = lastCharTyped;
								tagsUsers.clear();
				}
				else if(editText.tagMode!=-1 && editText.tagUsers!=null && (count<before)){
				if(editText.tagMode==lastCharTyped){
					ZUtil.ZLog("TagEditTextRegular", "onTextChanged Char at lastCharTyped on backspace");
				}
				else if(lastCharTyped > editText.tagMode)
				{
					String sequence = s.subSequence(editText.tagMode+1,selectionEnd).toString().toLowerCase();
					Iterator<UserTag> value = editText.tagUsers.iterator();
					UserTag currentUt;
					while(value.hasNext())
					{
						currentUt = value.next();
						String name = currentUt.getName();
						if(name.toLowerCase().startsWith(sequence)){
							tagsUsers.add(currentUt);
							continue;
						}
						String[] nameSplit = name.toLowerCase().split(" +");
						for(int i=0;i<nameSplit.length;++i){
							String nameSplitIt = nameSplit[i];
							if(nameSplitIt.startsWith(sequence)){
								tagsUsers.add(currentUt);
								break;
							}
						}
						if(tagsUsers.size()>=15)
							break;
					}
				}
				else if(lastCharTyped<=editText.tagMode)
					editText.tagMode=-1;
				}
			
				// Picks what the suggestion area shows: the matches, the start-typing prompt after
				// backing up to a bare '@' or typing a new one, or the no-user prompt when a query
				// matches nobody.
				if(tagsUsers.size()!=0 && editText.tagMode!=-1){
					editText.updateTagLayout(tagsUsers);
					((LinearLayout)editText.view.findViewById(editText.tagContainerId)).findViewWithTag("NO_USER_FOUND").setVisibility(View.GONE);
					((LinearLayout)editText.view.findViewById(editText.tagContainerId)).findViewWithTag("START_TYPING_NAME").setVisibility(View.GONE);
				}
				else if(before>count && editText.tagMode==lastCharTyped){
						editText.updateTagLayout(null);
						((LinearLayout)editText.view.findViewById(editText.tagContainerId)).findViewWithTag("START_TYPING_NAME").setVisibility(View.VISIBLE);
						((LinearLayout)editText.view.findViewById(editText.tagContainerId)).findViewWithTag("NO_USER_FOUND").setVisibility(View.GONE);
						
						
						
				        editText.view.findViewById(editText.AtTag).setVisibility(View.GONE);
				        editText.view.findViewById(editText.PhotoCount).setVisibility(View.GONE);
						editText.view.findViewById(editText.AttachPhoto).setVisibility(View.GONE);
				}
				else if(s.length()>start && s.charAt(lastCharTyped)=='@' && count>before){
					editText.updateTagLayout(null);
					
					
					editText.view.findViewById(editText.AtTag).setVisibility(View.GONE);
					editText.view.findViewById(editText.PhotoCount).setVisibility(View.GONE);
					editText.view.findViewById(editText.AttachPhoto).setVisibility(View.GONE);
					editText.view.findViewById(R.id.photoCountContainer).setVisibility(View.GONE);
				
					((LinearLayout)editText.view.findViewById(editText.tagContainerId)).findViewWithTag("START_TYPING_NAME").setVisibility(View.VISIBLE);
					((LinearLayout)editText.view.findViewById(editText.tagContainerId)).findViewWithTag("NO_USER_FOUND").setVisibility(View.GONE);
				}
				else if(editText.tagMode!=-1 && tagsUsers.size()==0){
					// No matching users
					editText.updateTagLayout(null);
					
					((LinearLayout)editText.view.findViewById(editText.tagContainerId)).findViewWithTag("START_TYPING_NAME").setVisibility(View.GONE);
					((LinearLayout)editText.view.findViewById(editText.tagContainerId)).findViewWithTag("NO_USER_FOUND").setVisibility(View.VISIBLE);
				}
				
				// Outside tag mode the regular controls return, and the photo controls return only
				// for the camera-at type.
				if(editText.tagMode==-1){
					editText.updateTagLayout(null);
					editText.view.findViewById(editText.AtTag).setVisibility(View.VISIBLE);
					editText.view.findViewWithTag("NO_USER_FOUND").setVisibility(View.GONE);
					editText.view.findViewWithTag("START_TYPING_NAME").setVisibility(View.GONE);
					if(editText.TagEditTextRegularType==ZUtil.TAGGING_TYPE_CAMERA_AT){
						editText.view.findViewById(editText.AttachPhoto).setVisibility(View.VISIBLE);
						editText.view.findViewById(editText.PhotoCount).setVisibility(View.VISIBLE);
						editText.view.findViewById(R.id.photoCountContainer).setVisibility(View.VISIBLE);
					}
				
				}
			}
			else if(s.length()==0){
				// The view changes are skipped when either prompt view is absent, but an empty
				// field always leaves tag mode.
				if(editText.view.findViewWithTag("START_TYPING_NAME")!=null && editText.view.findViewWithTag("NO_USER_FOUND")!=null){
					editText.view.findViewById(editText.AtTag).setVisibility(View.VISIBLE);
					editText.view.findViewWithTag("NO_USER_FOUND").setVisibility(View.GONE);
					editText.view.findViewWithTag("START_TYPING_NAME").setVisibility(View.GONE);
					if(editText.TagEditTextRegularType==ZUtil.TAGGING_TYPE_CAMERA_AT){
						editText.view.findViewById(editText.AttachPhoto).setVisibility(View.VISIBLE);
						editText.view.findViewById(editText.PhotoCount).setVisibility(View.VISIBLE);
						editText.view.findViewById(R.id.photoCountContainer).setVisibility(View.VISIBLE);
					}
				}
				editText.tagMode = -1;
			}
		}catch(Exception e){
			
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		try{
			int selectionStart = editText.getSelectionStart();	
			int selectionEnd = editText.getSelectionEnd();
			if(tagDeletion){
				ZUtil.ZLog("TagEditTextRegular","After TextChanged Tag Deletion");
				
				
			
				// Detached so that rewriting the text does not re-enter these callbacks. The cast
				// assumes the Editable is a SpannableStringBuilder.
				editText.removeTextChangedListener(editText.listener);
				editText.str = (SpannableStringBuilder) editText.getText();
				StyleSpan[] styleSpan = editText.str.getSpans(0, editText.str.length(), StyleSpan.class);
				// Any StyleSpan not keyed in tagMap belongs to a tag that was just unregistered,
				// so its bold is removed while its text stays.
				for(int i=0;i<styleSpan.length;++i){
					if(!editText.tagMap.containsKey(styleSpan[i]))
						editText.str.removeSpan(styleSpan[i]);	
				}
				editText.setText(editText.str,TextView.BufferType.SPANNABLE);
				// setText moves the caret, so the selection read at the start of this callback is
				// put back.
				editText.setSelection(selectionStart, selectionEnd);
				editText.addTextChangedListener(editText.listener);
				tagDeletion = false;
			}
			else if(tagSelection && pastSpan!=null){
					ZUtil.ZLog("TagEditTextRegular","After TextChanged Tag Selection");
					// Restores the text from before the deletion and selects the whole tag span,
					// so the next key acts on the tag as a unit.
					editText.removeTextChangedListener(this);
					editText.setText(editText.str,TextView.BufferType.SPANNABLE);
			        editText.setSelection(editText.str.getSpanStart(pastSpan), editText.str.getSpanEnd(pastSpan));
			        editText.addTextChangedListener(this);
			}
			else if(afterSelectionEdit){
	
		        
		        
				ZUtil.ZLog("TagEditTextRegular","After TextChanged Selection Edit");
				// Same cleanup as for tag deletion, applied to the tag removed from tagMap by the
				// edit made while it was selected.
				afterSelectionEdit = false;
				editText.removeTextChangedListener(editText.listener);
				editText.str = (SpannableStringBuilder) editText.getText();
				StyleSpan[] styleSpan = editText.str.getSpans(0, editText.str.length(), StyleSpan.class);
				for(int i=0;i<styleSpan.length;++i){
					if(!editText.tagMap.containsKey(styleSpan[i]))
						editText.str.removeSpan(styleSpan[i]);	
				}
				
				editText.setText(editText.str,TextView.BufferType.SPANNABLE);
				editText.setSelection(selectionStart, selectionEnd);
				editText.addTextChangedListener(editText.listener);
			}
		}
		catch(Exception e){
			
		}
	}
	
}
