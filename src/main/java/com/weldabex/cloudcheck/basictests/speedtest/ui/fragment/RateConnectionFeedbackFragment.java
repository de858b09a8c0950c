/*
 * Shows a list of connection comments plus a free-text box, lets the user pick issues or type a
 * reason, and posts the result through a background sync service. The Done button is enabled
 * whenever at least one comment is selected or the text box is not empty, and both the text
 * watcher and the list click handler recompute that. Pressing Done builds a sync intent from the
 * fragment arguments and the selected comments. The inherited sync hooks then show a progress
 * dialog, and on success a thank-you toast and a return to BasicTestActivity, or on error a dialog
 * whose text depends on a fresh connectivity check.
 */
package com.weldabex.cloudcheck.basictests.speedtest.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.ConnectivityComments;
import com.weldabex.cloudcheck.basictests.speedtest.adapters.ConnectionFeedbackAdapter;
import com.weldabex.cloudcheck.basictests.speedtest.service.CloudcheckServicesRequest;
import com.weldabex.cloudcheck.basictests.speedtest.service.CloudcheckSyncServices;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.basictests.sync.IServiceRequest;
import com.weldabex.cloudcheck.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.logger.LogOutbox;
import com.weldabex.cloudcheck.common.main.BasicTestActivity;
import com.weldabex.cloudcheck.smartifi.IGenericDialogFragmentEventListener;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a fragment for feedback rating
 */
