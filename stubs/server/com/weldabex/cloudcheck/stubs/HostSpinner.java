// The host's Spinner (not a stand-in): Robolectric's own AbsSpinner shadow calls onItemSelected at once from setSelection;
// a device calls it on the next layout. This shadow takes its place and keeps AbsSpinner's own code, whose layout calls it.
package com.weldabex.cloudcheck.stubs;

import android.widget.AbsSpinner;
import android.widget.SpinnerAdapter;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

/** Named in robolectric.properties (shadows=), so the tests and the start both use it. */
@Implements(AbsSpinner.class)
public class HostSpinner extends ShadowAdapterView<SpinnerAdapter> {
}
