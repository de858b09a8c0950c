/*
 * Shows one fragment whose class name arrives in the launching intent's extras under
 * INTENT_EXTRA_FRAGMENT_NAME, with the screen kept on and the title bar hidden. onCreate
 * instantiates the fragment by reflection and passes it all the extras as arguments. onResume runs
 * any pending launch action through SmartifiActivity.
 */
package com.weldabex.cloudcheck.basictests.speedtest.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.common.main.SmartifiActivity;

/**
 * Hosts a fragment.
 */
public class SimpleFragmentContainerActivity extends FragmentActivity {

	public static final String INTENT_EXTRA_FRAGMENT_NAME = "INTENT_EXTRA_FRAGMENT_NAME";
	public static final String INTENT_EXTRA_FRAGMENT_TAG = "INTENT_EXTRA_FRAGMENT_TAG";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features have to be requested before setContentView, so this order matters.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_fragment_container);

		// After recreation the fragment manager restores the earlier fragment, so adding a new one
		// here would stack a duplicate.
		if (savedInstanceState == null) {
			try {
				// The named class needs a public no-argument constructor. Missing extras, an
				// unknown name or a class that is not a Fragment all end in the RuntimeException
				// below.
				Fragment fragment = (Fragment) Class.forName(getFragmentName()).newInstance();
				fragment.setArguments(getIntent().getExtras());
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.add(R.id.activity_fr_container_layout, fragment);
				transaction.commit();
			} catch (Exception e) {
				throw new RuntimeException("Error creating a fragment from its class name.", e);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// execute actions on resume
		SmartifiActivity.executeLaunchActionIfAny(this);
	}

	private String getFragmentName() throws PackageManager.NameNotFoundException {
		Bundle metaData = getIntent().getExtras();
		String fragmentName = metaData.getString(INTENT_EXTRA_FRAGMENT_NAME);
		return fragmentName;
	}

}
