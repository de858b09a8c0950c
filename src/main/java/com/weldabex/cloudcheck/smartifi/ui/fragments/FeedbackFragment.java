/*
 * Collects a rating of the experience (good, average or poor) and free text, and sends them as a
 * mail draft through the system chooser. Every change is written to preferences at once, and
 * onCreateView reads the answers back, so a rebuilt screen shows the same answers.
 * updateDoneButton runs after each change and keeps Done disabled while both answers are empty.
 * Done hands the answers to sendFeedback; Cancel deletes both stored answers and asks for the
 * settings screen.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.BaseStoreManager;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;

/**
 * Feedback screen of the settings section: how the user feels about the experience and any
 * additional feedback, sent through the user's mail app. The settings activity builds a new
 * instance on every resume, so the answers are kept in preferences ("feel_experience",
 * "additional_feedback") until a drawer tap or Cancel clears them.
 */
public class FeedbackFragment extends Fragment {

    public static final String TAG = FeedbackFragment.class.getSimpleName();
    /**
     * Holds the checked list position, not the text, so its value is an index into EXPERIENCES.
     */
    private static final String FEEL_EXPERIENCE = "feel_experience";
    private static final String ADDITIONAL_FEEDBACK = "additional_feedback";
    /**
     * The order matters: a stored FEEL_EXPERIENCE of 0 means the first entry, 1 the second and 2
     * the third. Reordering this array changes the meaning of answers already saved.
     */
    private static final ResourceConstants[] EXPERIENCES = {
            ResourceConstants.wifi_health_good, ResourceConstants.wifi_health_average, ResourceConstants.wifi_health_poor};

    private ListView lvExperience;
    private EditText edtAdditionalFeedback;
    private Button btnDone;

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final IResourceProvider rp = ResourceManager.getResourceProvider();
        final BaseStoreManager store = Cloudcheck.APPLICATION.getStoreManager();
        View view = inflater.inflate(R.layout.rate_connection_quality_fragment, container, false);

        String[] experiences = new String[EXPERIENCES.length];
        for (int i = 0; i < EXPERIENCES.length; i++) {
            experiences[i] = rp.getString(EXPERIENCES[i]);
        }
        lvExperience = (ListView) view.findViewById(R.id.lv_feedback);
        lvExperience.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvExperience.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, experiences));
        // INVALID_POSITION (-1) is the default when nothing was stored, and then no row is
        // checked.
        int feelExperience = store.getIntegerFromPreference(FEEL_EXPERIENCE, ListView.INVALID_POSITION);
        if (feelExperience != ListView.INVALID_POSITION) {
            lvExperience.setItemChecked(feelExperience, true);
        }
        lvExperience.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // In single-choice mode the list checks the tapped row itself; only the position
                // is saved here.
                store.saveIntegerInPreference(FEEL_EXPERIENCE, position);
                updateDoneButton();
            }
        });

        edtAdditionalFeedback = (EditText) view.findViewById(R.id.edt_feedback_reason);
        edtAdditionalFeedback.setHint(rp.getString(ResourceConstants.please_explain));
        // The stored text is set before the watcher is added. Restoring it therefore neither
        // writes it back nor calls updateDoneButton while btnDone is still unassigned.
        edtAdditionalFeedback.setText(store.getStringFromPreferences(ADDITIONAL_FEEDBACK, ""));
        edtAdditionalFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for every edit, so the preference always holds the full current text;
                // clearing the field stores an empty string.
                store.saveStringInPreferences(ADDITIONAL_FEEDBACK, s.toString());
                updateDoneButton();
            }
        });

        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel_feedback);
        btnCancel.setText(rp.getString(ResourceConstants.cancel));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both answers are dropped before leaving, so the next visit starts empty.
                store.removeFromPreferences(FEEL_EXPERIENCE);
                store.removeFromPreferences(ADDITIONAL_FEEDBACK);
                LocalBroadcastNotify.notifyUIAction(new Parameters(UISections.SETTINGS, UIActions.SHOW_SETTINGS_SCREEN));
            }
        });

        btnDone = (Button) view.findViewById(R.id.btn_done_feedback);
        btnDone.setText(rp.getString(ResourceConstants.done));
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
        // Sets the initial state from the restored answers, e.g. Done is disabled when no position
        // was stored and the text is empty.
        updateDoneButton();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseCloudcheckLogger.debug(TAG, "onResume");
        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "FeedbackScreen", TAG);
    }

    /**
     * Done needs an answer: a chosen experience or some text.
     */
    private void updateDoneButton() {
        // Example: no row checked and empty text disables Done; a checked row alone, or a single
        // typed character, enables it.
        btnDone.setEnabled(lvExperience.getCheckedItemPosition() != ListView.INVALID_POSITION
                || edtAdditionalFeedback.getText().length() != 0);
    }

    /**
     * Builds the body from the checked row's text, a blank line, then the typed text. With the
     * second entry chosen and "slow at night" typed, the body is that entry's text, two newlines,
     * then "slow at night"; with no row checked it is the text alone. Sending leaves the stored
     * answers in place.
     */
    private void sendFeedback() {
        final IResourceProvider rp = ResourceManager.getResourceProvider();
        int position = lvExperience.getCheckedItemPosition();
        StringBuilder body = new StringBuilder();
        if (position != ListView.INVALID_POSITION) {
            body.append(lvExperience.getItemAtPosition(position)).append("\n\n");
        }
        body.append(edtAdditionalFeedback.getText());

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle mail messages; only the
        // subject and the body are filled in.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, rp.getString(ResourceConstants.feedback));
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        BaseCloudcheckLogger.info(TAG, "Sending feedback.");
        startActivity(Intent.createChooser(intent, rp.getString(ResourceConstants.feedback)));
    }
}
