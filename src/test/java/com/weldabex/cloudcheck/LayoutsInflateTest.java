package com.weldabex.cloudcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.weldabex.cloudcheck.smartifi.resources.AndroidProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // MeasureBar and RetestCloudcheckButton read their texts through the resource provider.
        ResourceManager.setResourceProvider(new AndroidProvider(app));
        // Views such as SpotLinearLayout need an Activity; SwitchCompat needs the AppCompat theme.
        Activity context = Robolectric.buildActivity(Activity.class).create().get();
        context.setTheme(R.style.AppTheme);
        LayoutInflater inflater = context.getLayoutInflater();

        // R.layout also holds the libraries' layouts; only the app's own (src/main/res) are checked.
        Set<String> own = new HashSet<>();
        for (String file : new File("src/main/res/layout").list()) {
            own.add(file.replace(".xml", ""));
        }
        List<String> failed = new ArrayList<>();
        int checked = 0;
        for (Field field : R.layout.class.getFields()) {
            if (!own.contains(field.getName())) {
                continue;
            }
            checked++;
            int id = field.getInt(null);
            try {
                if (isMerge(context, id)) {
                    // A <merge> layout is inflated into the custom view that holds it.
                    inflater.inflate(id, new FrameLayout(context), true);
                } else {
                    inflater.inflate(id, null);
                }
            } catch (RuntimeException e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failed.add(field.getName() + ": " + cause);
            }
        }
        assertEquals(own.size(), checked);
        assertTrue("layouts that fail to inflate:\n" + String.join("\n", failed), failed.isEmpty());
    }

    private static boolean isMerge(Context context, int id) throws Exception {
        try (XmlResourceParser parser = context.getResources().getLayout(id)) {
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                // skip to the root element
            }
            return "merge".equals(parser.getName());
        }
    }
}
