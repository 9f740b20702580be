/*
 * Background task that posts the user's feedback to the booking feedback endpoint and reports the
 * outcome on the feedback activity. onPreExecute shows the loader and hides the keyboard.
 * doInBackground sends a form with the message, device info and user email, then parses the reply.
 * onPostExecute either closes the screen with a thank-you toast or hides the loader and asks the
 * user to try again.
 */
package com.zomato.android.book.activities;

import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.zomato.android.book.StringIds;
import com.zomato.android.book.flow.BookingLauncher;
import com.zomato.android.book.parser.ResponseParser;
import com.zomato.android.book.models.AddBookingResponse;
import com.zomato.android.book.network.HttpFetcher;
import com.zomato.android.book.util.AppUtils;
import com.zomato.ui.android.app.NetworkHelper;

import java.io.InputStream;

import okhttp3.FormBody;

class FeedbackSubmitTask extends AsyncTask<String, Void, AddBookingResponse> {
    final FeedBackActivity activity;

    FeedbackSubmitTask(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    protected AddBookingResponse doInBackground(String... inputStrings) {
        return sendFeedback(inputStrings);
    }

    @Override
    protected void onPostExecute(AddBookingResponse response) {
        handleResponse(response);
    }

    @Override
    protected void onPreExecute() {
        // Without a network only a toast is shown here, and the loader and keyboard are left as
        // they are.
        if (!AppUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, activity.getResources().getString(StringIds.book_no_internet_message), Toast.LENGTH_LONG).show();
        } else {
            super.onPreExecute();
            activity.hideKeyboard();
            activity.loader.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    protected AddBookingResponse sendFeedback(String... inputStrings) {
        AddBookingResponse response = null;
        try {
            FormBody.Builder params = new FormBody.Builder();
            // The first execute argument is the message; an empty argument list throws inside the
            // try and ends as a null response.
            params.add("message", inputStrings[0]);
            params.add("attachment", activity.buildDeviceInfo());
            params.add("user_email", activity.userEmail);

            // The request goes to the configured base URL plus feedback.json?type=book; a null
            // stream leaves the response null.
            InputStream is = AppUtils.readStream(HttpFetcher.fetchUrl(BookingLauncher.getConfig().getBaseUrl() + "feedback.json?type=book", params.build(), NetworkHelper.getApplication()));
            if (is != null) {
                AddBookingResponse parsed = ResponseParser.parseAddBooking(is);
                is.close();
                response = parsed;
            }

        } catch (Exception e) {
            // Any network or parse failure is printed and reported to Crashlytics, and the null
            // return is treated as a failure by handleResponse.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return response;
    }

    protected void handleResponse(AddBookingResponse response) {
        // Only a status of "1" counts as success; a null response or any other status hides the
        // loader and shows the try-again toast.
        if (response != null && "1".equals(response.getStatus())) {
            activity.onBackPressed();
            // The toast names the user's email when one was entered and uses a plain variant when
            // it is empty.
            if (activity.userEmail.isEmpty()) {
                Toast.makeText(NetworkHelper.getApplication(), activity.getString(StringIds.book_feedback_response_without_email), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(NetworkHelper.getApplication(), activity.getString(StringIds.book_feedback_response, activity.userEmail), Toast.LENGTH_SHORT).show();
            }
        } else {
            activity.loader.setVisibility(View.GONE);
            Toast.makeText(NetworkHelper.getApplication(), activity.getString(StringIds.dialog_try_again_later), Toast.LENGTH_SHORT).show();
        }
    }
}
