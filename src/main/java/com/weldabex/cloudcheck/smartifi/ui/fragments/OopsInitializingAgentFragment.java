/*
 * Shows an error screen after Smartifi agent initialization fails, offering a retry and a jump to
 * the speed test. The failure reason in the OopsScreenParameter picks the message text, and its
 * section decides what retry does. Retry either re-runs the shared something-went-wrong
 * reachability handler or posts a settings-screen action for the failing section. The speed-test
 * button posts a UI action for the speed-test section. Parameters are set only through
 * newInstance, before the view is created.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.SthWentWrongFragmentReachabilityHandler;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.OopsScreenParameter;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;

public class OopsInitializingAgentFragment extends Fragment {

    private Button mRetryButton;
    private Button mSpeedTestButton;
    private TextView mTxtvMessage;
    private TextView mTxtvSpeedTestMessage;
    /**
     * Held only in this field, not in the fragment's arguments bundle. An instance made through
     * the empty constructor, as the framework does when it recreates fragments, keeps this field
     * null.
     */
    private OopsScreenParameter mParams;
    public final static String TAG = OopsInitializingAgentFragment.class.getSimpleName();
    /**
     * Constructed along with the fragment, so the application's reachability manager must exist
     * before any instance is created.
     */
    private final SthWentWrongFragmentReachabilityHandler mReachbilityHandler = new SthWentWrongFragmentReachabilityHandler(Cloudcheck.APPLICATION.getSmartifiReachabilityManager());

    private void setParams(OopsScreenParameter params) {
        mParams = params;
    }

    public OopsInitializingAgentFragment() {
    }

    public static OopsInitializingAgentFragment newInstance(OopsScreenParameter oopsScreenParameter) {
        OopsInitializingAgentFragment fragment = new OopsInitializingAgentFragment();
        fragment.setParams(oopsScreenParameter);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.oops_fragment, container, false);

        IResourceProvider rp = ResourceManager.getResourceProvider();
        mTxtvMessage = view.findViewById(R.id.txtMessage);

        // Relies on mParams having been set by newInstance. With no params, or with a reason
        // outside the three handled ones, the message is null.
        String message = pickCorrectMessage();

        mTxtvMessage.setText(message);

        mTxtvSpeedTestMessage = view.findViewById(R.id.txtHintSpeedTest);

        mTxtvSpeedTestMessage.setText(rp.getString(ResourceConstants.use_speedtest));

        mRetryButton = view.findViewById(R.id.btnRetry);
        mRetryButton.setText(rp.getString(ResourceConstants.retry));

        mRetryButton.setOnClickListener(mBtnRetryOnclickListener);

        mSpeedTestButton =  view.findViewById(R.id.btnSpeedTest);
        mSpeedTestButton.setText(rp.getString(ResourceConstants.speed_test));
        mSpeedTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpeedTest();
            }
        });

        TextView mOr =  view.findViewById(R.id.or);
        mOr.setText(rp.getString(ResourceConstants.or));

        return view;
    }

    /**
     * Posts the same action whatever mParams holds, so the speed test can be reached from every
     * failure section.
     */
    public void showSpeedTest()
    {
        // UI action code that shows the speed test
        LocalBroadcastNotify.notifyUIAction(new Parameters(UISections.SPEED_TEST, UIActions.SHOW_SPEED_TEST_SCREEN));
    }

    private View.OnClickListener mBtnRetryOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BaseCloudcheckLogger.info(TAG, "User has pressed continue.");
            // Retry from the SMARTIFI section re-checks reachability. From any other section,
            // SHOW_SETTINGS_SCREEN is posted for that same section. Without params, the SMARTIFI
            // path is taken.
            if (mParams == null || mParams.getSection() == UISections.SMARTIFI) {
                mReachbilityHandler.handleReachability();
            } else {
                LocalBroadcastNotify.notifyUIAction(new Parameters(mParams.getSection(), UIActions.SHOW_SETTINGS_SCREEN));
            }
        }
    };

    /**
     * Maps the failure reason to a resource string: UNKNOWN gives the generic text,
     * CLIENT_NOT_ALLOWED the router-access text, and CLIENT_NOT_IDENTIFIED the
     * agent-initialization text. The string provider is read at call time, so the text follows
     * whatever language is current.
     */
    private String pickCorrectMessage ()
    {
        String message = null;
        IResourceProvider rp = ResourceManager.getResourceProvider();

        if (mParams != null)
        {
            BaseCloudcheckLogger.info (TAG, "Pick Message with: " + mParams.getReason().toString());
            // Any reason without a case leaves message at null, and the caller then sets that null
            // on the text view.
            switch (mParams.getReason())
            {
                case UNKNOWN:
                    message = rp.getString(ResourceConstants.sth_went_wrong);
                    break;
                case CLIENT_NOT_ALLOWED:
                    message = rp.getString(ResourceConstants.router_access_not_allowed);
                    break;
                case CLIENT_NOT_IDENTIFIED:
                    message = rp.getString(ResourceConstants.agent_initialization_failed);
                    break;
            }
        }
        return message;
    }
}
