package com.weldabex.cloudcheck.basictests.speedtest.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.ContentDownloadResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.ContentSites;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.ContentSpeedTestResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.HealthCodes;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.HomeNetworkDiagnosticResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.basictests.speedtest.diagnostic.ContentDiagnosticInvoker;
import com.weldabex.cloudcheck.basictests.speedtest.ui.fragment.GenericDialogFragment.GenericDialogFragmentBuilder;
import com.weldabex.cloudcheck.basictests.speedtest.utils.ConnectionChecker;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.basictests.speedtest.utils.ImageDownloader;
import com.weldabex.cloudcheck.basictests.storage.BasicTestsStorageManager;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.ui.fragment.ConnectivityAwareFragment;
import com.weldabex.cloudcheck.common.utils.UIUtility;
import com.weldabex.cloudcheck.smartifi.IDiagnosticExecutionListener;
import com.weldabex.cloudcheck.smartifi.IDiagnosticExecutionListener.DiagnosticType;
import com.weldabex.cloudcheck.smartifi.IGenericDialogFragmentEventListener;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.ActionController.State;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;

public class ContentTestFragment extends ConnectivityAwareFragment implements IActionStatusListener<Bundle>, IGenericDialogFragmentEventListener, IDiagnosticFragmentListener, View.OnClickListener, ConnectionChecker.ConnectionCheckerListener {

  public static final String TAG = ContentTestFragment.class.getSimpleName();
  private IDiagnosticExecutionListener mListener;
  private IDiagnosticExecutionListener mPausedListener;

  private View mErrorMessageContainer;
  /**
   * Views
   */
  private TextView txtDownloadContentResult;
  private TextView txtContentHealth;
  private TextView txtCheckingContent;
  private View llHeadingDiagnostic;
  private ProgressBar pgUploadSpeed;

  private GenericDialogFragment mDialogFragment;

  private View mAdhocURLContainer;
  private TextView mAdhocURLTextView;
  private String mAdhocUrl;
  private ContentTestFragmentListener mContentTestListener;
  private ContentDiagnosticInvoker mInvoker; 

  private ImageView mContentIcon;

