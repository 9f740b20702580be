/*
 * Broadcast receiver that rebuilds the text of an incoming SMS from its PDUs. It forwards the text
 * within the app through LocalBroadcastManager, under the action "sms-phone-verification-message"
 * with the extra "verification_message".
 */
package com.library.zomato.ordering.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

/**
 * Hands the body of an incoming text on to the code screen (CheckPhoneVerificationFragment), which
 * fills the verification code from it.
 */
public class SmsVerificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
		// An intent that carries no PDUs is ignored.
		if (pdus == null)
			return;
		StringBuilder message = new StringBuilder();
		// A long message arrives as several PDUs, so their bodies are joined in order into one
		// string, each decoded with the intent's "format" extra.
		for (Object pdu : pdus)
			message.append(SmsMessage.createFromPdu((byte[]) pdu, intent.getStringExtra("format")).getMessageBody());
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("sms-phone-verification-message").putExtra("verification_message", message.toString()));
	}
}
