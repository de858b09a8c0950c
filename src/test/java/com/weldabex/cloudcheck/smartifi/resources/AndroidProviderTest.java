/*
 * Checks how AndroidProvider turns ResourceConstants into the app's strings. Some constants have a
 * switch case that names a different resource. Others fall back to the resource of the same name,
 * found at run time. The String-keyed form resolves to the same constant, and an unknown name
 * yields ResourceManager.QUESTION.
 */
package com.weldabex.cloudcheck.smartifi.resources;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidProviderTest {

    /**
     * Built over the Robolectric application so the app's real string resources resolve.
     */
    private final AndroidProvider provider = new AndroidProvider(RuntimeEnvironment.getApplication());

    @Test
    public void turnsConstantsIntoTheirTexts() {
        // a case of the switch that names another string resource
        assertEquals("Confirm password", provider.getString(ResourceConstants.re_enter_password));
        // no case: the string resource named like the constant is looked up at run time
        assertEquals("Checking Wi-Fi...", provider.getString(ResourceConstants.checking_wifi));
        // the String-keyed form goes through the same constant
        assertEquals("Checking Wi-Fi...", provider.getString("checking_wifi"));
    }

    @Test
    public void unknownNameGivesTheMissingMarker() {
        // A name with no matching constant returns the marker rather than throwing.
        assertEquals(ResourceManager.QUESTION, provider.getString("no_such_constant"));
    }
}
