/*
 * Builds the About screen: it shows a version label, renders the about text as HTML in a WebView
 * coloured from resources, and formats the website label with the current year. The website label
 * and a second logo open the browser. The about logo has a hidden gesture: holding it for
 * LONG_PRESS_TIME without leaving its bounds runs mLongPressedRunnable, which opens a password
 * dialog. A matching entry launches a container activity that hosts AdvancedSettingsFragment for a
 * result. For the HITRON flavor, the logos are swapped for co-branded drawables and any branding
 * description replaces the about text.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.ui.SimpleFragmentContainerActivity;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.cobranding.ui.AdvancedSettingsFragment;
import com.weldabex.cloudcheck.cobranding.ui.CoBrandingView;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.Flavor;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class AboutFragment extends Fragment  {
    public static final  String TAG = AboutFragment.class.getSimpleName();
    public static final String SLASH_CHAR = "/";
    /**
     * Hold time in milliseconds (5000, so five seconds) before the password dialog is offered.
     * Lifting the finger or dragging off the logo before then cancels it.
     */
    private static final long LONG_PRESS_TIME = 5000;
    /**
     * The value that cobrandingVerifyPass compares the dialog's text against.
     */
    public static final String COBRANDING_PASS = "123456";

    /**
     * Set in onCreateView. askCoBrandingPassword reads its dialog title and message through it,
     * which works because the long press can only start after onCreateView has attached the touch
     * listener.
     */
    private IResourceProvider respProv;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because no parent is passed, the root's layout_* attributes are not resolved against a
        // container at inflation time.
        final View view = inflater.inflate(R.layout.about_fragment, null);

        Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment();
        respProv = ResourceManager.getResourceProvider();

        // Show the current version of this app.
        try {
            Cloudcheck.APPLICATION.getApplicationVerisionWithoutBuildNumber();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        String version = "2.9.18" + " (" + 95 + ")";
        TextView versionTextView = (TextView) view.findViewById(R.id.text_version);
        versionTextView.setText(version);

        // Show content.
        final WebView webView = (WebView) view.findViewById(R.id.txt_cloudcheck_is);
        webView.setBackgroundColor(getResources().getColor(R.color.weldabex_white_background));
        String textAbout = getTextAbout();
        // Masking with 0xffffff drops the alpha byte, so %06X always prints six hex digits. For
        // example, opaque white 0xFFFFFFFF becomes FFFFFF, giving background-color:#FFFFFF.
        String summary = String.format("<body style=\"background-color:#%06X; color:#%06X;\">%s</body>",
                getResources().getColor(R.color.weldabex_white_background) & 0xffffff,
                getResources().getColor(R.color.weldabex_black) & 0xffffff,
                textAbout
        );
        // With a null base URL and a null history URL, the string is loaded directly as UTF-8
        // HTML.
        webView.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);

        // Show website URL.
        TextView weldabexURLTextView = (TextView) view.findViewById(R.id.about_weldabex_url);
        // The resource string is used as a format pattern with the current year as its only
        // argument. If the pattern has no placeholder, String.format ignores the extra argument
        // and shows the text unchanged.
        String urlWeldabex = ResourceManager.getResourceProvider().getString(ResourceConstants.weldabex);
        int dateNow = GregorianCalendar.getInstance().get(Calendar.YEAR);
        weldabexURLTextView.setText(
                String.format(
                    urlWeldabex,
                    dateNow
                )
        );
        weldabexURLTextView.setOnClickListener(mURLWeldabexClickListener);

        ImageView logoImg = (ImageView) view.findViewById(R.id.about_logo);
        // A touch listener is used instead of a click listener so the press duration can be timed;
        // see getCoBrandingClickListener.
        logoImg.setOnTouchListener(getCoBrandingClickListener());

        // The co-branding view is built and its container made visible only when the advanced
        // settings report that it should be shown for this activity.
        if(AdvancedSettingsFragment.shouldShowCobrandingView(getActivity())) {
            RelativeLayout cobrandingViewLayout = (RelativeLayout) view.findViewById(R.id.about_cobranding_container);
            CoBrandingView coBrandingView = new CoBrandingView(getActivity());
            cobrandingViewLayout.addView(coBrandingView);
            cobrandingViewLayout.setVisibility(View.VISIBLE);
        }

        // Show logo.
        ImageView weldabexLogoImg = (ImageView) view.findViewById(R.id.img_weldabex_logo);

        // For HITRON, the touch-enabled about logo gets the smartifi drawable, and the left logo
        // gets the cloudcheck icon and is made visible. The long-press gesture stays on the about
        // logo.
        if (Flavor.appFlavor() == Flavor.HITRON) {

            ImageView smartifiLogoImg = (ImageView) view.findViewById(R.id.about_left_logo);
            logoImg.setImageDrawable(getResources().getDrawable(R.drawable.cobranding_hitron_smartifi));
            smartifiLogoImg.setImageDrawable(getResources().getDrawable(R.drawable.cobranding_hitron_iconcloudcheck));
            smartifiLogoImg.setVisibility(View.VISIBLE);

        }

        // The website label and this logo share mURLWeldabexClickListener.
        weldabexLogoImg.setOnClickListener(mURLWeldabexClickListener);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the settings activity reports the screen again.
        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(),"AboutScreen", TAG);
    }

    /**
     * Starts from the cloudcheck_is resource HTML and returns it unchanged when there is no
     * branding description. For HITRON, branding replaces the whole text. Otherwise every
     * "</body>" becomes "%s</body>" and the text is then used as a format pattern. For example,
     * "<body>Text</body>" with branding "X" gives "<body>TextX</body>". If there is no "</body>",
     * there is no placeholder and the branding is dropped. Any other % sequence in the text is
     * also read as a format specifier.
     */
    private String getTextAbout() {
        IResourceProvider resourceManager = ResourceManager.getResourceProvider();
        String textAbout = resourceManager.getString(ResourceConstants.cloudcheck_is);
        final String branding = AdvancedSettingsFragment.ProviderModel.getCoBrandingDescription(getContext());
        if (branding != null) {
            if (Flavor.appFlavor() == Flavor.HITRON) {
                textAbout =  String.format("<body>%s</body>", branding);
            } else {
                textAbout = textAbout.replace("</body>", "%s</body>");
                textAbout = String.format(textAbout, branding);
            }
        }
        return textAbout;
    }

    /**
     * Shows a dialog with a masked text field. OK passes the text to cobrandingVerifyPass and then
     * hides the keyboard; Cancel only dismisses the dialog.
     */
    private void askCoBrandingPassword() {

        final EditText txtPassword = new EditText(getActivity());
        // Combining the text class with the password variation masks the typed characters.
        txtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        new AlertDialog.Builder(getActivity())
                .setTitle(respProv.getString(ResourceConstants.about_ask_cobranding_alert_title))
                .setMessage(
                    respProv.getString(ResourceConstants.about_ask_cobranding_alert_msg)
                )
                .setView(txtPassword)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String password = txtPassword.getText().toString();
                        // The field was created with getActivity(), so its context is the activity
                        // needed to launch the settings screen.
                        cobrandingVerifyPass((Activity)(txtPassword.getContext()), password);
                        hideKB();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) { }
        }).show();
    }

    /**
     * Does nothing when the fragment is detached or no view has focus, because the keyboard is
     * hidden using the focused view's window token.
     */
    private void hideKB() {
        if(getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * An exact, case-sensitive match starts SimpleFragmentContainerActivity, with extras carrying
     * AdvancedSettingsFragment's class name and tag. The launch goes through the activity, so the
     * result is delivered to the activity's onActivityResult rather than to this fragment.
     */
    private void cobrandingVerifyPass(Activity activity, String password) {

        if(password.equals(COBRANDING_PASS)) {
            android.content.Intent intent = new android.content.Intent(activity, SimpleFragmentContainerActivity.class);
            intent.putExtra(
                    "INTENT_EXTRA_FRAGMENT_NAME",
                    AdvancedSettingsFragment.class.getName()
            );
            intent.putExtra(
                    "INTENT_EXTRA_FRAGMENT_TAG",
                    AdvancedSettingsFragment.TAG
            );
            // Request code REQUEST_CODE_CO_BRANDING_DONE is what the activity's result handler sees
            // for this launch.
            activity.startActivityForResult(intent, AdvancedSettingsFragment.REQUEST_CODE_CO_BRANDING_DONE);
        } else {
            // The dialog has already closed, so another attempt needs another long press on the
            // logo.
            Toast.makeText(activity, "Bad password", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each call returns a new listener with its own bounds and Handler. Handler() binds to the
     * looper of the calling thread, which is the UI thread here in onCreateView.
     */
    private View.OnTouchListener getCoBrandingClickListener() {

        return new View.OnTouchListener() {

            // The view's bounds in parent coordinates, captured at ACTION_DOWN and used by
            // ACTION_MOVE.
            private Rect rect;
            private Handler handler = new Handler();

            @Override
            public boolean onTouch(final View view, final MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        rect = new Rect(
                            view.getLeft(),
                            view.getTop(),
                            view.getRight(),
                            view.getBottom()
                        );

                        // Returning true consumes ACTION_DOWN, which is what keeps the later MOVE
                        // and UP events coming to this listener.
                        handler.postDelayed(mLongPressedRunnable, LONG_PRESS_TIME);

                        return true;
                    case MotionEvent.ACTION_UP:
                        // A release before the delay cancels the dialog; after the runnable has
                        // run, removing it has no effect.
                        handler.removeCallbacks(mLongPressedRunnable);
                        return true;
                    // Touch coordinates are shifted into parent coordinates before the check.
                    // Example: a logo with left 100, top 50, right 300 and bottom 250, touched at
                    // x 250, gives 350. Since Rect.contains excludes the right edge 300, the press
                    // is cancelled.
                    case MotionEvent.ACTION_MOVE:
                        if (rect.contains(
                            view.getLeft() + (int) event.getX(),
                            view.getTop() + (int) event.getY()
                        )) {
                            // Still "in".
                            return false;
                        } else {
                            // Moved "out" of the ImageView.
                            handler.removeCallbacks(mLongPressedRunnable);
                            return true;
                        }
                    // Other actions, including ACTION_CANCEL, leave any scheduled runnable in
                    // place.
                    default:
                        break;
                }
                return false;
            }
        };

    }

    /**
     * A single shared instance, so removeCallbacks in the touch listener removes exactly the post
     * made at ACTION_DOWN.
     */
    private Runnable mLongPressedRunnable = new Runnable() {

        @Override
        public void run() {

            askCoBrandingPassword();

        }
    };

    /**
     * Opens a fixed web address with ACTION_VIEW, whatever text the website label shows.
     */
    private View.OnClickListener mURLWeldabexClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.company.example"));

            startActivity(browserIntent);
        }
    };

}
