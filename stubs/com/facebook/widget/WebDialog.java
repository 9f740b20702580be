/*
 * Stand-in for the Facebook SDK 3 WebDialog (not served by Maven Central). Facebook's pages
 * cannot be shown here: without an open session the dialog completes at once with a
 * FacebookException; with one, it shows an empty dialog that completes as cancelled when
 * dismissed.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends Dialog {

    /** Told how the dialog ended: values, or the error. */
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private final Session session;
    private final OnCompleteListener listener;

    WebDialog(Context context, Session session, OnCompleteListener listener) {
        super(context);
        this.session = session;
        this.listener = listener;
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                complete(new FacebookOperationCanceledException("dialog dismissed"));
            }
        });
    }

    private void complete(FacebookException error) {
        if (listener != null) {
            listener.onComplete(null, error);
        }
    }

    @Override
    public void show() {
        if (session == null || !session.isOpened()) {
            complete(new FacebookException("no open Facebook session"));
            return;
        }
        // Shows an empty dialog, while Facebook's WebDialog loads the request page in a web view.
        super.show();
    }

    /** Builds the app-requests (invite friends) dialog. */
    public static class RequestsDialogBuilder {
        private final Context context;
        private final Session session;
        private OnCompleteListener listener;

        /**
         * The parameters are ignored here; Facebook's builder sends them (message, recipients)
         * with the app request.
         */
        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            this.context = context;
            this.session = session;
        }

        public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, session, listener);
        }
    }
}
