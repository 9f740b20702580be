/*
 * Watches text edits for @-mention tagging, using state kept on the owning TagEditTextRegular:
 * tagMode, tagMap, str, tagUsers and the suggestion views. beforeTextChanged classifies an edit.
 * If it touches a tag span, it unregisters the span from tagMap. If it shrinks the text on a tag,
 * it snapshots the old text. onTextChanged tracks where the '@' is, filters tagUsers by the typed
 * query and switches the suggestion list, prompts and photo controls. afterTextChanged then
 * rewrites the text with the watcher detached: either the styles of unregistered tags are
 * stripped, or the snapshot is restored with the whole tag selected. Every callback swallows its
 * exceptions.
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

class TagEditTextRegular$WithAtTagListener2 implements TextWatcher{
      
   /**
    * Shared state: tagMode is the index of the '@' being typed or -1, tagMap holds the StyleSpans
    * of registered tags, and str is a working SpannableStringBuilder.
    */
   final TagEditTextRegular editText;
   /**
    * Set by the first deletion on a tag and consumed by the next shrinking edit; pastSpan is the
    * tag it refers to.
    */
   private boolean tagSelection;
   private boolean tagDeletion;
   /**
    * Marks the second deletion on a selected tag, after which afterTextChanged strips every
    * unregistered StyleSpan.
    */
   private boolean afterSelectionEdit;
   private StyleSpan pastSpan;
   
   TagEditTextRegular$WithAtTagListener2(TagEditTextRegular editText){
      this.editText = editText;
      tagSelection = false;
      tagDeletion = false;
      afterSelectionEdit = false;
   }
   
   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      
      try {
         StyleSpan spanClosestToEndOfText = null;
         StyleSpan spanClosestToStartOfText = null;
         
         int textCursorPos = editText.getSelectionEnd();
         int tagAlignedCursorPos = editText.getSelectionStart();
         
         // Both selection ends are tested, so a range that starts or ends where
         // checkTextInputInSpan finds a span counts as editing that tag.
         spanClosestToEndOfText = editText.checkTextInputInSpan(textCursorPos);
         spanClosestToStartOfText = editText.checkTextInputInSpan(tagAlignedCursorPos);
         
         // checking if text input is in spans...
         if(spanClosestToEndOfText != null || spanClosestToStartOfText != null) {
            // Editing a tag ends any mention in progress and unregisters the touched spans so
            // afterTextChanged removes their style.
            tagDeletion = true;
            tagSelection = false;
            editText.tagMode = -1;
            if (spanClosestToEndOfText!=null) {
               pastSpan = spanClosestToEndOfText;
               if(editText.tagMap.containsKey(spanClosestToEndOfText))
                  editText.tagMap.remove(spanClosestToEndOfText);
            }
            if(spanClosestToStartOfText != null){
               if(editText.tagMap.containsKey(spanClosestToStartOfText))
                  editText.tagMap.remove(spanClosestToStartOfText);
            }
            
            return;
         } else {
            // after < count means the text shrinks, for example a backspace replaces one character
            // with none (count 1, after 0).
            if(after < count) {
               
               //Code added for tag selection. The editText will never be in tagmode while tag selection.
               if (!tagSelection) {
                  StyleSpan tagSpanSelection = editText.checkCursorOnTag();
                  if (tagSpanSelection != null) {                     
                     // Snapshot of the text before the deletion; afterTextChanged puts it back, so
                     // the first backspace on a tag selects the whole tag instead of deleting a
                     // character.
                     editText.str = new SpannableStringBuilder(s);
                     tagSelection = true;
                     pastSpan = tagSpanSelection;
                  }
                  else {
                     if (textCursorPos == editText.tagMode) {
                        
                     }
                  }                  
               }
               else {                  
                  // Second shrinking edit while the tag is selected: the tag is unregistered so
                  // its style is stripped once the text has changed.
                  afterSelectionEdit = true;
                  editText.tagMap.remove(pastSpan);
                  pastSpan = null;
                  tagSelection = false;                  
               }
               //End of code for tag selection.
            }
            else {
               // Insertions and same-length replacements end any pending selection.
               tagSelection = false;
               tagDeletion = false;
            }
             
         }
      }
      catch (Exception e) {
      }
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      try {
         int selectedTexCursorPos = editText.getSelectionEnd(); 
         int textCursorPos = editText.getSelectionStart();
         
         ArrayList<UserTag> mList = new ArrayList<UserTag>();
         
         /**
          * For the normal typing 
          */
         if (s.length() >= 1 && editText.tagUsers != null) {
            // An edit before the '@' with no selected range abandons the mention.
            if (start < editText.tagMode && selectedTexCursorPos==textCursorPos) 
               editText.tagMode = -1;
            else if (editText.view.findViewWithTag("NO_USER_FOUND").getVisibility()==View.VISIBLE && count > before && s.charAt(start)==' ')
               editText.tagMode = -1;

            if (editText.tagMode != -1 && editText.tagUsers!=null && count > before) {
               
               // Handling for set of text entered.
               if(start > editText.tagMode) {
                  // The query runs from after the '@' to the cursor: in "Hi, @joh", tagMode 4 and
                  // cursor 8 give "joh", which matches "John Smith" from its start and "Ann
                  // Johnson" through its second word.
                  String finalString = s.subSequence(editText.tagMode+1, selectedTexCursorPos).toString().toLowerCase();
                  for (UserTag pair : editText.tagUsers) {
                     String name = pair.getName();
                     if(name.toLowerCase().startsWith(finalString)) {
                        mList.add(pair);
                     }
                     else {
                        // Splitting on runs of spaces yields the name's words; the 15-entry cap is
                        // checked only after a name that did not match from its start.
                        String[] temp = name.toLowerCase().split(" +");                        
                        for(int j=0; j<temp.length; j++) {
                           if(temp[j].startsWith(finalString)) {
                              mList.add(pair);
                              break;
                           }
                        }
                        
                        if (mList.size() >= 15) {
                           // Only want max 15 entries to be shown
                           break;
                        }
                     }
                  }
               }
            } else {
               // Outside tag mode, or on an edit that is not an insertion, an '@' at the edit
               // start begins a mention at that index.
               if (s.length()>start && s.charAt(start)=='@'){                  
                  editText.tagMode = start;
               } else {
                  // A deletion in tag mode refilters with the shorter query. The exception is a
                  // deletion of the first character after the '@', which the prompt branch below
                  // handles.
                  if (editText.tagMode != -1 && editText.tagUsers!=null && count < before && editText.tagMode != start-1) {
                     // Handling for set of text entered.
                     if(start > editText.tagMode) {
                        String finalString = s.subSequence(editText.tagMode+1, selectedTexCursorPos).toString().toLowerCase();
                        for (UserTag pair : editText.tagUsers) {
                           String name = pair.getName();
                           if(name.toLowerCase().startsWith(finalString)) {
                              mList.add(pair);
                           }
                           else {
                              String[] temp = name.toLowerCase().split(" +");
                              ZUtil.ZLog("TagEditTextRegular",name.length());                              
                              for(int j=0; j<temp.length; j++) {
                                 if(temp[j].startsWith(finalString)) {
                                    mList.add(pair);
                                    break;
                                 }
                              }
                              
                              if (mList.size() >= 15) {
                                 // Only want max 15 entries to be shown
                                 break;
                              }
                           }
                        }
                     }
                     else if(start <= editText.tagMode) {
                        editText.tagMode = -1;
                     }
                  }
               }
            }
            
            // Panels are chosen in order: matches found, query emptied back to the '@', '@' just
            // typed, or nothing matched.
            if(mList.size()!= 0 && editText.tagMode !=-1) {
               editText.updateTagLayout(mList);
               ((LinearLayout)editText.view.findViewById(editText.tagContainerId)).findViewWithTag("NO_USER_FOUND").setVisibility(View.GONE);
               ((LinearLayout)editText.view.findViewById(editText.tagContainerId)).findViewWithTag("START_TYPING_NAME").setVisibility(View.GONE);
            }
            else if(before >count && editText.tagMode==start-1) {
               editText.updateTagLayout(null);
               ((LinearLayout)editText.view.findViewById(editText.tagContainerId)).findViewWithTag("START_TYPING_NAME").setVisibility(View.VISIBLE);
               ((LinearLayout)editText.view.findViewById(editText.tagContainerId)).findViewWithTag("NO_USER_FOUND").setVisibility(View.GONE);
            }
            else if(s.length()>start && s.charAt(start)=='@' && count >before) {
               editText.updateTagLayout(null);
               editText.view.findViewById(editText.AtTag).setVisibility(View.GONE);
               editText.view.findViewById(editText.PhotoCount).setVisibility(View.GONE);
               editText.view.findViewById(editText.AttachPhoto).setVisibility(View.GONE);
               editText.view.findViewById(R.id.photoCountContainer).setVisibility(View.GONE);
               ((LinearLayout)editText.view.findViewById(editText.tagContainerId)).findViewWithTag("START_TYPING_NAME").setVisibility(View.VISIBLE);
               ((LinearLayout)editText.view.findViewById(editText.tagContainerId)).findViewWithTag("NO_USER_FOUND").setVisibility(View.GONE);
            }
            else if(editText.tagMode != -1 && mList.size()==0) {
               editText.updateTagLayout(null);
               ((LinearLayout)editText.view.findViewById(editText.tagContainerId)).findViewWithTag("START_TYPING_NAME").setVisibility(View.GONE);
               ((LinearLayout)editText.view.findViewById(editText.tagContainerId)).findViewWithTag("NO_USER_FOUND").setVisibility(View.VISIBLE);
            }
            
            // Outside tag mode the default controls come back, and the photo controls return only
            // for TAGGING_TYPE_CAMERA_AT.
            if (editText.tagMode==-1) {
               editText.updateTagLayout(null);
               editText.view.findViewById(editText.AtTag).setVisibility(View.VISIBLE);
               editText.view.findViewWithTag("NO_USER_FOUND").setVisibility(View.GONE);
               editText.view.findViewWithTag("START_TYPING_NAME").setVisibility(View.GONE);
               
               if (editText.TagEditTextRegularType == ZUtil.TAGGING_TYPE_CAMERA_AT) {
                  editText.view.findViewById(editText.AttachPhoto).setVisibility(View.VISIBLE);
                  editText.view.findViewById(editText.PhotoCount).setVisibility(View.VISIBLE);
                  editText.view.findViewById(R.id.photoCountContainer).setVisibility(View.VISIBLE);
               }
            }   
         /**
          * For the Normal typing end
          */            
         } 
         else {
            // Clearing all text resets the controls and tag mode even when tagUsers is null.
            if (s.length()==0) {
               if (editText.view.findViewWithTag("START_TYPING_NAME") != null && editText.view.findViewWithTag("NO_USER_FOUND") != null) {
                  editText.view.findViewById(editText.AtTag).setVisibility(View.VISIBLE);                  
                  editText.view.findViewWithTag("NO_USER_FOUND").setVisibility(View.GONE);
                  editText.view.findViewWithTag("START_TYPING_NAME").setVisibility(View.GONE);
                  
                  if (editText.TagEditTextRegularType == ZUtil.TAGGING_TYPE_CAMERA_AT) {
                     editText.view.findViewById(editText.AttachPhoto).setVisibility(View.VISIBLE);
                     editText.view.findViewById(editText.PhotoCount).setVisibility(View.VISIBLE);
                     editText.view.findViewById(R.id.photoCountContainer).setVisibility(View.VISIBLE);
                  }
               }
               editText.tagMode = -1;
            }
         }
      }
      catch (Exception e) {
      }
   }

   @Override
   public void afterTextChanged(Editable s) {
      try {
         int selectionStart = editText.getSelectionStart();
         int selectionEnd = editText.getSelectionEnd();
         
         if(tagDeletion) {
            ZUtil.ZLog("TagEditTextRegular", "Tag Deletion");
            // The listener is detached while the text is replaced so setText does not run these
            // callbacks again.
            editText.removeTextChangedListener(editText.listener);
            
            editText.str = (SpannableStringBuilder) editText.getText();
            // Every StyleSpan not registered in tagMap is removed, so the edited tag loses its
            // style while the other tags keep theirs.
            StyleSpan[] spans = editText.str.getSpans(0, editText.str.length(), StyleSpan.class);
            for(int i=0; i<spans.length; i++) {
               if(!editText.tagMap.containsKey(spans[i])) {
                  editText.str.removeSpan(spans[i]);
               }               
            }
            
            editText.setText(editText.str,TextView.BufferType.SPANNABLE);
            // setText moves the cursor, so the selection saved on entry is put back.
            editText.setSelection(selectionStart, selectionEnd);
            
            editText.addTextChangedListener(editText.listener);
            tagDeletion = false;
         }
         else {
            if (tagSelection && pastSpan != null) {
                  editText.removeTextChangedListener(this);                  
                  // Restores the pre-deletion snapshot and selects the whole tag span, so the tag
                  // stays intact until the next deletion.
                  editText.setText(editText.str, TextView.BufferType.SPANNABLE);
                  editText.setSelection(editText.str.getSpanStart(pastSpan), editText.str.getSpanEnd(pastSpan));
                  editText.addTextChangedListener(this);
               }
            else {
               // Reached after the second deletion on a selected tag; it strips unregistered
               // styles in the same way as the tag-deletion branch.
               if (afterSelectionEdit) {
                  afterSelectionEdit = false;
                  
                  editText.removeTextChangedListener(editText.listener);
                  
                  editText.str = (SpannableStringBuilder) editText.getText();
                  StyleSpan[] spans = editText.str.getSpans(0, editText.str.length(), StyleSpan.class);
                  for(int i=0; i<spans.length; i++) {
                     if(!editText.tagMap.containsKey(spans[i])) {
                        editText.str.removeSpan(spans[i]);
                     }               
                  }
                  
                  editText.setText(editText.str,TextView.BufferType.SPANNABLE);
                  editText.setSelection(selectionStart, selectionEnd);                  
                  editText.addTextChangedListener(editText.listener);
               }
            }
         }
            
      }
      catch (Exception e) {
      }
   }            
   }
