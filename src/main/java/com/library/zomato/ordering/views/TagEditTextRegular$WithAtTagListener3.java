/*
 * Watches text edits for @-mention tagging, using the owning TagEditTextRegular's tagMode, tagMap,
 * str, tagUsers and suggestion views. beforeTextChanged classifies an edit. Inside a tag span it
 * marks a deletion and unregisters that span. A shrinking edit where checkCursorOnTag returns a
 * span records a selection and snapshots the old text. onTextChanged tracks the '@' index relative
 * to the cursor, matches tagUsers whose names have a word starting with the typed query, and
 * switches the suggestion list, prompts and photo controls. afterTextChanged then rewrites the
 * text with this watcher detached: either without the deleted tag's style, or as the snapshot with
 * the whole tag selected.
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

class TagEditTextRegular$WithAtTagListener3 implements TextWatcher{
      
   final TagEditTextRegular editText;
   private boolean tagSelection;
   private boolean tagDeletion;
   private StyleSpan pastSpan;
   
   TagEditTextRegular$WithAtTagListener3(TagEditTextRegular editText){
      this.editText = editText;
      tagSelection = false;
      tagDeletion = false;
   }
      
   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      
      StyleSpan spanAtPos = null;
      
      
      int selectedTexCursorPos = editText.getSelectionEnd();
      
      // Only the selection end is tested against the tag spans.
      spanAtPos = editText.checkTextInputInSpan(editText.getSelectionEnd());
      
      // checking if text input is in spans...
      if(spanAtPos != null) {
         tagDeletion = true;
         tagSelection = false;
         // Editing a tag ends any mention in progress and unregisters the span; afterTextChanged
         // later removes its style.
         editText.tagMode = -1;
         int tempStart = editText.str.getSpanStart(spanAtPos);
         int tempEnd = editText.str.getSpanEnd(spanAtPos);           
         pastSpan = spanAtPos;
         editText.tagMap.remove(spanAtPos);
      }
      else {
         // A shrinking edit, such as a backspace (count 1, after 0), first selects a tag and then,
         // on the next one, unregisters it.
         if(after < count) {            
            // Code added for tag selection. The editText will never be in tagmode while tag selection.
            if (!tagSelection) {
               StyleSpan tagSpanSelection = editText.checkCursorOnTag();
               if (tagSpanSelection != null) {                     
                  // Snapshot of the text before the deletion, restored by afterTextChanged so the
                  // deleted character comes back and the tag is selected instead.
                  editText.str = new SpannableStringBuilder(s);
                  tagSelection = true;
                  pastSpan = tagSpanSelection;
               }
               else {
                  if (selectedTexCursorPos == editText.tagMode) {
                     ZUtil.ZLog("TagEditTextRegular", "Cursor at Tag Mode");
                  }
               }                  
            }
            else {                  
               editText.tagMap.remove(pastSpan);
               pastSpan = null;
               tagSelection = false;                  
            }
            // End of code for tag selection.                            
         }
         else {
            // Insertions and same-length replacements end any pending selection.
            tagSelection = false;
            tagDeletion = false;
         }
          
      }
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      
      int selectedTexCursorPos = editText.getSelectionEnd();
      int textCursorPos = editText.getSelectionStart();
      
      ArrayList<UserTag> mList = new ArrayList<UserTag>();
      
      /**
       * For the normal typing 
       */
      if (s.length() >= 1 && editText.tagUsers != null) {
         // An edit before the '@' with no selected range, or a space typed while the no-user
         // prompt shows, abandons the mention.
         if (start < editText.tagMode && selectedTexCursorPos==textCursorPos) 
            editText.tagMode = -1;
         else if (editText.view.findViewWithTag("NO_USER_FOUND").getVisibility()==View.VISIBLE && count > before && s.charAt(start)==' ')
            editText.tagMode = -1;

         if (editText.tagMode != -1 && editText.tagUsers!=null && count > before) {
            // Handling for set of text entered.
            if(selectedTexCursorPos > editText.tagMode) {
               // With "@an" at index 0 and the cursor at 3, the query is "an", which matches "Ann
               // Lee" and "Ravi Anand" through their word starts; the number of matches is not
               // limited.
               String finalString = s.subSequence(editText.tagMode+1, selectedTexCursorPos).toString().toLowerCase();
               for (UserTag pair : editText.tagUsers) {
                  String name = pair.getName();
                  // The first word covers names that match from their start, so no separate
                  // whole-name test is needed.
                  String[] temp = name.toLowerCase().split(" +");                        
                  for(int j=0; j<temp.length; j++) {
                     if(temp[j].startsWith(finalString)) {
                        mList.add(pair);
                        break;
                     }
                  }
               }
            }
            else {
               ZUtil.ZLog("TagEditTextRegular", "Start before tagMode");
            }
         } 
         else {
            // Looks for an '@' just before the cursor: typing it at index 4 leaves the cursor at
            // 5, so tagMode becomes 4.
            if (s.length()>start && selectedTexCursorPos > 0 && s.charAt(selectedTexCursorPos-1)=='@'){
               ZUtil.ZLog("TagEditTextRegular", "Cursor at tagMode. Tyoe '@'");
               editText.tagMode = selectedTexCursorPos-1;               
            } 
            else {
               // A deletion in tag mode refilters with the shorter query, unless it removed the
               // first character after the '@'.
               if (editText.tagMode != -1 && editText.tagUsers!=null && count < before && editText.tagMode != start-1) {
                  if(selectedTexCursorPos > editText.tagMode) {
                     ZUtil.ZLog("TagEditTextRegular", "Backspace start > tagmode");
                     String finalString = s.subSequence(editText.tagMode+1, selectedTexCursorPos).toString().toLowerCase();
                     for (UserTag pair : editText.tagUsers) {
                        String name = pair.getName();
                        String[] temp = name.toLowerCase().split(" +");
                        ZUtil.ZLog("TagEditTextRegular",name.length());                              
                        for(int j=0; j<temp.length; j++) {
                           if(temp[j].startsWith(finalString)) {
                              mList.add(pair);
                              break;
                           }
                        }                           
                     }                        
                  }
                  else if(selectedTexCursorPos <= editText.tagMode) {
                     ZUtil.ZLog("TagEditTextRegular", "Backspace start <= tagMode");
                     editText.tagMode = -1;
                  }
               }
            }          
            
         }
         
         // Panels are chosen in order: matches found, query emptied back to the '@', '@' at the
         // edit start, or nothing matched.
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
         else if(s.length()>start && s.charAt(start)=='@') {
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
         
         // Outside tag mode the default controls come back, and the photo controls return only for
         // TAGGING_TYPE_CAMERA_AT.
         if (editText.tagMode==-1) {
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
      ZUtil.ZLog("TagEditTextRegular","TagMode: "+editText.tagMode);
   }

   @Override
   public void afterTextChanged(Editable s) {
      
      editText.getSelectionStart();
      int selectionEnd = editText.getSelectionEnd();
      
      // Only pastSpan is removed, from a copy of the text; other StyleSpans stay, and the cursor
      // collapses to the saved selection end.
      if(tagDeletion && pastSpan != null) {
         editText.removeTextChangedListener(this);
         editText.str = new SpannableStringBuilder(s);
         editText.str.removeSpan(pastSpan);
         pastSpan = null;
         editText.setText(editText.str, TextView.BufferType.SPANNABLE);
         editText.setSelection(selectionEnd);
         editText.addTextChangedListener(this);
         tagDeletion = false;
      }
      else if (tagSelection && pastSpan != null) {
            // Restores the pre-deletion snapshot and selects the whole tag span, so the next
            // shrinking edit unregisters the tag.
            editText.removeTextChangedListener(this);                  
            editText.setText(editText.str, TextView.BufferType.SPANNABLE);
            editText.setSelection(editText.str.getSpanStart(pastSpan), editText.str.getSpanEnd(pastSpan));
            editText.addTextChangedListener(this);
         }
      }
   }
