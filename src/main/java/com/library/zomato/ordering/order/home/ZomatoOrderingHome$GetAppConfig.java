/*
 * Fetches the app configuration in the background and, on the main thread, applies it. It stores
 * the referral, loyalty and priority flags in preferences and shows or hides the referral and
 * stamps sections to match. It then updates chat details and the banner text, refreshes the
 * notification count and opens a blocker screen for a blocked user. Nothing is applied when the
 * activity is destroyed, the result is null or its status is false.
 */
package com.library.zomato.ordering.order.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.ralrolor.hotline.Hotline;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.AppConfig;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;
import com.library.zomato.ordering.utils.ZUtil;

class ZomatoOrderingHome$GetAppConfig extends AsyncTask<Void, Void, AppConfig>
{
  final ZomatoOrderingHome home;

  ZomatoOrderingHome$GetAppConfig(ZomatoOrderingHome home)
  {
    this.home = home;
  }

  @Override
  protected AppConfig doInBackground(Void[] params)
  {
    String req_url = OrderSDK.getInstance().getApi_server() + "geto2appconfig.xml?" + ZUtil.getVersionString(this.home.mContext);

    return (AppConfig)RequestWrapper.RequestHttp(req_url, "app_config", 86400);
  }

  @Override
  protected void onPostExecute(AppConfig result) {
    super.onPostExecute(result);

    // The result arrives after the activity may be gone, and the view lookups below need a live
    // activity.
    if (this.home.destroyed) {
      return;
    }
    if (result != null) {
      boolean status = result.isStatus();
      try {
        if (status) {
          // The flags are committed before any view changes, so they are stored even if a later
          // step throws.
          SharedPreferences.Editor editor = this.home.prefs.edit();
          editor.putBoolean("is_referral_enable", result.isReferralsEnabled());
          editor.putBoolean("orderLoyaltyEnabled", result.isLoyaltyEnabled());
          editor.putBoolean("ispriorityuser", result.getIsPriority());
          editor.commit();

          if (result.isReferralsEnabled()) {
            this.home.findViewById(R.id.referral_container).setVisibility(View.VISIBLE);
          } else {
            this.home.findViewById(R.id.referral_container).setVisibility(View.GONE);
          }
          if (result.isLoyaltyEnabled()) {
            this.home.findViewById(R.id.stamps_container).setVisibility(View.VISIBLE);
          } else {
            this.home.findViewById(R.id.stamps_container).setVisibility(View.GONE);
          }
          ZUtil.updateKonotorDetails(this.home);
          // A null or blank header text sets the banner to an empty string rather than leaving it
          // unchanged.
          if ((result.getChatHeaderText() != null) && (result.getChatHeaderText().trim().length() > 0))
            Hotline.setConversationBannerMessage(this.home.getApplicationContext(), result.getChatHeaderText());
          else {
            Hotline.setConversationBannerMessage(this.home.getApplicationContext(), "");
          }

          this.home.refreshNotificationCount(result.getUnread_notifications());

          // A blocked user gets the blocker screen opened over home, sliding in from the bottom.
          if (result.isUserBlocked()) {
            Intent intent = new Intent(this.home, ZFragmentContainerActivity.class);
            intent.putExtra("BlockerFragment", true);
            this.home.startActivity(intent);
            this.home.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
          }
        }
      }
      catch (Exception e)
      {
        // An exception here skips the remaining steps, while preferences already committed stay
        // written.
        e.printStackTrace();
      }
    }
  }
}
