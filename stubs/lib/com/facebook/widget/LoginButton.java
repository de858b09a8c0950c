// Stand-in for the Facebook Android SDK 3 LoginButton: a plain button whose click logs in through the stand-in Session (which opens only with a supplied login), or logs out when a session is open.
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.facebook.Session;

import java.util.List;

public class LoginButton extends Button {

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Log in with Facebook");
        }
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /** No login activity is started here, so no fragment takes its result. */
    public void setFragment(Fragment fragment) {
    }

    /** The stand-in login grants every permission asked for. */
    public void setReadPermissions(List<String> permissions) {
    }

    private void login() {
        Session session = Session.getActiveSession();
        if (session != null && session.getAccessToken() != null) {
            // Logs out at once, whereas the SDK's button first asks the user to confirm.
            session.closeAndClearTokenInformation();
            return;
        }
        session = new Session(getContext());
        Session.setActiveSession(session);
        session.openForRead();
    }
}
