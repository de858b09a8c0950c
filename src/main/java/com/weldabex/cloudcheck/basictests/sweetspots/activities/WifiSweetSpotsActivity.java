/*
 * Hosts one of several sweet-spot screens in a single activity. Each static show method packs a
 * Fragment class, and optionally an argument Bundle, into the launching Intent. onCreate then
 * instantiates that class reflectively and places it in the content frame. The saved-spots,
 * comparison and spots-set screens are started for a result, each with its own request code, while
 * the two settings screens are started without one. When a screen opened from here under
 * SHOW_SPOTS_SET returns data, this activity passes that data back to its own caller and closes.
 */
package com.weldabex.cloudcheck.basictests.sweetspots.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.HistoricalResultSpotsSet;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.ResultSpotsSetsComparison;
import com.weldabex.cloudcheck.basictests.sweetspots.fragments.CompareSpotsSetsFragment;
import com.weldabex.cloudcheck.basictests.sweetspots.fragments.SavedSpotsFragment;
import com.weldabex.cloudcheck.basictests.sweetspots.fragments.SpotsSetFragment;
import com.weldabex.cloudcheck.basictests.sweetspots.fragments.WifiMiscSettingsFragment;
import com.weldabex.cloudcheck.basictests.sweetspots.fragments.WifiSpotNamesSettingsFragment;
import com.weldabex.cloudcheck.cloudcheckmobileuisdk.R;

public class WifiSweetSpotsActivity extends FragmentActivity {
    /**
     * Request codes handed to startActivityForResult; the caller's onActivityResult receives them,
     * and this class itself checks only SHOW_SPOTS_SET.
     */
    private static final int SHOW_SAVED_SPOTS = 1;
    private static final int SHOW_COMPARE_SPOTS_SETS = 2;
    private static final int SHOW_SPOTS_SET = 3;

    /**
     * Intent extra keys: the first holds the Fragment Class, sent as a Serializable; the second
     * holds an optional Bundle that becomes the fragment's arguments.
     */
    private static final String CONTENT_FRAGMENT_CLASS = "CONTENT_FRAGMENT_CLASS";
    private static final String FRAGMENT_ARGUMENTS = "FRAGMENT_ARGUMENTS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_spots);

        // Every show method below puts CONTENT_FRAGMENT_CLASS, so this activity expects to be
        // started through one of them.
        Class<? extends Fragment> fragmentClass = (Class<? extends Fragment>) getIntent().getExtras().get(CONTENT_FRAGMENT_CLASS);
        Fragment fragment = null;
        try {
            // newInstance calls the class's accessible no-argument constructor. If it throws one
            // of the two exceptions caught below, nothing is committed and the frame stays empty.
            fragment = fragmentClass.newInstance();
            // getBundle yields null when no FRAGMENT_ARGUMENTS were put, as for the saved-spots
            // and both settings screens, so those fragments receive null arguments.
            fragment.setArguments(getIntent().getExtras().getBundle(FRAGMENT_ARGUMENTS));
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // replace removes whatever fragment already sits in the frame before adding the new
            // one.
            fragmentTransaction.replace(R.id.saved_spots_content_frame, fragment);
            fragmentTransaction.commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Keeps the display on for as long as this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only SHOW_SPOTS_SET results that carry non-null data are relayed. RESULT_OK is reported
        // whatever resultCode arrived, and every other result leaves this activity open.
        if (requestCode == SHOW_SPOTS_SET && data != null) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Opens the saved-spots list without fragment arguments; the caller later receives a result
     * under SHOW_SAVED_SPOTS.
     */
    public static void showSavedSpotsScreen(Activity activity) {
        Intent intent = new Intent(activity, WifiSweetSpotsActivity.class);
        intent.putExtra(CONTENT_FRAGMENT_CLASS, SavedSpotsFragment.class);
        activity.startActivityForResult(intent, SHOW_SAVED_SPOTS);
    }

    /**
     * The comparison travels as a Serializable under the key that CompareSpotsSetsFragment reads
     * in its onCreate.
     */
    public static void showCompareSpotsSets(Activity activity, ResultSpotsSetsComparison resultSpotsSetsComparison) {
        Intent intent = new Intent(activity, WifiSweetSpotsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(CompareSpotsSetsFragment.RESULT_SPOTS_SET_COMPARISON, resultSpotsSetsComparison);
        intent.putExtra(CONTENT_FRAGMENT_CLASS, CompareSpotsSetsFragment.class);
        intent.putExtra(FRAGMENT_ARGUMENTS, bundle);
        activity.startActivityForResult(intent, SHOW_COMPARE_SPOTS_SETS);
    }

    /**
     * When this is called from another instance of this activity, the request code SHOW_SPOTS_SET
     * makes that instance relay any returned data to its own caller and then finish.
     */
    public static void showSpotsSet(Activity activity, HistoricalResultSpotsSet spotsSet) {
        Intent intent = new Intent(activity, WifiSweetSpotsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SPOTS_SET", spotsSet);
        intent.putExtra(CONTENT_FRAGMENT_CLASS, SpotsSetFragment.class);
        intent.putExtra(FRAGMENT_ARGUMENTS, bundle);
        activity.startActivityForResult(intent, SHOW_SPOTS_SET);
    }

    /**
     * Both settings screens are started with startActivity, so no result comes back from them.
     */
    public static void showMiscScreen(Activity activity) {
        Intent intent = new Intent(activity, WifiSweetSpotsActivity.class);
        intent.putExtra(CONTENT_FRAGMENT_CLASS, WifiMiscSettingsFragment.class);
        activity.startActivity(intent);
    }

    public static void showSpotNamesSettingsScreen(Activity activity) {
        Intent intent = new Intent(activity, WifiSweetSpotsActivity.class);
        intent.putExtra(CONTENT_FRAGMENT_CLASS, WifiSpotNamesSettingsFragment.class);
        activity.startActivity(intent);
    }
}
