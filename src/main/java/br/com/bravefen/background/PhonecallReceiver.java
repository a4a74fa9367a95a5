package br.com.bravefen.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * Turns the phone state and outgoing call broadcasts into start, end and missed call callbacks for
 * subclasses.
 */
public abstract class PhonecallReceiver extends BroadcastReceiver {

    //The receiver will be recreated whenever android feels like it.  We need a static variable to remember data between instantiations

    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Set on ringing or a fresh offhook; stays null until the first such transition, so an end
     * callback may see a null start.
     */
    private static Date callStartTime;
    private static boolean isIncoming;
    private static String savedNumber;  //because the passed incoming is only valid in ringing


    //Derived classes should override these to respond to specific events of interest
    public void onIncomingCallStarted(Context ctx, String number, Date start) {
    }

    public void onIncomingCallAnswered(Context ctx, String number, Date start) {
    }

    public void onOutgoingCallStarted(Context ctx, String number, Date start) {
    }

    public void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {
    }

    public void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
    }

    public void onMissedCall(Context ctx, String number, Date start) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context.getApplicationContext() == null) {
            return;
        }
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        if (action == null) {
            return;
        }

        if (bundle == null) {
            return;
        }
        // Any action other than the outgoing call one is read as a phone state change.
        if (!action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
            //We listen to two intents.  The new outgoing call only tells us of an outgoing call.  We use it to get the number.
            String state = bundle.getString(TelephonyManager.EXTRA_STATE, "");

            // Only state broadcasts that carry a non-empty number are passed on, so states
            // reported without one are ignored.
            String incomingNumber = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER, "");
            // An unknown or missing state string maps to idle.
            int stateCode = TelephonyManager.CALL_STATE_IDLE;
            if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                stateCode = TelephonyManager.CALL_STATE_IDLE;
            } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                stateCode = TelephonyManager.CALL_STATE_OFFHOOK;
            } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                stateCode = TelephonyManager.CALL_STATE_RINGING;
            }

            if (incomingNumber != null && !incomingNumber.isEmpty()) {
                onCallStateChanged(context, stateCode, incomingNumber);
            }
        } else {
            // May be null when the extra is absent; it is then used as the number for the next
            // offhook.
            savedNumber = bundle.getString(Intent.EXTRA_PHONE_NUMBER);
        }
    }

    private void onCallStateChanged(Context context, int state, String number) {
        // Repeated broadcasts for the same state are dropped, so each transition fires at most
        // once.
        if (lastState == state) {
            //No change, debounce extras
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                isIncoming = true;
                callStartTime = new Date();
                savedNumber = number;
                onIncomingCallStarted(context, number, callStartTime);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                //Transition of ringing->offhook is the pickup of an incoming call; its direction and start time are kept
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                    isIncoming = false;
                    callStartTime = new Date();
                    onOutgoingCallStarted(context, savedNumber, callStartTime);
                } else {
                    onIncomingCallAnswered(context, savedNumber, callStartTime);
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                //Went to idle-  this is the end of a call.  What type depends on previous state(s)
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    //Ring but no pickup-  a miss
                    onMissedCall(context, savedNumber, callStartTime);
                } else if (isIncoming) {
                    onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
                } else {
                    onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
                }
                break;
        }
        // Updated only after the callbacks, which therefore still see the previous state.
        lastState = state;
    }
}
