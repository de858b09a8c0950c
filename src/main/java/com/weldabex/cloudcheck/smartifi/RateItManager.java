/*
 * Decides when to show the rate-the-app pop-up, keeping a countdown, a reminder date and an
 * opt-out flag in preferences through StoreManager. On the first application run the constructor
 * seeds the countdown and successfulCase lowers it. Once the countdown is at zero and any stored
 * reminder date has arrived, askToRateApp runs an internet ping and then broadcasts the pop-up
 * request. The pop-up's answers go to rateAppCloudcheckOption, reminderLaterOption or
 * notThanksOption, which rewrite the stored flag, date and countdown.
 */
package com.weldabex.cloudcheck.smartifi;

import android.text.format.DateUtils;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.StoreManager;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.commands.CheckInternetPingCommand;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;

import java.util.Calendar;
import java.util.Date;

public class RateItManager {

    public static final String TAG                              = "RateItManager";
    private static final String STORAGE_COUNTER_TO_SHOW_RATE_APP = "counter_to_show_rate";
    /**
     * Holds the reminder time in epoch milliseconds; a value of 0 or less means no reminder date
     * is set.
     */
    private final String DAY_ASK_ME_LATER_TO_RATE = "day_ask_me_later_to_rate";
    /**
     * Read with a default of true, so prompting stays enabled until an answer stores false.
     */
    private final String SHOULD_ASK_RATE_APP = "should_ask_rate_app";
    private static final int COUNT_INITIAL_RATE                 = 4;
    private final StoreManager mStoreManager;
    /**
     * Set while a ping is pending so that repeated askToRateApp calls cannot start a second ping
     * and listener.
     */
    private boolean mIsChecking = false;

    public RateItManager(StoreManager storeManager) {
        mStoreManager = storeManager;
        // The countdown is seeded only on the first run, and updateApplication is called at once
        // so later constructions take the other branch.
        if (Cloudcheck.APPLICATION.getFirstRunManager().isFirstRunApplication()) {
            BaseCloudcheckLogger.info(TAG, "First run application");
            Cloudcheck.APPLICATION.getFirstRunManager().updateApplication();
            startCount();
        } else {
            BaseCloudcheckLogger.info(TAG, "No first run application");
        }
    }

    private void startCount(){
        BaseCloudcheckLogger.info(TAG, "Start count = " + COUNT_INITIAL_RATE);
        setCounterToRate(COUNT_INITIAL_RATE);
    }

    /**
     * Stops at zero and never goes negative: starting from 4, four calls give 3, 2, 1, 0, and any
     * further call leaves 0.
     */
    public void successfulCase(){
        int count = mStoreManager.getIntegerFromPreference(STORAGE_COUNTER_TO_SHOW_RATE_APP);
        if(count > 0){
            count --;
            mStoreManager.saveIntegerInPreference(STORAGE_COUNTER_TO_SHOW_RATE_APP, count);
            BaseCloudcheckLogger.info(TAG, "Counter show rate = " + count);
        }
    }

    public void askToRateApp(){
        if(!mStoreManager.getBooleanFromPreference(SHOULD_ASK_RATE_APP, true)){
            return;
        }
        // Eligible only when the countdown has reached zero and no ping is already pending.
        boolean count = (mStoreManager.getIntegerFromPreference(STORAGE_COUNTER_TO_SHOW_RATE_APP) <= 0) && !mIsChecking;

        long longDate = mStoreManager.getLongFromPreferences(DAY_ASK_ME_LATER_TO_RATE);
        if(longDate > 0) {
            // A reminder date is stored: only ask once that date has been reached
            java.util.Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(longDate));
            // The reminder date counts as reached anywhere on its calendar day or after it.
            // Example: chosen Monday at 18:00, the stored time is Wednesday 18:00, and a call on
            // Wednesday morning already passes through isToday.
            boolean shouldAsk = DateUtils.isToday(longDate) || Calendar.getInstance().after(cal);
            if(shouldAsk && count){
                checkConnectivityAndAskToRate();
            }
        } else if (count){
            checkConnectivityAndAskToRate();
        }
    }

    /**
     * Clears the reminder date as well, so only the cleared flag matters afterwards.
     */
    public void rateAppCloudcheckOption(){
        mStoreManager.saveBooleanInPreference(SHOULD_ASK_RATE_APP, false);
        mStoreManager.removeFromPreferences(DAY_ASK_ME_LATER_TO_RATE);
    }

    /**
     * Pushes the next prompt two days ahead and sets the countdown to 1, so one more
     * successfulCase is also needed before askToRateApp fires again.
     */
    public void reminderLaterOption(){
        java.util.Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DATE, 2);
        Date myDate = cal.getTime();
        setCounterToRate(1);
        mStoreManager.saveBooleanInPreference(SHOULD_ASK_RATE_APP, true);
        mStoreManager.saveLongOnPreferences(DAY_ASK_ME_LATER_TO_RATE, myDate.getTime());
        BaseCloudcheckLogger.info(TAG, "Reminder later, count = " +
                mStoreManager.getIntegerFromPreference(STORAGE_COUNTER_TO_SHOW_RATE_APP));
    }

    public void notThanksOption(){
        mStoreManager.saveBooleanInPreference(SHOULD_ASK_RATE_APP, false);
    }

    private void setCounterToRate(int count){
        mStoreManager.saveIntegerInPreference(STORAGE_COUNTER_TO_SHOW_RATE_APP, count);
        BaseCloudcheckLogger.info(TAG, "Set counter, count = " +count);
    }

    /**
     * The listener is registered before the ping command runs, so the ping's result reaches it.
     */
    private void checkConnectivityAndAskToRate() {
        mIsChecking = true;
        ActionController.INSTANCE.registerListener(new IActionStatusListener<Void>() {
            @Override
            public void actionStatusChange(MonitoredAction action, ActionController.State state, Void response) {
                switch (state) {
                    case STATE_DONE:
                    // A finished ping and a server error both lead to the pop-up; only a
                    // connection failure holds it back.
                    case STATE_ERROR: {
                        ActionController.INSTANCE.unregisterListener(this);
                        mIsChecking = false;
                        LocalBroadcastNotify.notifyUIAction(
                            new Parameters(UISections.NOTIFICATION, UIActions.SHOW_RATE_APP_POP_UP));
                        BaseCloudcheckLogger.info(TAG, "Show rate it");
                        break;
                    }
                    // With no connection the prompt is postponed as if the user chose
                    // remind-later, rather than showing a pop-up that cannot be acted on.
                    case STATE_CONNECTION_ERROR:
                        ActionController.INSTANCE.unregisterListener(this);
                        mIsChecking = false;
                        reminderLaterOption();
                        break;
                }
            }
        }, MonitoredAction.ACTION_CHECK_INTERNET_PING);

        new CheckInternetPingCommand().execute();
    }
}
