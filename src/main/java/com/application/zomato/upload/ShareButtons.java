/*
 * Looks up the Facebook and Twitter share buttons in the share screen's layout once. Tasks then
 * change their progress and selected states through share.shareButtons. It must be built after the
 * screen's layout is set, or the lookups find nothing.
 */
package com.application.zomato.upload;

import com.application.zomato.R;
import com.zomato.ui.android.Buttons.ZShareButton;

public class ShareButtons {

    final TagShare share;
    ZShareButton twitterButton;
    ZShareButton facebookButton;
    
    public ShareButtons(TagShare share) {
        this.share = share;
        facebookButton = (ZShareButton) share.findViewById(R.id.button_tag_share_facebook);
        twitterButton = (ZShareButton) share.findViewById(R.id.button_tag_share_twitter);
    }

}
