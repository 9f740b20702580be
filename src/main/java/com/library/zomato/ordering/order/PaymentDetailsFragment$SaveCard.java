/*
 * Sends the entered card details as JSON to a card vault, takes the returned token and, on
 * success, places the online order with that token added to the order bundle. onPreExecute shows
 * the progress overlay on the UI thread. doInBackground makes the network call and returns true
 * only when a non-blank token came back. onPostExecute then either hands a copy of the bundle to
 * UploadManager.makeOnlineOrder or hides the overlay and shows an error toast. The fragment's
 * card, preferences and payment collection are all read from the background thread.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.HttpManager;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.api.UploadManager;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;

import java.io.InputStream;

import org.json.JSONObject;

class PaymentDetailsFragment$SaveCard extends AsyncTask<Void, Void, Boolean> {
  final PaymentDetailsFragment fragment;
  String number = "";
  String cardName = "";
  String cardToken = "";
  Bundle bundle;

  public PaymentDetailsFragment$SaveCard(PaymentDetailsFragment fragment, Bundle bundle) {
    this.fragment = fragment;
    // Copies the bundle so the keys added in onPostExecute go into this task's copy, not into the
    // caller's bundle.
    this.bundle = (Bundle)bundle.clone();
  }

  protected void onPreExecute() {
    // Opacity is reset along with visibility, so the overlay appears fully opaque even if its
    // alpha was changed earlier.
    fragment.mGetView.findViewById(R.id.payment_detail_progress_container).setAlpha(1.0F);
    fragment.mGetView.findViewById(R.id.payment_detail_progress_container).setVisibility(View.VISIBLE);
  }

  protected Boolean doInBackground(Void ... params) {
    try {
      // tokenizes the card at the payment vault before the order is placed
      Request.Builder requestBuilder = (new Request.Builder()).url(fragment.prefs.getString("CARD_VAULT_END_POINT", "https://core.spreedly.com/") + "v1/payment_methods.json");
      this.number = fragment.mCard.getAllDigits();
      this.cardName = fragment.mCard.getCardName();
      JSONObject creditCard = new JSONObject();
      creditCard.put("first_name", fragment.mCard.getFirstName());
      creditCard.put("last_name", fragment.mCard.getLastName());
      // The CVV goes out only when the payment collection asks for it and the value is non-blank.
      if (fragment.mPaymentMethodsCollection.sendVerificationValue() && fragment.mCard.getCvv() != null && fragment.mCard.getCvv().trim().length() > 0) {
        creditCard.put("verification_value", fragment.mCard.getCvv());
      }

      creditCard.put("number", this.number);
      creditCard.put("month", fragment.mCard.getCardExpiryMonth());
      creditCard.put("year", fragment.mCard.getCardExpiryYear());
      JSONObject payload = new JSONObject();
      payload.put("credit_card", creditCard);
      // Test builds and release builds send different environment keys.
      if (OrderSDK.getInstance().isTestBuild()) {
        payload.put("environment_key", "YOUR_TEST_ENVIRONMENT_KEY");
      } else {
        payload.put("environment_key", "YOUR_ENVIRONMENT_KEY");
      }

      RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), payload.toString());
      requestBuilder.post(requestBody);
      requestBuilder.addHeader("Content-Type", "application/json");
      InputStream stream = ZUtil.getStream(HttpManager.simple_execute(requestBuilder.build()));
      JSONObject response = new JSONObject(RequestWrapper.convertStreamToString(stream));
      // The response must have the shape transaction.payment_method.token; any missing level
      // throws, and the catch below turns that into false.
      this.cardToken = response.getJSONObject("transaction").getJSONObject("payment_method").getString("token");
      if (this.cardToken != null && this.cardToken.trim().length() > 0) {
        return true;
      }
    } catch (Exception e) {
      // Network, HTTP and JSON failures all end here and fall through to a false result.
      e.printStackTrace();
    }

    return false;
  }

  public void onPostExecute(Boolean success) {
    // The result is dropped if the fragment is detached, because its view and resources may no
    // longer be usable.
    if (fragment.isAdded()) {
      if (success != null && success.booleanValue()) {
        this.bundle.putString("card_token", this.cardToken);
        this.bundle.putString("card_name", this.cardName);
        // The first six digits are added only when they are non-blank, so receivers must allow
        // that key to be absent.
        if (fragment.getCardFirstSixDigits() != null && fragment.getCardFirstSixDigits().trim().length() > 0) {
          this.bundle.putString("card_first_six_digits", fragment.getCardFirstSixDigits());
        }

        UploadManager.makeOnlineOrder(fragment.mActivity, (Bundle)this.bundle.clone());
      } else {
        // Hides the progress overlay so the user can retry after the
        // error toast.
        fragment.mGetView.findViewById(R.id.payment_detail_progress_container).setVisibility(View.GONE);
        Toast.makeText(fragment.mActivity, fragment.getResources().getString(R.string.err_occurred), Toast.LENGTH_SHORT).show();
      }
    }

  }
}
