/*
 * Lets the user pick up to four test servers from the stored nodes and hands the choice back to
 * the calling activity. setupCommonComponents must run first: it loads the default and current
 * selections from the fragment arguments, sorts all stored nodes and wires the three buttons to
 * onClick. A tapped node goes through onTestServerSelected. A selected node is removed at once,
 * but a new one is added only after a Wi-Fi check and an asynchronous reachability check that ends
 * in reachabilityResult. Subclasses draw the markers through toggleServerInfoMarker, which is
 * called after each change to mCurrentServersInfo.
 */
package com.weldabex.cloudcheck.basictests.speedtest.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.ConnectionChecker;
import com.weldabex.cloudcheck.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.model.TestNode;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Base class for the fragments for choosing the test servers to run
 * tests against.
 */
public abstract class BaseServerTestSelectionFragment extends Fragment
        implements ConnectionChecker.ConnectionCheckerListener, View.OnClickListener {

    /**
     * Keys shared with the caller: both lists arrive as fragment arguments under these keys, and
     * the final selection goes back in the result intent under INTENT_EXTRA_SERVERS_SELECTED.
     */
    public static final String INTENT_EXTRA_BEST_SERVERS = "INTENT_EXTRA_BEST_SERVERS";
    public static final String INTENT_EXTRA_SERVERS_SELECTED = "INTENT_EXTRA_SERVERS_SELECTED";
    public static final int REQUEST_CODE_SERVER_SELECTION = 840;

    protected static final int MAX_NUMBER_OF_SERVERS = 4;

    /**
     * mBestServersInfo holds the defaults restored by the reset button, mCurrentServersInfo is the
     * live selection edited in place, and serverInfoList holds every stored node sorted by
     * description.
     */
    protected List<TestNode> mBestServersInfo,mCurrentServersInfo,serverInfoList;

    protected View mLoadingView;
    /**
     * Node waiting for its reachability answer; it is set when a check starts and cleared once a
     * reachable result has added it.
     */
    private TestNode mTestServerInfoBeingCheckedAsReachable;
    /**
     * The resource provider that is used for obtaining the displayed strings.
     */
    protected IResourceProvider resProv;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.server_test_btn_cancel) {
            getActivity().finish();
        } else if (v.getId() == R.id.server_test_btn_test_again) {
            runTestAgain();
        } else if (v.getId() == R.id.server_test_btn_reset_to_default) {
            selectDefaultServers();
        }
    }

    /**
     * Implemented by subclasses to show or hide a node's marker; markAsSelected is true when the
     * node has just been added to the selection.
     */
    abstract void toggleServerInfoMarker(TestNode testServerInfo, boolean markAsSelected);

    @Override
    public void reachabilityResult(String urlStr, boolean isReachable) {
        // The spinner is hidden on either outcome; urlStr is not compared, so the answer is
        // applied to whichever node is pending.
        mLoadingView.setVisibility(View.GONE);

        if (!isReachable) {
            showDialogWithMessage(resProv.getString(ResourceConstants.server_test_selected_not_available));
        } else if (mTestServerInfoBeingCheckedAsReachable != null) {
            toggleTestServerInfo(mTestServerInfoBeingCheckedAsReachable);
            mTestServerInfoBeingCheckedAsReachable = null;
        }
    }

    protected void setupCommonComponents(View rootView) {
        resProv = ResourceManager.getResourceProvider();

        // mCurrentServersInfo is null if the argument is absent; isServerInfoSelected checks for
        // that.
        mBestServersInfo = (List) getArguments().getSerializable(INTENT_EXTRA_BEST_SERVERS);
        mCurrentServersInfo = (List) getArguments().getSerializable(INTENT_EXTRA_SERVERS_SELECTED);

        serverInfoList = BaseBasicTestsStorageManager.getTestServerInfoList(getActivity()
                .getApplicationContext());
        if (serverInfoList.size() > 0) {
            // String.compareTo orders descriptions character by character, so "Berlin" comes
            // before "London" and upper-case letters sort before lower-case ones.
            Collections.sort(serverInfoList, new Comparator<TestNode>() {
                @Override
                public int compare(TestNode leftArg, TestNode rightArg) {
                    return leftArg.getDescription()
                            .compareTo(rightArg.getDescription());
                }
            });
        }
        Button btnCancel = (Button) rootView.findViewById(R.id.server_test_btn_cancel);
        btnCancel.setOnClickListener(this);
        btnCancel.setText(resProv.getString(ResourceConstants.cancel));
        Button btnTestAgain = (Button) rootView.findViewById(R.id.server_test_btn_test_again);
        btnTestAgain.setOnClickListener(this);
        btnTestAgain.setText(resProv.getString(ResourceConstants.server_test_map_test_again));
        Button btnResetToDefault = (Button) rootView.findViewById(R.id.server_test_btn_reset_to_default);
        btnResetToDefault.setOnClickListener(this);
        btnResetToDefault.setText(resProv.getString(ResourceConstants.server_test_map_reset_to_default));
        mLoadingView = rootView.findViewById(R.id.server_test_progress_bar);
    }

    /**
     * Returns true whenever the node is non-null, meaning the tap was handled even if it was
     * refused or the check is still running; it returns false only for a null node.
     */
    protected boolean onTestServerSelected(TestNode testServerInfo) {
        if (testServerInfo != null) {

            if (!isServerInfoSelected(testServerInfo)) {
                // The limit applies only to additions; deselecting still works with four nodes
                // selected.
                if (showMaxNumberOfServersReachedMessageIfNeeded()) {
                    return true;
                }

                // Only Wi-Fi counts here: with mobile data alone the popup is shown and no check
                // starts.
                if (hasWifiConnectivity()) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    ConnectionChecker.isUrlReachable(testServerInfo.getUrl(), this);
                    // The node is only recorded here; it is added in reachabilityResult.
                    mTestServerInfoBeingCheckedAsReachable = testServerInfo;
                } else {
                    showNoConnectionPopup();
                }
            } else {
                toggleTestServerInfo(testServerInfo);
            }

            return true;
        }

        return false;
    }

    private void showNoConnectionPopup() {
        new AlertDialog.Builder(getContext()).setTitle(resProv.getString(ResourceConstants.oops))
                .setMessage(resProv.getString(ResourceConstants.server_test_selected_no_connectivity))
                .setPositiveButton(resProv.getString(ResourceConstants.ok), null)
                .show();
    }

    /**
     * Returns false when the fragment has no context, when the service or the Wi-Fi network info
     * is missing, or when Wi-Fi is not connected.
     */
    private boolean hasWifiConnectivity() {
        if (getContext() == null) {
            return false;
        }

        ConnectivityManager connManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo wifiNetInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetInfo != null) {
                return wifiNetInfo.isConnected();
            }
        }
        return false;
    }

    protected boolean isServerInfoSelected(TestNode testServerInfo) {
        // A null selection list counts as nothing selected; contains relies on TestNode equality.
        return mCurrentServersInfo!=null && mCurrentServersInfo.contains(testServerInfo);
    }

    /**
     * Flips membership: a selected node is removed and any other is appended, then the marker is
     * updated with the new state.
     */
    protected void toggleTestServerInfo(TestNode testServerInfo) {
        if (testServerInfo == null)
            return;

        final boolean servInfoAlreadySelected = isServerInfoSelected(testServerInfo);
        if (servInfoAlreadySelected) {
            mCurrentServersInfo.remove(testServerInfo);
        } else {
            mCurrentServersInfo.add(testServerInfo);
        }
        toggleServerInfoMarker(testServerInfo, !servInfoAlreadySelected);
    }

    /**
     * Markers are cleared while the nodes are still in the list, and then the list is emptied, so
     * toggleTestServerInfo appends each best server. Example: current {A, B} with best {B, C} ends
     * as {B, C}, with B and C marked.
     */
    protected void selectDefaultServers() {
        for (TestNode servInfo : mCurrentServersInfo) {
            toggleServerInfoMarker(servInfo, false);
        }
        unselectAllServers();

        for (TestNode servInfo : mBestServersInfo) {
            toggleTestServerInfo(servInfo);
        }
    }

    protected void runTestAgain() {
        if (showNoServerSelectedMessageIfNeeded()) {
            return;
        }

        Intent returnData = new Intent();
        returnData.putExtra(INTENT_EXTRA_SERVERS_SELECTED, (Serializable) mCurrentServersInfo);
        getActivity().setResult(Activity.RESULT_OK, returnData);

        getActivity().finish();
    }

    protected void unselectAllServers() {
        // Removing through a copy empties the list but keeps the same instance.
        List<TestNode> toRemove = new ArrayList<TestNode>();
        toRemove.addAll(mCurrentServersInfo);

        mCurrentServersInfo.removeAll(toRemove);
    }

    private void showDialogWithMessage(String message) {
        GenericDialogFragment.GenericDialogFragmentBuilder builder = new GenericDialogFragment.GenericDialogFragmentBuilder();
        builder.possitiveButtonText(getActivity().getText(android.R.string.ok).toString());
        builder.message(message);
        builder.build().show(getFragmentManager(), GenericDialogFragment.TAG);
    }

    private boolean showMaxNumberOfServersReachedMessageIfNeeded() {
        if (mCurrentServersInfo.size() < MAX_NUMBER_OF_SERVERS) {
            return false;
        }

        showDialogWithMessage(String.format(resProv.getString(ResourceConstants.server_test_map_max_servers_selected_reached),
                MAX_NUMBER_OF_SERVERS));
        return true;
    }

    private boolean showNoServerSelectedMessageIfNeeded() {
        if (mCurrentServersInfo.size() > 0) {
            return false;
        }

        // With an empty selection no result is set and the screen stays open.
        showDialogWithMessage(resProv.getString(ResourceConstants.server_test_map_subtitle));
        return true;
    }
}