public class RateConnectionFeedbackFragment extends ConnectivityAwareSyncFragment implements
        View.OnClickListener, IGenericDialogFragmentEventListener {

    /**
     * Simple class name, passed as the screen class with the analytics screen view in onResume.
     */
    public static final String TAG = RateConnectionFeedbackFragment.class.getSimpleName();

    /** Intent extra for rate success */
    public static final String INTENT_EXTRA_RATE_CONNECTION_SUCCESS = "INTENT_EXTRA_RATE_CONNECTION_SUCCESS";

    /** Extra used to transfer the test identifier */
    public static final String TEST_ID_PARAM = "TEST_IDENTIFIER";

    /** Parameter indicating the overal rating */
    public static final String OVERAL_RATING_PARAM = "OVERALL_RATING";

    /** List view with all of the connection comments and issues. */
    private ListView lvFeedback;

    /** Adapter containing the connection comments. */
    private ConnectionFeedbackAdapter mAdapter;

    /** Edit Text containing the explain what is wrong with the connection when "other" is selected. */
    private EditText edtFeedbackReason;

    /** Button to cancel any changes done and exit this screen. */
    private Button btnCancelFeedback;

    /** Button to send feedback. */
    private Button btnDoneFeedback;


    /**
     * Source of localized strings for the hint, button labels, toasts and dialog messages; it is
     * assigned in onCreateView, so every later use relies on the view having been created first.
     */
    private IResourceProvider resProv;


    /**
     * Static method to instantiate a new copy of this fragment
     *
     * @return a new RateConnectionFeedbackFragment
     */
    public static RateConnectionFeedbackFragment newInstance() {
        // No arguments are set here, yet sendConnectionFeedback reads TEST_ID_PARAM,
        // OVERAL_RATING_PARAM, the ISP name and the service plan from getArguments(), so the
        // caller must attach a Bundle before the fragment is shown.
        return new RateConnectionFeedbackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.rate_connection_quality_fragment, container, false);
        resProv = ResourceManager.getResourceProvider();
        lvFeedback = (ListView) view.findViewById(R.id.lv_feedback);

        edtFeedbackReason = (EditText) view.findViewById(R.id.edt_feedback_reason);
        edtFeedbackReason.setHint(resProv.getString(ResourceConstants.please_explain));
        // btnDoneFeedback and mAdapter are assigned further down; the watcher only reads them when
        // the text changes, which happens after onCreateView has returned.
        edtFeedbackReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated on every edit: typing one character enables Done even with no
                // comment ticked, and clearing the text disables it again unless a comment is
                // still selected.
                btnDoneFeedback.setEnabled(s.length() != 0 || mAdapter.isAnyCommentSelected());
            }
        });
        btnCancelFeedback = (Button) view.findViewById(R.id.btn_cancel_feedback);
        btnCancelFeedback.setText(resProv.getString(ResourceConstants.cancel));

        btnDoneFeedback = (Button) view.findViewById(R.id.btn_done_feedback);
        btnDoneFeedback.setText(resProv.getString(ResourceConstants.done));

        mAdapter = new ConnectionFeedbackAdapter(getActivity());
        btnCancelFeedback.setOnClickListener(this);
        btnDoneFeedback.setOnClickListener(this);
        lvFeedback.setAdapter(mAdapter);
        //Initially Done button should be disabled
        btnDoneFeedback.setEnabled(mAdapter.isAnyCommentSelected());

        lvFeedback.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is changed in the adapter first, so both the redraw and the Done
                // check below see the new state.
                mAdapter.updateSelection(position);
                mAdapter.notifyDataSetChanged();
                // Update state of the Done button
                btnDoneFeedback.setEnabled(mAdapter.isAnyCommentSelected() ||
                        edtFeedbackReason.getText().length() != 0);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(),
                "ConnectionFeedbackScreen", TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Selection is cleared whenever the fragment leaves the foreground, so returning to the
        // screen starts with no comments selected.
        mAdapter.clearSelection();
    }

    @Override
    public void onClick(View v) {
        // Only the Cancel and Done buttons register this listener, so any click that is not Cancel
        // is treated as Done.
        if (v.getId() == btnCancelFeedback.getId()) {
            //Exit the screen.
            getActivity().finish();
            // finish() only schedules the activity to close, so getActivity() still returns it for
            // the analytics event that follows.
            GoogleAnalyticsWrapper.getInstance(getActivity()).sendEvent(
                    "UserInterface", "ConnectionFeedbackScreen-CancelButton", null, 1L);
        } else {
            //The connection Feedback is sent to cloudcheck.
            sendConnectionFeedback();
        }
    }

    @Override
    protected void onPublishProgress(IServiceRequest request) {
        // The dialog is shown under ProgressDialogFragment.TAG, the tag the result and error
        // handlers look up to remove it.
        ProgressDialogFragment.newInstance(resProv.getString(ResourceConstants.posting_comment)).show(
                getFragmentManager(), ProgressDialogFragment.TAG);
    }

    @Override
    protected void onPublishResults(IServiceRequest request, Bundle resultData) {
        // Only the comment post request is handled; results for any other request identifier are
        // ignored.
        if (request.getIdentifier() == CloudcheckServicesRequest.POST_COMMENT_FEEDBACK.getIdentifier()) {
            // The progress dialog may already be gone, so the removal is guarded by a lookup to
            // avoid removing a null fragment.
            if (getFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG) != null) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(getFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG));
                ft.commit();
            }

            Toast.makeText(getActivity(), resProv.getString(ResourceConstants.thanks_for), Toast.LENGTH_LONG).show();

            // With CLEAR_TOP and SINGLE_TOP, an existing BasicTestActivity in the task is brought
            // forward with the activities above it closed, and it receives this intent with the
            // success extra set to true.
            Intent intent = new Intent(getActivity(), BasicTestActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(INTENT_EXTRA_RATE_CONNECTION_SUCCESS, true);
            startActivity(intent);
        }
    }

    @Override
    protected void onPublishError(IServiceRequest request, ServiceException e) {
        // If an error dialog is already showing, further errors are ignored so dialogs do not
        // stack.
        if (getFragmentManager().findFragmentByTag(GenericDialogFragment.TAG) == null) {

            // Hide latest transaction progress dialog
            // As on the success path, the progress dialog is removed only if still present.
            if (getFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG) != null) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(getFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG));
                ft.commit();
            }

            // Display error message
            GenericDialogFragment.GenericDialogFragmentBuilder genericDialogBuild = new GenericDialogFragment.GenericDialogFragmentBuilder();
            genericDialogBuild.eventListener(this);
            // The connectivity state is refreshed before isConnectedAfterDetection is read, so the
            // message reflects the network at the time of the failure.
            updateStateFromDetection();
            String errorMessage = "";
            // Offline, the dialog offers Cancel and OK, which reach the negative and positive
            // handlers; otherwise a generic posting error shows a single OK that reaches the
            // neutral handler.
            if (!isConnectedAfterDetection()) {
                recreateAndSubmitLog();
                errorMessage = resProv.getString(ResourceConstants.internet_not_reachable);
                genericDialogBuild.negativeButtonText(getActivity().getText(android.R.string.cancel).toString());
                genericDialogBuild.possitiveButtonText(getActivity().getText(android.R.string.ok).toString());
            } else {
                errorMessage = resProv.getString(ResourceConstants.generic_error_cloudcheck_post);
                genericDialogBuild.neutralButtonText(getActivity().getText(android.R.string.ok).toString());
            }

            // Display error message
            genericDialogBuild.message(errorMessage);
            GenericDialogFragment dialog = genericDialogBuild.build();
            dialog.show(getFragmentManager(), GenericDialogFragment.TAG);
        }
    }

    /**
     * Empty: connection state changes do not alter this screen.
     */
    @Override
    protected void connectionStateChanged() {
    }

    /**
     * OK in the offline dialog takes no action and leaves the user on this screen.
     */
    @Override
    public void onPositiveButtonClicked() {
    }

    /**
     * Neutral and negative both return to BasicTestActivity the same way as a successful post, but
     * with the success extra set to false.
     */
    @Override
    public void onNeutralButtonClicked() {
        // Go back to test start fragment
        Intent intent = new Intent(getActivity(), BasicTestActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(INTENT_EXTRA_RATE_CONNECTION_SUCCESS, false);
        startActivity(intent);
    }

    @Override
    public void onNegativeButtonClicked() {
        // Go back to test start fragment
        Intent intent = new Intent(getActivity(), BasicTestActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(INTENT_EXTRA_RATE_CONNECTION_SUCCESS, false);
        startActivity(intent);
    }

    @Override
    protected boolean shouldStopBackendExecutionOnPause() {
        return false;
    }

    /**
     * Send the connection feedback of what is wrong with the connection speed.
     */
    private void sendConnectionFeedback() {
        String comment = edtFeedbackReason.getText().toString();
        // Sending is blocked when the "other" option is ticked but no explanation was typed; the
        // toast asks for text and nothing is posted.
        if (mAdapter.isOtherSelected() && comment != null && comment.length() == 0) {
            Toast.makeText(getActivity(), resProv.getString(ResourceConstants.please_write), Toast.LENGTH_LONG).show();
            return;
        }
        // Send to cloud
        Intent synchIntent = new Intent("android.intent.action.SYNC", null, getActivity(),
                CloudcheckSyncServices.class);
        // All four values come from the fragment arguments; the service plan defaults to an empty
        // string when absent, while the others come back null if missing.
        String testId = getArguments().getString(TEST_ID_PARAM);
        String overalRating = getArguments().getString(OVERAL_RATING_PARAM);
        String ispName = getArguments().getString("INTENT_EXTRA_ISP_NAME");
        String servicePlan = getArguments().getString("INTENT_EXTRA_SERVICE_PLAN", "");

        List<String> selectedComments = new ArrayList<String>();
        // Selected issues are read from the ConnectivityComments enum constants rather than from
        // the adapter, each adding its server identifier, so enum order decides the order in the
        // payload.
        for (ConnectivityComments currentComment : ConnectivityComments.values()) {
            if (currentComment.isSelected()) {
                selectedComments.add(currentComment.getServerIdentifier());
            }
        }
        String otherReason = "";
        // The "other" choice is tracked by the adapter, not the enum, and is appended as the
        // literal identifier "5" after the enum entries; for example, two ticked comments plus
        // other give a three-element ISSUES array ending in "5".
        if (mAdapter.isOtherSelected()) {
            otherReason = "5";
            selectedComments.add(otherReason);
        }

        // The sized array is passed to toArray so the result is a String[], the type the ISSUES
        // extra carries.
        String[] payload = new String[selectedComments.size()];
        payload = selectedComments.toArray(payload);
        synchIntent.putExtra("TEST_ID", testId);
        synchIntent.putExtra("OVERAL_RATING", overalRating);
        synchIntent.putExtra("COMMENT", comment);
        synchIntent.putExtra("ISSUES", payload);
        synchIntent.putExtra("ISP", ispName);
        synchIntent.putExtra("SERVICE_PLAN", servicePlan);
        // The request id selects which call the sync service makes, and mReceiver is handed over
        // as the status receiver the service reports through.
        synchIntent.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.SERVICE_REQUEST_ID",
                CloudcheckServicesRequest.POST_COMMENT_FEEDBACK);
        synchIntent.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.STATUS_RECEIVER", mReceiver);
        getActivity().startService(synchIntent);
        String eventLabel = null;
        // The analytics label is the identifiers joined with underscores, so ["2", "5"] gives
        // "2_5"; with nothing selected the label stays null and the event is still sent.
        if (selectedComments.size() > 0) {
            String joinString = new String();
            eventLabel = TextUtils.join("_", selectedComments);
        }
        GoogleAnalyticsWrapper.getInstance(getActivity()).sendEvent(
                "UserInterface", "ConnectionFeedbackScreen-DoneButton", eventLabel, 1L);

    }

    /**
     * Submits the log automatically only at the DEVELOPMENT logging level and does nothing at any
     * other level; it is called only from the offline branch of the error handler.
     */
    private void recreateAndSubmitLog() {
        if (BaseCloudcheckLogger.loggingLevel == BaseCloudcheckLogger.LoggingLevel.DEVELOPMENT) {
            LogOutbox.submitLog(LogOutbox.RequestMode.AUTOMATIC);
        }
    }
}
