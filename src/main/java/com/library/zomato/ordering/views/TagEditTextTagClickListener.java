/*
 * Handles a tap on one suggested user by writing that user's name into the editor as a bold
 * StyleSpan. The span is recorded in tagMap against the user's uid, which is how the text watcher
 * recognises tags. In the two '@' types the name replaces the '@' query; in the with-user type it
 * is appended to str. Afterwards the suggestion layout is refreshed and tag mode is cleared.
 */
package com.library.zomato.ordering.views;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.UserTag;
import com.library.zomato.ordering.utils.ZUtil;

class TagEditTextTagClickListener implements View.OnClickListener{
	final TagEditTextRegular editText;
	final UserTag userTag;
	
	TagEditTextTagClickListener(TagEditTextRegular editText,UserTag userTag){
		this.editText = editText;
		this.userTag = userTag;
	}
	@Override
	public void onClick(View view) {
		try{
			
			if(editText.TagEditTextRegularType==ZUtil.TAGGING_TYPE_CAMERA_AT || editText.TagEditTextRegularType==ZUtil.TAGGING_TYPE_SIMPLE_AT){
				// A tap after tag mode has ended is ignored, since there is no '@' position to
				// replace.
				if(editText.tagMode==-1)
					return;
				// Replace the typed "@query" with the selected user's name
				SpannableStringBuilder ssb = (SpannableStringBuilder) editText.getText();
				// Keeps the text before the '@', drops the '@' and the typed query up to the
				// caret, and keeps everything after the caret.
				ssb = (SpannableStringBuilder) ssb.subSequence(0, editText.tagMode);
				SpannableStringBuilder ssbAfter = (SpannableStringBuilder) ((SpannableStringBuilder)editText.getText()).subSequence(editText.getSelectionEnd(),(editText.getText()).length());
				SpannableString ss1 = new SpannableString(userTag.getName());
		        ss1.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		        // The space after the name lets typing go on outside the tag, and
		        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the name from
		        // turning bold.
		        SpannedString str = (SpannedString) TextUtils.concat(ssb, ss1," ", ssbAfter);
				editText.removeTextChangedListener(editText.listener);
		        editText.setText(str,TextView.BufferType.SPANNABLE);
		        // The caret goes after the name and the space: for "hi @jo" with '@' at 3 and the
		        // five-character name "Jo Ro", it lands at 3 + 5 + 1 = 9.
		        editText.setSelection(editText.tagMode+ss1.length()+1);
		        editText.addTextChangedListener(editText.listener);
		        // ss1 carries exactly one span, so index 0 is the bold span just set; it is keyed
		        // to the user's uid.
		        editText.tagMap.put(ss1.getSpans(0,ss1.length(),StyleSpan.class)[0],userTag.getUid());
		        editText.updateTagLayout(null);
		        editText.tagMode = -1;
		        editText.view.findViewById(editText.scrollId).setVisibility(View.VISIBLE);
		        
		        
		        editText.view.findViewById(editText.AtTag).setVisibility(View.VISIBLE);
		        if(editText.TagEditTextRegularType==ZUtil.TAGGING_TYPE_CAMERA_AT){
					editText.view.findViewById(editText.AttachPhoto).setVisibility(View.VISIBLE);
					editText.view.findViewById(editText.PhotoCount).setVisibility(View.VISIBLE);
					editText.view.findViewById(R.id.photoCountContainer).setVisibility(View.VISIBLE);
				}
				else{
					editText.view.findViewById(editText.AttachPhoto).setVisibility(View.GONE);
					editText.view.findViewById(editText.PhotoCount).setVisibility(View.GONE);
					editText.view.findViewById(R.id.photoCountContainer).setVisibility(View.GONE);
				}
			}
			else if(editText.TagEditTextRegularType==ZUtil.TAGGING_TYPE_WITH_USER){
				// The with-user type appends "name," plus a space to str, the full tagged text
				// that is restored on focus, so tags build up in tap order.
				SpannableString ss = new SpannableString(userTag.getName()+",");
		        ss.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		        editText.str.append(ss);
		        editText.str.append(" ");
				editText.removeTextChangedListener(editText.listener);
		        editText.setText(editText.str,TextView.BufferType.SPANNABLE);
		        editText.setSelection(editText.str.length());
		        editText.addTextChangedListener(editText.listener);
		        // Same registration as in the '@' branch, keyed by the span on ss.
		        editText.tagMap.put(ss.getSpans(0,ss.length(),StyleSpan.class)[0],userTag.getUid());
		        
		        editText.updateTagLayout(null);
		        // Shows the prompt again so that another name can be picked.
		        editText.view.findViewById(editText.tagContainerId).findViewWithTag("START_TYPING_NAME").setVisibility(View.VISIBLE);
		        editText.tagMode = -1;
			}
			
		}catch(Exception e){
			
		}
        	
	}
	
}
