/*
 * Lets the user confirm or pick their ISP name before giving feedback. The search box starts with
 * the INTENT_EXTRA_ISP_NAME argument. Typing more than two characters sends a SEARCH_ISP_NAME
 * request to CloudcheckSyncServices with mReceiver, and the answer either fills the list or shows
 * the no-results panel. Tapping a list row or the continue button passes a name to
 * navigateToNextStep. The INTENT_EXTRA_IS_POSITIVE_COMMENT argument then chooses between two
 * paths. One posts a comment, shows a progress dialog and returns to BasicTestActivity. The other
 * opens RateConnectionFeedbackFragment in SimpleFragmentContainerActivity.
 */
package com.weldabex.cloudcheck.basictests.speedtest.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.adapters.IspNameAdapter;
import com.weldabex.cloudcheck.basictests.speedtest.service.CloudcheckServicesRequest;
import com.weldabex.cloudcheck.basictests.speedtest.service.CloudcheckSyncServices;
import com.weldabex.cloudcheck.basictests.speedtest.ui.SimpleFragmentContainerActivity;
import com.weldabex.cloudcheck.basictests.sync.IServiceRequest;
import com.weldabex.cloudcheck.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.common.main.BasicTestActivity;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

public class ISPNameConfirmationFragment extends ConnectivityAwareSyncFragment implements SearchView.OnQueryTextListener, View.OnClickListener {

    public static final String TAG = ISPNameConfirmationFragment.class.getSimpleName();

    /**
     * Argument key read by navigateToNextStep. When true, a chosen name is posted as a positive
     * comment; when false or absent, the rate-connection screen opens.
     */
    public static final String INTENT_EXTRA_IS_POSITIVE_COMMENT = "INTENT_EXTRA_IS_POSITIVE_COMMENT";

    private SearchView mSearchView;

    private ListView mResultListView;

    private int mActivityResult = 0;

    private IResourceProvider resProv;

    private LinearLayout mNoResultsView;
    private Button mNoResultsButton;
    /**
     * Latest text reported by onQueryTextChange, including texts too short to search. The continue
     * button sends this value onward.
     */
    private String mISPNameEntered;

    private Button mCancelButton;


    public ISPNameConfirmationFragment() {
        // Required empty public constructor
    }

    public static ISPNameConfirmationFragment newInstance() {
        return new ISPNameConfirmationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.isp_name_confirmation_fragment, container, false);

        // Every visible label comes from this provider, and the progress and toast texts later use
        // the same instance.
        resProv = ResourceManager.getResourceProvider();

        ((TextView) rootView.findViewById(R.id.txt_isp_name_title)).setText(resProv.getString(ResourceConstants.isp_name_confirmation_title));

        mSearchView = (SearchView) rootView.findViewById(R.id.isp_name_confirmation_search_view);

        mSearchView.setQueryHint(resProv.getString(ResourceConstants.isp_name_confirmation_hint));

        // The listener is set before the box is prefilled below. Prefilling therefore reports the
        // text to onQueryTextChange, and an argument longer than two characters starts a search
        // right away.
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(false);

        // Looks up the platform id of the SearchView's inner text field by name, so its colour and
        // starting text can be set directly.
        int txtId = getResources().getIdentifier("android:id/search_src_text", null, null);

        EditText view = (EditText) mSearchView.findViewById(txtId);
        view.setTextColor(getResources().getColor(R.color.diagnostic_results_text_color));

        // A missing argument gives an empty string, so the box starts empty and no search is sent.
        final String mISPName = this.getArguments().getString("INTENT_EXTRA_ISP_NAME", "");
        view.setText(mISPName);
        // Places the cursor after the prefilled name so typing adds to its end.
        view.setSelection(mISPName.length());


        ((TextView) rootView.findViewById(R.id.no_results_found_textview)).setText(resProv.getString(ResourceConstants.isp_name_confirmation_no_matches));

        mNoResultsButton = ((Button) rootView.findViewById(R.id.no_results_found_button));
        mNoResultsButton.setText(resProv.getString(ResourceConstants.isp_name_confirmation_continue));
        // This button sits inside the no-results panel. It lets the user go on with the typed text
        // when no match was found or the search failed.
        mNoResultsButton.setOnClickListener(this);


        mResultListView = (ListView) rootView.findViewById(R.id.isp_name_confirmation_list_view);

        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Each row view is cast to TextView, so the adapter's rows must be TextViews. The
                // row's text is the name passed on.
                String mISPName = ((TextView) view).getText().toString();

