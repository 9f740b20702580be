/*
 * Second step of verification: it shows the number the code was sent to, takes a four-digit code,
 * and offers resend and edit-number actions. Its package-private fields are shared state that
 * VerificationCodeWatcher, SmsCodeReceiver, CheckCodeTask, VerifyPhoneTask, ResendCodeListener and
 * the resend timer classes read and write directly. The arguments bundle supplies the request id,
 * expected code, phone, country id and "res_id". The resend button stays disabled during a
 * 60-second countdown, driven by a Timer whose ticks run on the UI thread.
 */
package com.zomato.android.book.verification;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.ColorIds;
import com.zomato.android.book.DrawableResources;
import com.zomato.android.book.LayoutResources;
import com.zomato.android.book.StringIds;
import com.zomato.ui.android.Buttons.ZButton;
import com.zomato.ui.android.EditTexts.EditTextStandard;

import java.util.Timer;

public class CheckPhoneVerificationFragment extends BaseVerificationFragment {
	
	AppCompatActivity activity;
	View rootView;
	Bundle arguments;
	/**
	 * Taken from the arguments, and overwritten by VerifyPhoneTask after a resend. CheckCodeTask
	 * sends it with the entered code.
	 */
	int requestId;
	/**
	 * When non-empty, typed codes are compared locally against this value. When empty, every
	 * four-digit entry is checked by the server.
	 */
	String expectedCode="";
	int resId;
	String enteredCode="";
	EditText codeField;
	/**
	 * True while a VerifyPhoneTask runs, so ResendCodeListener ignores taps during that time.
	 */
	boolean verifying=false;
	/**
	 * Set by SmsCodeReceiver before it fills the field, so CheckCodeTask lets the server's answer
	 * save the phone.
	 */
	boolean codeReceived=false;
	ZButton resendButton;
	Timer resendTimer;
	/**
	 * Lowered once per second by ResendTickRunnable, which resets it to 60 when it reaches zero.
	 */
	int secondsLeft=60;
	/**
	 * Checked by each tick so that no tick touches views after the view or fragment is destroyed.
	 */
	boolean destroyed=false;
	private ZButton editNumberButton;
	private BroadcastReceiver smsReceiver=new SmsCodeReceiver(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		return inflater.inflate(LayoutResources.fragment_check_phone_verification, container, false);
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) 
	{
        super.onActivityCreated(savedInstanceState);
        // Setup happens here rather than in onCreateView because setupViews needs both the
        // inflated view and the host activity.
        rootView=getView();

        arguments=this.getArguments();
        activity=(AppCompatActivity)getActivity();
        // A missing key yields 0 for the request id and an empty expected code. An empty expected
        // code sends all checks to the server.
        requestId=arguments.getInt("verification_request_id",0);
        expectedCode=arguments.getString("verification_code","");
        resId=arguments.getInt("res_id");

        setupViews();
    }
    


	private void setupViews() {
        ((TextView)rootView.findViewById(BookViewIds.verify_phone_text)).setText(
                activity.getResources().getString(
		    		StringIds.verification_code_message, arguments.getString("verfication_phone", "")));
		    
		    codeField=(EditTextStandard)rootView.findViewById(BookViewIds.et_verification_code);
		    codeField.addTextChangedListener(new VerificationCodeWatcher(this));
		    resendButton=((ZButton)rootView.findViewById(BookViewIds.tv_resend_code));
		    resendButton.setOnClickListener(new ResendCodeListener(this));
		    editNumberButton=(ZButton)rootView.findViewById(BookViewIds.tv_edit_number);
		    editNumberButton.setOnClickListener(new EditNumberListener(this));
		    
		    resendButton.setCustomBackgroundDrawable(activity.getResources().getDrawable(DrawableResources.grey_button_border));
		    editNumberButton.setCustomBackgroundDrawable(activity.getResources().getDrawable(DrawableResources.grey_button_border));
		    
		    // The countdown starts straight away because a code has just been requested.
		    startResendCountdown();
		    codeField.requestFocus();
		    ((BookPhoneVerificationActivity)activity).showKeyboard(codeField);
	}

    @Override
    public void onDestroy()
    {
        destroyed=true;
        // Cancelling the Timer stops further ticks from being scheduled once the fragment is gone.
        if(resendTimer!=null)
            resendTimer.cancel();
    	super.onDestroy();
    }

    @Override
    public void onDestroyView() 
    {
        // The views go away before onDestroy, so the flag is raised here as well to stop ticks
        // from using them.
        destroyed=true;
    	super.onDestroyView();
    }
    
    @Override
    public void closeScreen()
	{
		// Back returns to the phone-entry step with the same arguments rather than leaving the
		// activity.
		PhoneVerificationFragment frag=new PhoneVerificationFragment();
	    frag.setArguments(arguments);
	    activity.getSupportFragmentManager().beginTransaction().replace(BookViewIds.fragment, frag).commit();
	}
    
    final void startResendCountdown()
	{
		// Before onActivityCreated these fields are still null, so a call at that point does
		// nothing.
		if (activity!=null && rootView!=null && resendButton!=null)
		{
            resendButton.setTextColor(activity.getResources().getColor(ColorIds.color_text_grey));
            resendButton.setText(activity.getResources().getString(StringIds.retry_in, secondsLeft));
			resendButton.setClickable(false);
			// The first tick runs at once (delay 0) and then repeats every 1000 ms. For example,
			// the first tick shows 59 and the 60th reaches zero and cancels this Timer.
			resendTimer=new Timer();
			resendTimer.scheduleAtFixedRate(new ResendTimerTask(this), 0, 1000);
		}
	}

}
