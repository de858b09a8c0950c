/*
 * Token manager variant that first stores the token through TokenManager.update and then reports
 * its receipt to GoogleAnalyticsWrapper using the manager's context.
 */
package com.weldabex.cloudcheck.common.enviroment;

import android.content.Context;

import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

public final class ApplicationTokenManager extends TokenManager {

    public ApplicationTokenManager(Context context) {
        super(context);
    }

    @Override
    public void update(Token token) {
        super.update(token);
        GoogleAnalyticsWrapper.getInstance(mContext).sendTokenReceived(true);
    }
}