                navigateToNextStep(mISPName);

            }
        });

        mCancelButton = (Button) rootView.findViewById(R.id.isp_name_btn_cancel);
        mCancelButton.setText(resProv.getString(ResourceConstants.cancel));
        mCancelButton.setOnClickListener(this);

        // Assigned last, so the null checks in onQueryTextChange are needed when the prefill fires
        // that method before this line.
        mNoResultsView = (LinearLayout) rootView.findViewById(R.id.no_results_found_container);

        return rootView;
    }

    @Override
    protected void connectionStateChanged() {

    }


    @Override
    protected boolean shouldStopBackendExecutionOnPause() {
        // Returning false asks the base class to keep backend work running through a pause.
        // MainScreenFragment answers true.
        return false;
    }

    @Override
    protected void onPublishProgress(IServiceRequest request) {
        // Only the comment post shows a blocking progress dialog; ISP name searches show none.
        if (request.getIdentifier() == CloudcheckServicesRequest.POST_COMMENT_FEEDBACK.getIdentifier()) {
            ProgressDialogFragment progDialog = ProgressDialogFragment.newInstance(resProv.getString(ResourceConstants.posting_comment));
            progDialog.show(getFragmentManager(), ProgressDialogFragment.TAG);
        }
    }

    @Override
    protected void onPublishResults(IServiceRequest request, Bundle bundle) {
        if (request.getIdentifier() == CloudcheckServicesRequest.POST_COMMENT_FEEDBACK.getIdentifier()) {

            // The dialog is removed only if it is still attached under its tag, so a missing
            // dialog is skipped.
            if (getFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG) != null) {
                FragmentTransaction ftrans = getFragmentManager().beginTransaction();
                ftrans.remove(getFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG));
                ftrans.commit();
            }
            Toast.makeText(getActivity(), resProv.getString(ResourceConstants.thanks_for), Toast.LENGTH_LONG).show();

            Intent intent = new Intent(getActivity(), BasicTestActivity.class);
            // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing
            // BasicTestActivity and hands this intent to that instance instead of creating a new
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The flag is true after a successful post; the error path sends false.
            intent.putExtra("INTENT_EXTRA_RATE_CONNECTION_SUCCESS", true);
            startActivity(intent);

        } else if (request.getIdentifier() == CloudcheckServicesRequest.SEARCH_ISP_NAME.getIdentifier()) {

            // The service returns the matching names as a String array under "RESULT".
            String[] result = (String[]) bundle.getSerializable("RESULT");
            // Hides the no-results panel that an earlier failed search may have shown before the
            // new list appears.
            mNoResultsView.setVisibility(View.GONE);
            mResultListView.setAdapter(new IspNameAdapter(getActivity(), result));
        }


    }

    @Override
    protected void onPublishError(IServiceRequest request, ServiceException ex) {
        if (request.getIdentifier() == CloudcheckServicesRequest.POST_COMMENT_FEEDBACK.getIdentifier()) {

            Intent intent = new Intent(getActivity(), BasicTestActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("INTENT_EXTRA_RATE_CONNECTION_SUCCESS", false);
            startActivity(intent);

        } else if (request.getIdentifier() == CloudcheckServicesRequest.SEARCH_ISP_NAME.getIdentifier()) {

            // A failed search clears the old list and shows the no-results panel, so the continue
            // button stays available.
            mResultListView.setAdapter(null);
            mNoResultsView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // The submit button is turned off, and returning false leaves the default submit handling
        // in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {

        mISPNameEntered = s;

        // Example: "ab" clears the list and hides the panel, while "abc" sends a search. Each
        // later keystroke sends another request.
        if (s.length() > 2) {
            searchIspNames(s);
        } else {

            if (mResultListView != null) {
                mResultListView.setAdapter(null);
            }
            if (mNoResultsView != null) {
                mNoResultsView.setVisibility(View.GONE);
            }
        }

        return true;
    }


    @Override
    public void onClick(View v) {

        // Both buttons share this listener, so the clicked view is matched by id.
        if (v.getId() == mCancelButton.getId()) {
            // Cancel finishes the host activity rather than only popping this fragment.
            getActivity().finish();
        } else if (v.getId() == mNoResultsButton.getId()) {
            navigateToNextStep(mISPNameEntered);
        }
    }


    private void searchIspNames(String param) {

        Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(), CloudcheckSyncServices.class);
        // Uri.encode percent-encodes the text, so "My ISP" is sent as "My%20ISP".
        intent.putExtra("ISP_NAME", Uri.encode(param));
        intent.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.SERVICE_REQUEST_ID", CloudcheckServicesRequest.SEARCH_ISP_NAME);

        intent.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.STATUS_RECEIVER", mReceiver);
        getActivity().startService(intent);
    }


    /**
     * Conditionally navigates to the Rate my connection flow or posts the comment according to the intent extra.
     *
     * @param ispName Inferred Isp Name
     */
    private void navigateToNextStep(String ispName) {

        // getBoolean returns false when the key is absent, so that case takes the rate-connection
        // path.
        if (getArguments().getBoolean(INTENT_EXTRA_IS_POSITIVE_COMMENT)) {

            postPositiveComment(ispName);
        } else {

            Intent rateConnection = new Intent(getActivity(), SimpleFragmentContainerActivity.class);
            // These keys are written into this fragment's own arguments bundle and then copied
            // with everything else into the intent. The bundle therefore keeps them afterwards.
            getArguments().putString("INTENT_EXTRA_FRAGMENT_NAME", RateConnectionFeedbackFragment.class.getName());
            getArguments().putString("INTENT_EXTRA_FRAGMENT_TAG", RateConnectionFeedbackFragment.TAG);
            rateConnection.putExtras(getArguments());
            // Set after putExtras, so the chosen name replaces any INTENT_EXTRA_ISP_NAME copied
            // from the arguments.
            rateConnection.putExtra("INTENT_EXTRA_ISP_NAME", ispName);
            rateConnection.putExtra("INTENT_EXTRA_SERVICE_PLAN", "");
            startActivity(rateConnection);
        }

    }

    private void postPositiveComment(String ispName) {

        // Both values come from the arguments; a missing key gives null, which is sent as is.
        String testId = getArguments().getString("TEST_IDENTIFIER");
        String overallRating = getArguments().getString("OVERALL_RATING");

        Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(), CloudcheckSyncServices.class);
        intent.putExtra("TEST_ID", testId);
        intent.putExtra("OVERAL_RATING", overallRating);
        intent.putExtra("ISP", ispName);
        intent.putExtra("SERVICE_PLAN", "");

        // The result comes back through mReceiver to onPublishProgress, onPublishResults or
        // onPublishError, each matched by the POST_COMMENT_FEEDBACK identifier.
        intent.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.SERVICE_REQUEST_ID", CloudcheckServicesRequest.POST_COMMENT_FEEDBACK);
        intent.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.STATUS_RECEIVER", mReceiver);
        getActivity().startService(intent);
    }

}