  public static ContentTestFragment newInstance(final IDiagnosticExecutionListener pListener) {
    ContentTestFragment fragment = new ContentTestFragment();
    // The listener is held in a field rather than in the fragment arguments.
    fragment.mListener = pListener;
    return fragment;
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public View onCreateView(final LayoutInflater pInflater, final ViewGroup pContainer,
      final Bundle pSavedInstanceState) {
    View contentView;
    DiagnosticResultsFragment resFragment = getResultsFragment();
    // When the test is not online, or the internet is unavailable, the disabled layout is built
    // instead. Building it also reports an empty content result so the diagnostic sequence can
    // continue.
    if (!isOnlineTest() || (resFragment != null && resFragment.getBasicTestType() == DiagnosticResultsFragment.BasicTestType.INTERNET_UNAVAILABLE)) {
        contentView = setupDisableFragment(pInflater, pContainer);
        return contentView;
    }
      contentView = pInflater.inflate(R.layout.content_test_fragment, pContainer, false);
      return contentView;
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public void onViewCreated(final View pView, final Bundle pSavedInstanceState) {
    super.onViewCreated(pView, pSavedInstanceState);
    txtDownloadContentResult = (TextView) pView.findViewById(R.id.txt_content_speed_result);
    txtContentHealth = (TextView) pView.findViewById(R.id.txt_youtube_health);
    llHeadingDiagnostic = pView.findViewById(R.id.rl_heading_diagnostic);
    mErrorMessageContainer = pView.findViewById(R.id.speed_test_error_container);
    TextView errTextView = (TextView) pView.findViewById(R.id.speed_test_error_txt);
    errTextView.setText(resProv.getString(ResourceConstants.speed_test_step_error_message));
    // the text explaining to the subscriber that he can specify custom URL.
    mAdhocURLContainer = pView.findViewById(R.id.content_adhoc_url_container);
    // the content icon.
    mContentIcon = (ImageView) pView.findViewById(R.id.iv_content_icon);

    pgUploadSpeed = (ProgressBar) pView.findViewById(R.id.pg_upload_speed);
    // the text view showing the current URL. and the user button opening up the view to set the
    // URL.
    mAdhocURLTextView = (TextView) pView.findViewById(R.id.content_adhoc_url_textview);
    if (mAdhocURLTextView != null) {
        mAdhocURLTextView.setOnClickListener(this);
    }
    txtCheckingContent = (TextView) pView.findViewById(R.id.txt_checking_content);
    // Both views are optional in the layout, so each one is checked before its text is set.
    if (resProv != null && txtCheckingContent != null) {
        txtCheckingContent.setText(resProv.getString(ResourceConstants.checking_content));
    }
    if (resProv != null && mAdhocURLTextView != null) {
        mAdhocURLTextView.setText(resProv.getString(ResourceConstants.content_url_adhoc_title));
    }
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (mPausedListener != null) {
        mListener = mPausedListener;
        mPausedListener = null;
    }
    DiagnosticResultsFragment resFragment = getResultsFragment();
    if (isOnlineTest() && (resFragment == null || resFragment.getBasicTestType() != DiagnosticResultsFragment.BasicTestType.INTERNET_UNAVAILABLE)) {
        // The listener is registered before startDiagnostic so that a quick STATE_DONE or
        // STATE_ERROR is not missed.
        ActionController.INSTANCE.registerListener(this, MonitoredAction.ACTION_SERVER_CONTENT_DIAGNOSTIC);
        boolean isExecuted = false;
        if (resFragment != null) {
            // This is read before startDiagnostic can run. It is used only when the test is not
            // connected, to redraw the stored result instead of re-running.
            isExecuted = resFragment.hasContentDiagnosticBeenExecuted();
            resFragment.addListener(this);
        }
        updateStateFromDetection();
        if (isConnectedAfterDetection()) {
            // The favicon is loaded from the site root of the content site that is about to be
            // tested.
            ImageDownloader.imageFromUrl(getContentSites().getUrl() + "/favicon.ico", R.drawable.content_favicon_placeholder, mContentIcon);
            startDiagnostic();
        } else if (isExecuted) {
            populateFromPreviousExecution();
        }
    }
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public void onPause() {
    super.onPause();
    ActionController.INSTANCE.unregisterListener(this);
    DiagnosticResultsFragment resFragment = getResultsFragment();
    if (resFragment != null) {
        resFragment.removeListener(this);
    }
    if (mInvoker != null) {
      mInvoker.stop();
    }
    // After this, late diagnostic callbacks are still saved to the results fragment but no longer
    // reported to the execution listener until the fragment resumes.
    mPausedListener = mListener;
    mListener = null;
  }

    /**
     * Start execution the content diagnostic
     */
    private void startDiagnostic() {
        BaseCloudcheckLogger.info(TAG, "ContentTestFragment#startDiagnostic()");
        ContentSites adhocContentSites = getContentSites();
        Bundle diagnosticExtras = new Bundle();
        // The site is passed under "CONTENT_SITE_PARAM", and the result comes back under
        // "CONTENT_DOWNLOAD" in actionStatusChange.
        diagnosticExtras.putSerializable("CONTENT_SITE_PARAM", adhocContentSites);
        // These views are hidden and the progress bar is shown so that a re-run starts from a
        // clean display.
        txtDownloadContentResult.setVisibility(View.GONE);
        mErrorMessageContainer.setVisibility(View.GONE);
        mAdhocURLContainer.setVisibility(View.GONE);
        pgUploadSpeed.setVisibility(View.VISIBLE);
        mInvoker = new ContentDiagnosticInvoker(getActivity(), diagnosticExtras);
        mInvoker.execute();
        GoogleAnalyticsWrapper ga = GoogleAnalyticsWrapper.getInstance(getActivity());
        ga.sendEvent("UserBehavior", "CCTestScreen-ContentTest", null, 1L);
    }

    /**
     * Callback called after content diagnostics ended.
     * 
     * {@inheritDoc}.
     */
    @Override
    public void actionStatusChange(final MonitoredAction pServerType, final State pCurrentState, final Bundle pResultData) {

        if (pResultData != null && pCurrentState != null) {
            switch (pCurrentState) {
            case STATE_DONE:
                ContentDownloadResult downloadRes = (ContentDownloadResult) pResultData.getSerializable("CONTENT_DOWNLOAD");
                // The adjusted speed starts out as the actual measured speed.
                downloadRes.setSpeedAdjusted((float)downloadRes.getActualSpeed());
                processContentDownloadResult(downloadRes, true);
                notifyContentResultReceived(downloadRes);
                // The raw Bundle is stored in the results fragment before the execution listener
                // is told the diagnostic is over.
                saveDiagnosticData(DiagnosticType.CONTENT, pResultData);
                if (mListener != null) {
                    mListener.onDiagnosticOver(DiagnosticType.CONTENT, pResultData);
                }
                break;
            case STATE_ERROR:
                handleDiagnosticError(pResultData);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Save the results received from speed test to the results fragment.
     * @param pErrorDiagnosticType relevant diagnostic type
     * @param pDiagnosticResult result diagnostic data
     */
    private void saveDiagnosticData(DiagnosticType pErrorDiagnosticType, Bundle pDiagnosticResult) {
        DiagnosticResultsFragment resFragment = getResultsFragment();
        if (resFragment != null) {
            resFragment.putDiagnosticResults(pErrorDiagnosticType, pDiagnosticResult);
        }
    }

    /**
     * Process received download results and displays the results to the user.
     * @param pDownloadRes results received from the diagnostic
     * @param pAnimate indicates if any views need to be animated
     */
    private void processContentDownloadResult(final ContentDownloadResult pDownloadRes, final boolean pAnimate) {
        // This runs before the null check because adjustContentSpeedValue tolerates a null result
        // itself.
        adjustContentSpeedValue(pDownloadRes);
        // A null result leaves the progress bar and result text unchanged.
        if (pDownloadRes != null) {
            double finalSpeedMB = pDownloadRes.getSpeedInMBPS();
            // Speeds below 0.01 Mbps would show as 0.00 after two-decimal formatting, so they are
            // shown as "ND" instead.
            if (finalSpeedMB >= 0.01) {
                String downloadSpeedStr = UIUtility.formatDoubleTotwoDecimal(finalSpeedMB);
                String formattedDownLoadSpeedStr = String.format(resProv.getString(ResourceConstants.megabits_per_second), downloadSpeedStr);
                txtDownloadContentResult.setText(formattedDownLoadSpeedStr);
            } else {
                txtDownloadContentResult.setText("ND");
            }
            if (pAnimate) {
                UIUtility.animateFadeInAndFadeOut(pgUploadSpeed, txtDownloadContentResult);
            } else {
                pgUploadSpeed.setVisibility(View.GONE);
                txtDownloadContentResult.setVisibility(View.VISIBLE);
            }
            txtCheckingContent.setText(resProv.getString(ResourceConstants.content));
        }
    }

    /**
     * Notify the DiagnosticResultsFragment which is aggregating data of the downloaded content.
     * @param pDownloadRes downloaded content result
     */
    private void notifyContentResultReceived(ContentDownloadResult pDownloadRes) {
        DiagnosticResultsFragment resFragment = getResultsFragment();
        if (resFragment != null) {
            resFragment.setContentDownloadRsult(pDownloadRes);
        }
    }

    /**
     * Handler the error that occurred while running the diagnostic.
     * @param pResultData result data
     */
    private void handleDiagnosticError(Bundle pResultData) {
        // Unlike STATE_DONE, the adjusted speed is not reset here, so any value already in the
        // result is kept unless adjustContentSpeedValue overwrites it.
        ContentDownloadResult downloadRes = (ContentDownloadResult) pResultData.getSerializable("CONTENT_DOWNLOAD");
        processContentDownloadResult(downloadRes, true);
        notifyContentResultReceived(downloadRes);
        // The processed result, including any adjusted speed, is written back under the same key
        // so the saved Bundle holds the adjusted object.
        pResultData.putSerializable("CONTENT_DOWNLOAD", downloadRes);
        saveDiagnosticData(DiagnosticType.CONTENT, pResultData);
        if (mListener != null) {
          mListener.onDiagnosticOver(DiagnosticType.CONTENT, pResultData);
        }
    }

    /**
     * Dismisses the ad hoc URL dialog when the network is lost.
     *
     * {@inheritDoc}.
     */
    @Override
    protected void connectionStateChanged() {
        // Only a lost connection matters here. The URL dialog is dismissed because reachability
        // cannot be checked offline.
        if (!isConnectedFromBroadcast()) {
            if (mDialogFragment != null) {
                mDialogFragment.dismiss();
                mDialogFragment = null;
            }
        }
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void onNeutralButtonClicked() {
        if (mListener != null) {
          mListener.onDiagnosticFailed(DiagnosticType.CONTENT);
        }
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void onNegativeButtonClicked() {
        // in this case, we just close the dialog.
        hideKeyboard();
        // Clearing the dialog reference makes the next positive click open a fresh edit dialog.
        // Clearing mAdhocUrl discards the typed text.
        mDialogFragment = null;
        mAdhocUrl = null;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void onPositiveButtonClicked() {
        // This callback is shared by the URL-edit dialog and the informational dialogs. A null
        // mDialogFragment means the OK came from an "invalid" or "unreachable" dialog, so the edit
        // dialog is reopened.
        if (mDialogFragment == null) {
            // no ad hoc URL dialog is open, so we open it to let the subscriber edit the url.
            showAdhocUrlDialog();
        } else {
            // hideKeyboard reads mDialogFragment, so it must run before the field is set to null.
            hideKeyboard();
            mAdhocUrl = mDialogFragment.getEditText().getText().toString().trim();
            mDialogFragment = null;
            String adhocUrl = mAdhocUrl;
            // Empty input is left unprefixed, so URLUtil.isValidUrl rejects it and the invalid-URL
            // dialog is shown.
            if (!adhocUrl.isEmpty()) {
                // We add http:// if not provided by the subscriber.
                if (!adhocUrl.startsWith("http://") && !adhocUrl.startsWith("https://")) {
                    adhocUrl = "http://" + adhocUrl;
                }
            }
            if (URLUtil.isValidUrl(adhocUrl)) {
                // we verify if the URL is reachable, displaying a dialog as it might take time.
                DialogFragment progressDialog = ProgressDialogFragment.newInstance(resProv.getString(ResourceConstants.content_url_checking_reachability));
                // The progress dialog is not cancelable. It is removed by tag in
                // reachabilityResult once ConnectionChecker answers.
                progressDialog.setCancelable(false);
                progressDialog.show(getFragmentManager(), ProgressDialogFragment.TAG);
                ConnectionChecker.isUrlReachable(adhocUrl, this);
            } else {
                // otherwise we open dialog telling the subscriber that the url is not valid.
                GenericDialogFragmentBuilder builder = new GenericDialogFragmentBuilder();
                builder.possitiveButtonText(getActivity().getText(android.R.string.ok).toString());
                builder.eventListener(this);
                builder.message(resProv.getString(ResourceConstants.content_url_invalid));
                DialogFragment dialog = builder.build();
                dialog.show(getFragmentManager(), GenericDialogFragment.TAG);
            }
        }
    }

    /**
     * Get the diagnostic results fragment.
     * @return diagnostic results fragment
     */
    private DiagnosticResultsFragment getResultsFragment() {
        // The results fragment is looked up by tag on every call rather than cached, and any
        // caller must handle a null result.
        FragmentManager fm = getFragmentManager();
        DiagnosticResultsFragment resFragment = (DiagnosticResultsFragment) fm.findFragmentByTag(DiagnosticResultsFragment.TAG);
        return resFragment;
    }

    /**
     * Populate the views of the fragment with the results values collected from a previous
     * execution of this diagnostic.
     */
    private void populateFromPreviousExecution() {
        DiagnosticResultsFragment resFragment = getResultsFragment();
        if (resFragment != null) {
            BaseCloudcheckLogger.info(TAG, "ContentTestFragment#populateFromPreviousExecution()");
            ContentDownloadResult downloadRes = resFragment.getContentDownloadResult();
            // Passing false skips the fade animation when restoring a previous run.
            processContentDownloadResult(downloadRes, false);
            populateContentHealth(resFragment);
        }
    }

    /**
     * Callback defined in the interface IDiagnosticFragmentListener which is invoked once
     * diagnostic results are received by the DiagnosticResultsFragment.
     */
    @Override
    public void onDiagnosticresultReceived() {
        DiagnosticResultsFragment resFragment = getResultsFragment();
        if (resFragment != null) {
            populateContentHealth(resFragment);
        }
    }

    /**
     * Update the state of the view with health data requiring calculation of the final
     * results.
     * @param pResFragment the instance of the DiagnosticResultsFragment. This is verified
     * to be not null before invoke.
     */
    private void populateContentHealth(DiagnosticResultsFragment pResFragment) {
        // Health is shown only once the overall result exists. Until then
        // onDiagnosticresultReceived calls this again as results arrive.
        if (pResFragment.isOverallResultAvailable()) {
            ResourceConstants titleID;
            int backGroundId;
            // Only the first content speed result is used for health.
            ContentSpeedTestResult speedTestRes = pResFragment.getContentSpeedResult(0);
            if (speedTestRes != null) {
                ContentDownloadResult downloadRes = pResFragment.getContentDownloadResult();
                // A successful download with a health code gives the health status to display.
                if (downloadRes != null && downloadRes.isSuccess() && speedTestRes.getHealthCode() != null) {
                    HealthCodes healthCode = HealthCodes.getFromName(speedTestRes.getHealthCode());
                    backGroundId = UIUtility.getWifiHealthColorCode(healthCode);
                    titleID = UIUtility.getWifiHealthTextCode(healthCode);
                } else {
                    backGroundId = R.drawable.rounded_diagnostic_result_error;
                    titleID = ResourceConstants.speed_test_step_error_title;
                    // we display the error message since we don't get a result from the content download
                    mErrorMessageContainer.setVisibility(View.VISIBLE);
                }
                txtContentHealth.setText(resProv.getString(titleID));
                txtContentHealth.setVisibility(View.VISIBLE);
                llHeadingDiagnostic.setBackgroundResource(backGroundId);
                // The URL line with its icon is shown only after health is displayed, so the user
                // changes the site only after a result exists.
                displayAdhocURL();
            }
        }
    }

    /**
     * Adjust the measured speed of the content download site by taking into account the average
     * WiFi speed and the speed of the broadband (take the lowest of the 3 values).
     *
     * @param pResult the result downloaded from the site
     */
    private void adjustContentSpeedValue(ContentDownloadResult pResult) {
        DiagnosticResultsFragment resFragment = getResultsFragment();
        SpeedTestResult broadbandRes = null;
        HomeNetworkDiagnosticResult wifiRes = null;
        if (resFragment != null) {
            Bundle wifiBundle = resFragment.getDataForDiagnostic(DiagnosticType.WIFI);
            if (wifiBundle != null) {
                wifiRes = (HomeNetworkDiagnosticResult) wifiBundle.getSerializable("HOME_NETWORK_DIAGNOSTIC_RESULT");
            }
            Bundle speedBundle = resFragment.getDataForDiagnostic(DiagnosticType.BROADBAND);
            if (speedBundle != null) {
                broadbandRes = (SpeedTestResult) speedBundle.getSerializable("SPEED_RESULT");
            }
        }
        // The speed is adjusted only when both the WiFi and broadband results are stored.
        // Otherwise the adjusted value stays as set before this call.
        if (pResult != null && wifiRes != null && broadbandRes != null) {
            double bpsValueAVGWiFiSpeed = wifiRes.getAverageActualSpeedResult();
            // A downstream speed of zero or less counts as not measured, so the broadband leg is
            // left at Double.MAX_VALUE and never becomes the minimum.
            double bpsValueAVGBroadbandSpeed = Double.MAX_VALUE;
            if (broadbandRes.getDsSpeed() > 0) {
                bpsValueAVGBroadbandSpeed = broadbandRes.getDsSpeed();
            }
            // The cast of Double.MAX_VALUE to float gives positive infinity, which Math.min still
            // treats as larger than any real speed. For example, WiFi 40,000,000 with broadband 0
            // gives 40,000,000.
            float bpsValueMath = Math.min((float)bpsValueAVGWiFiSpeed, (float)bpsValueAVGBroadbandSpeed);
            // The adjusted speed is the lowest of the three speeds. For example, actual
            // 25,000,000, WiFi 40,000,000 and broadband 30,000,000 give 25,000,000.
            float adjustedSpeedInBPS = Math.min((float)pResult.getActualSpeed(), bpsValueMath);
            pResult.setSpeedAdjusted(adjustedSpeedInBPS);
        }
    }


    @Override
    public void onStopDiagnostic() {
        ActionController.INSTANCE.unregisterListener(this);
        DiagnosticResultsFragment resFragment = getResultsFragment();
        if (resFragment != null) {
            resFragment.removeListener(this);
        }
        if (mInvoker != null) {
          mInvoker.stop();
        }
        mListener = null;
        mPausedListener = null;
    }

    @Override
    public void onClick(final View pV) {
        if (pV.getId() == mAdhocURLTextView.getId()) {
            DiagnosticResultsFragment resFragment = getResultsFragment();
            // Changing the URL is allowed only after every diagnostic has run, so an ad hoc re-run
            // never overlaps a test in progress.
            if (resFragment != null && resFragment.hasAllDiagnosticsBeenExecuted()) {
              showAdhocUrlDialog();
            }
        }
    }

    /**
     * In case we view needs t send some events to the container of the fragments.
     *
     * @param pContentTestFragmentListener the listener which will get notified when the appropriate event is sent.
     */
    public void setContentTestFragmentListener(final ContentTestFragmentListener pContentTestFragmentListener) {
        this.mContentTestListener = pContentTestFragmentListener;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void reachabilityResult(final String pUrl, final boolean pIsReachable) {
        // The progress dialog shown in onPositiveButtonClicked is removed before either outcome is
        // handled.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment fragment = getFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG);
        transaction.remove(fragment);
        transaction.commit();
        if (pIsReachable) {
            // The pending URL is cleared and the re-run goes through the container listener, which
            // supplies the ad hoc site back through getAdhocContentSites.
            mAdhocUrl = null;
            // we set up the Content sites to send to the diagnostic.
            ContentSites adhocContentSites = new ContentSites();
            adhocContentSites.setCdnEnabled(true);
            adhocContentSites.setUrl(pUrl);
            // now we tell the test controller to re-run the content test.
            mContentTestListener.runTestAgainWithContentSites(adhocContentSites);
        } else {
            // we show dialog telling that the URL is not reachable.
            GenericDialogFragmentBuilder builder = new GenericDialogFragmentBuilder();
            builder.eventListener(this);
            builder.possitiveButtonText(getString(android.R.string.ok));
            builder.message(resProv.getString(ResourceConstants.content_url_unreachable));
            DialogFragment dialog = builder.build();
            // The dialog is not cancelable, so it can only be closed with OK, which reopens the
            // URL-edit dialog through onPositiveButtonClicked.
            dialog.setCancelable(false);
            dialog.show(getFragmentManager(), GenericDialogFragment.TAG);
        }
    }

    /**
     * Display a dialog where the subscriber can choose another non-default site to monitor the
     * broadband speed for performances tests.
     */
    private void showAdhocUrlDialog() {
        // we display a dialog asking for another URL.
        GenericDialogFragmentBuilder builder = new GenericDialogFragmentBuilder();
        builder.eventListener(this);
        builder.negativeButtonText(getString(android.R.string.cancel));
        builder.possitiveButtonText(getString(android.R.string.ok));
        builder.title(resProv.getString(ResourceConstants.content_url_title));
        builder.editTextHint(resProv.getString(ResourceConstants.content_url_hint));
        builder.editTextInputType(InputType.TYPE_TEXT_VARIATION_URI);
        // The dialog is prefilled with the URL of the last tested site. This is null when no
        // content result exists.
        builder.message(getContentSiteUrlFromResult());
        mDialogFragment = builder.build();
        mDialogFragment.show(getFragmentManager(), GenericDialogFragment.TAG);
        // by default we try to show the keyboard.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly by hideKeyboard.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * @return The content site used for the monitoring, either set from the diagnostic, or a
     *         default one.
     */
    private ContentSites getContentSites() {
        // Check first if we have an adhoc URL to use.
        ContentSites adhocContentSites = mContentTestListener.getAdhocContentSites();
        if (adhocContentSites == null) {
            // no, so we get the default configured URL.
            adhocContentSites = BasicTestsStorageManager.getEnabledContentSite(getActivity());
        }
        return adhocContentSites;
    }
    
    /**
     * Obtains the URL related to the content diagnostic that was executed.
     * @return content site URL.
     */
    public String getContentSiteUrlFromResult() {
        DiagnosticResultsFragment resFragment = getResultsFragment();
        if (resFragment != null) {
            ContentSpeedTestResult testResult = resFragment.getContentSpeedResult(0);
            if (testResult != null) {
                return testResult.getUrl();
            }
        }
        return null;
    }

    /**
     * Obtains the URL of the tested content site, or the configured one when no content test
     * result exists, and displays it with its icon in mAdhocURLTextView.
     */
    public void displayAdhocURL() {
        DiagnosticResultsFragment resFragment = getResultsFragment();
        // This uses the same online and internet-available condition as onResume and onCreateView.
        if (isOnlineTest() && (resFragment == null || resFragment.getBasicTestType() != DiagnosticResultsFragment.BasicTestType.INTERNET_UNAVAILABLE)) {
            mAdhocURLContainer.setVisibility(View.VISIBLE);
            String host = getContentSiteUrlFromResult();
            // When no content result exists, the configured site URL is shown instead.
            if (host == null) {
                host = getContentSites().getUrl();
            }
            ImageDownloader.imageFromUrl(host + "/favicon.ico", R.drawable.content_favicon_placeholder, mContentIcon);
            mAdhocURLTextView.setText(host);
        }
    }

    /**
     * Hides the keyboard.
     */
    private void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                IBinder ibinder = mDialogFragment.getEditText().getWindowToken();
                imm.hideSoftInputFromWindow(ibinder, 0);
            }
        }
    }

    /**
     * Creates a disabled Basic Test fragment.
     *
     * @param pInflater a reference to the LayoutInflater object, that we can use to inflate our own
     *            view.
     * @param pContainer a reference to the container in which we will put our fragment.
     * @return the inflated fragment.
     */
    private View setupDisableFragment(final LayoutInflater pInflater, final ViewGroup pContainer) {
        View view = pInflater.inflate(R.layout.disable_basic_test_fragment, pContainer, false);
        ImageView ivTestIcon = (ImageView) view.findViewById(R.id.iv_test_icon);
        ivTestIcon.setImageResource(R.drawable.icon_content_test);
        TextView txtCheckingContent =
               (TextView) view.findViewById(R.id.txt_checking_test_disabled);
        txtCheckingContent.setText(resProv.getString(ResourceConstants.content));

        TextView txtTestDisabledMsg =
                (TextView) view.findViewById(R.id.txt_test_disabled_message);
        txtTestDisabledMsg.setText(resProv.getString(ResourceConstants.couldnt_connect));

        // An empty ContentDownloadResult and an empty Bundle mark the content test as over without
        // data, so whatever waits on onDiagnosticOver is not left hanging.
        this.notifyContentResultReceived(new ContentDownloadResult());
        if (mListener != null) {
            mListener.onDiagnosticOver(IDiagnosticExecutionListener.DiagnosticType.CONTENT, new Bundle());
        }
        return view;
    }

    /**
     * Determines if the current test is of ONLINE type.
     * @return true if this is an online test
     */
    private boolean isOnlineTest() {
        // With no results fragment present, the test is treated as ONLINE.
        DiagnosticResultsFragment.BasicTestType falseType = DiagnosticResultsFragment.BasicTestType.ONLINE;
        DiagnosticResultsFragment resFragment = getResultsFragment();
        if (resFragment != null) {
            falseType = resFragment.getBasicTestType();
        }
        return falseType == DiagnosticResultsFragment.BasicTestType.ONLINE;
    }

    /**
     * Interface used to notify the container of this fragment that a specific event occurred.
     */
    public interface ContentTestFragmentListener {
        /**
         * Receive the information that we need to restart the test against a subscriber defined
         * site.
         *
         * @param pAdhocUrl the Server configuration for the performance test configured by the user.
         */
        void runTestAgainWithContentSites(ContentSites pAdhocUrl);

        /**
         * @return the adhoc ContentSites if exist, otherwise NULL.
         */
        ContentSites getAdhocContentSites();
    }

}
