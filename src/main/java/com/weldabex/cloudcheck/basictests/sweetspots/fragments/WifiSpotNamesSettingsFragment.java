/*
 * Shows the stored spot name suggestions as newline-separated text and lets the user edit, sort,
 * save or share them. The flag mIsEditing drives the mode: toggleEditing flips it, and updateUI
 * sets focusability, button titles, icons and colors to match. The left button edits or cancels,
 * and the right button saves or shares. Entering edit mode snapshots the text in
 * mStringBeforeEdit, and leaving it restores that snapshot, so leaving without saving reverts the
 * text. An editor action listener rewrites Enter presses so that each one leaves a single empty
 * line at the cursor.
 */
package com.weldabex.cloudcheck.basictests.sweetspots.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.basictests.sweetspots.views.ActionBarView;
import com.weldabex.cloudcheck.basictests.sweetspots.views.WifiSweetSpotsNamesEditText;
import com.weldabex.cloudcheck.cloudcheckmobileuisdk.R;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class WifiSpotNamesSettingsFragment extends Fragment {

	private WifiSweetSpotsNamesEditText mSpotNamesEditText;
	
	/**
	 * This flag is false until the first toggle, so the screen opens read-only.
	 */
	private boolean mIsEditing;
	
	/**
	 * Holds the text as last loaded from or saved to storage; a save compares against it to skip
	 * unchanged writes.
	 */
	private String mOriginalString;
	/**
	 * Holds the snapshot taken when editing starts; it is non-null only during an edit that has
	 * not been saved.
	 */
	private String mStringBeforeEdit;
	
	private TextView mLeftButton;
	private TextView mRightButton;
	private TextView mSortButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View fragmentView = inflater.inflate(
				R.layout.fragment_spot_names_settings, null);
		
		mLeftButton = (TextView)fragmentView.findViewById(R.id.spotNamesSettingsLeftButton);
		mRightButton = (TextView)fragmentView.findViewById(R.id.spotNamesSettingsRightButton);
		mSortButton = (TextView)fragmentView.findViewById(R.id.sortSpotNamesButton);
		
		mSortButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSpotNamesEditText.sortSpots();
			}
		});
		
		mSpotNamesEditText = (WifiSweetSpotsNamesEditText)fragmentView.findViewById(R.id.spotNamesSettingsEditText);
		mSpotNamesEditText.setOnBackPressedListener(new WifiSweetSpotsNamesEditText.OnBackPressedListener() {
			@Override
			public void onBackPressed() {
				// Back from the text field flips the mode like the left button does. While editing
				// this acts as cancel, because updateUI then restores the snapshot.
				toggleEditing();
			}
		});
		mLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLeftButtonClick();
			}
		});
		
		mRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightButtonClick();
			}
		});
		
		// The text is loaded before updateUI, which in read-only mode leaves it in place because
		// no snapshot exists yet.
		mOriginalString = spotNamesAsString();
		mSpotNamesEditText.setText(mOriginalString);
		mSpotNamesEditText.setTextColor(getResources().getColor(R.color.weldabex_gray_8));
		mSpotNamesEditText.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		mSpotNamesEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v,
		                                  int actionId,
		                                  KeyEvent event) {
		        
		        // If triggered by an enter key, this is the event; otherwise, this is null.
		        if (event != null) {
		            // Hardware Enter arrives with IME_NULL, so key events with any other action id
		            // are left to the framework.
		            if (actionId != EditorInfo.IME_NULL) {
		                // Only plain key events are handled here.
		                return false;
		            }
		            // On ACTION_DOWN, pass the key on when the cursor is at the end of text
		            // that already ends with '\n'; for ACTION_UP, consume the event.
		            
		            final int cursorPos = mSpotNamesEditText.getSelectionStart();
		            
		            // On key down, the event is passed on only when the cursor sits on or after
		            // the last character and the text already ends with '\n'. Any other key down
		            // is consumed by the return true below, and the key up performs the line
		            // insertion.
		            if(event.getAction() == KeyEvent.ACTION_DOWN) {
		                if(cursorPos >= mSpotNamesEditText.getEditableText().length() - 1
		                        && mSpotNamesEditText.getEditableText().length() > 0
		                        && mSpotNamesEditText.getEditableText().charAt(mSpotNamesEditText.getEditableText().length() - 1) == '\n') {
		                    return false; 
		                }
		            }
		            else {
		                handleEnteryKey();
		                return true;
		            }
		        }
		        else if (actionId == EditorInfo.IME_ACTION_NEXT) {
		            // The Next key is consumed without further action
		        }
		        else if (actionId == EditorInfo.IME_ACTION_GO) {
		            // The Go action inserts a line the same way and reports the event as consumed.
		            return handleEnteryKey();
		        }
		        else if (actionId == EditorInfo.IME_ACTION_DONE) {
		            // Hides the softkeyboard. The blinking cursor disappears.
		            mSpotNamesEditText.clearFocus();
		            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		        }
		        else {
		            // We return false if we didn't consume the event, telling the
		            // framework to perform the default action.
		            return false;
		        }
		        return true;
		    }
		    
		    // Builds new text from the parts before and after the cursor, drops their empty lines
		    // and puts exactly one empty line between them. For example, "a\nb" with the cursor
		    // after "a" splits into "a" and "\nb", which gives the lines a, "", b; the text
		    // becomes "a\n\nb" and the cursor moves to 2, on the empty line.
		    private boolean handleEnteryKey() {
		        final int cursorPos = mSpotNamesEditText.getSelectionStart();
		        
		        //Check if text ends with '\n'.
		        if (cursorPos == mSpotNamesEditText.getEditableText().length()
		                && mSpotNamesEditText.getEditableText().length() > 0
		                && mSpotNamesEditText.getEditableText().charAt(mSpotNamesEditText.getEditableText().length() - 1) == '\n') {
		            return true;
		        }
		        
		        //Check if the character before the cursor is already '\n'.
		        final CharSequence beforeCursor = mSpotNamesEditText.getEditableText().subSequence(0, mSpotNamesEditText.getSelectionStart());
		        // The cursor already starts an empty line, so no second one is added.
		        if(beforeCursor.length() > 0 && beforeCursor.charAt(beforeCursor.length() - 1) == '\n'){
		            return true;
		        }
		        
		        final CharSequence afterCursor = mSpotNamesEditText.getEditableText().subSequence(mSpotNamesEditText.getSelectionStart(), mSpotNamesEditText.getEditableText().length());
		        
		        String beforeCursorString = beforeCursor.toString();
		        String afterCursorString = afterCursor.toString();
		        
		        String[] lineEntriesBeforeC = beforeCursorString.split("\n");
		        String[] lineEntriesAfterC  = afterCursorString.split("\n");
		        List<String> returnedLines = new ArrayList<String>();
		        
		        for(String line : lineEntriesBeforeC ) {
		            if(!line.isEmpty()) {
		                returnedLines.add(line);
		            }
		        }
		        // Only this empty line is kept; blank lines elsewhere in the text are removed by
		        // the rewrite.
		        returnedLines.add("");
		        for(String line : lineEntriesAfterC ) {
		            if(!line.isEmpty()) {
		                returnedLines.add(line);
		            }
		        }
		        
		        String newText = TextUtils.join("\n", returnedLines.toArray());
		        mSpotNamesEditText.setText(newText);

		        // The position is capped at the new length, because dropped blank lines can make
		        // the new text shorter than cursorPos + 1.
		        final int newCursorPos = Math.min(newText.length(), cursorPos + 1);
		        mSpotNamesEditText.setSelection(newCursorPos);
		        return true;
		    }
		});
		
		mSpotNamesEditText.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		
		updateUI();
		
		ActionBarView actionBarView = (ActionBarView)fragmentView.findViewById(R.id.start_top_bar);
		actionBarView.setTitle(ResourceConstants.sweetspots_settings_spot_names);
		actionBarView.setLeftButtonAsBack();
		actionBarView.hideRightButton();
		
		actionBarView.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		return fragmentView;
	}
	
	private String spotNamesAsString() {
		// Joins the stored suggestions one per line. The replace then makes a single pass that
		// turns each pair of newlines into one, so the list a, "", b becomes "a\nb".
		String spotNamesStr = TextUtils.join("\n", BaseBasicTestsStorageManager.getSpotNameSuggestions(getActivity()).toArray());
		spotNamesStr = spotNamesStr.replace("\n\n", "\n");
		return spotNamesStr;
	}
	
	private void onLeftButtonClick() {
		toggleEditing();
	}
	
	private void toggleEditing() {
		mIsEditing = !mIsEditing;
		
		// Only leaving edit mode hides the keyboard here; showing it on entry is done in updateUI.
		if (!mIsEditing) {
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mSpotNamesEditText.getWindowToken(), 0);
		}
			
		updateUI();
	}
	
	/**
	 * Save only writes to storage when the text differs from the text last loaded or saved. Clearing
	 * mStringBeforeEdit stops updateUI from restoring the old text once editing is toggled off.
	 */
	private void onRightButtonClick() {
		if (mIsEditing) {
			// The list written comes from the text field's getSpots, not from the raw text; an
			// unchanged text only leaves edit mode.
			if (mOriginalString != null && mOriginalString.compareTo(mSpotNamesEditText.getText().toString()) != 0) {
				BaseBasicTestsStorageManager.setSpotNameSuggestions(getActivity(), mSpotNamesEditText.getSpots());
				mStringBeforeEdit = null;
				// Reloading through spotNamesAsString shows the list as storage returns it and
				// sets the comparison base for the next save.
				mOriginalString = spotNamesAsString();
				mSpotNamesEditText.setText(mOriginalString);
			}
			
			// This runs whether or not anything was saved; without a save the snapshot is still
			// set, so updateUI restores it.
			toggleEditing();
		} else {
			shareViaEmail();
		}
	}
	
	private void shareViaEmail() {
		Activity activity = getActivity();
		
		// Shares the text currently shown as the message body; the message/rfc822 type asks for
		// apps that accept mail.
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.putExtra(android.content.Intent.EXTRA_TEXT, mSpotNamesEditText.getText().toString()); 
		i.setType("message/rfc822");
				
		try {
			// The chooser gets an empty title. When no app can take the intent, the exception is
			// caught and a toast is shown instead.
			activity.startActivity(Intent.createChooser(i, ""));
		} catch (ActivityNotFoundException ex) {
			Toast toast = new Toast(getActivity());
			toast.setText("No email app installed."); 
			toast.show();
		}
	}
	
	private List<String> spotNamesAsList() {
		String text = mSpotNamesEditText.getText().toString();
		String[] lines = text.split("\n");
		
		List<String> spotNames = new ArrayList<String>();
		for (String line: lines) {
			spotNames.add(line);
		}
		
		return spotNames;
	}
	
	
	private void updateUI() {
		
		// The field is focusable only while editing, so taps in read-only mode do not open the
		// keyboard.
		mSpotNamesEditText.setFocusableInTouchMode(mIsEditing);
		mSpotNamesEditText.setFocusable(mIsEditing);
		
		ResourceConstants leftButtonTitle;
		ResourceConstants rightButtonTitle;
		
		int bgColor = 0;
		int drawableLeftResource = 0;
		int drawableRightResource = 0;
		
		// In read-only mode the buttons show the edit and share titles with icons, and a pending
		// snapshot is put back into the field, discarding unsaved edits.
		if (!mIsEditing) {
			mSortButton.setVisibility(View.GONE);
			
			leftButtonTitle = ResourceConstants.sweetspots_spot_names_settings_edit;
			rightButtonTitle = ResourceConstants.sweetspots_spot_names_settings_share;
			
			if (mStringBeforeEdit != null) {
				mSpotNamesEditText.setText(mStringBeforeEdit);
				mStringBeforeEdit = null;
			}
			
			bgColor = R.color.weldabex_white_background;
			drawableLeftResource = R.drawable.edit_icon;
			drawableRightResource = R.drawable.share_icon;
		} else {
			
			mSortButton.setVisibility(View.VISIBLE);
			
			leftButtonTitle = ResourceConstants.cancel;
			rightButtonTitle = ResourceConstants.sweetspots_spot_names_settings_save;
			
			// The keyboard is requested only if the field actually took focus.
			if (mSpotNamesEditText.requestFocus()) {
			    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
			    imm.showSoftInput(mSpotNamesEditText, InputMethodManager.SHOW_IMPLICIT);
			}
		    
			
			// The snapshot for cancel is taken on every entry into edit mode.
			mStringBeforeEdit = mSpotNamesEditText.getText().toString();
			
			bgColor = R.color.spot_names_edit_text_background;
		}
		
		mLeftButton.setText(ResourceManager.getResourceProvider().getString(leftButtonTitle));
		mRightButton.setText(ResourceManager.getResourceProvider().getString(rightButtonTitle));
		
		// In edit mode the drawable ids stay 0, which clears the icons from both buttons.
		mLeftButton.setCompoundDrawablesWithIntrinsicBounds(drawableLeftResource, 0, 0, 0);
		mRightButton.setCompoundDrawablesWithIntrinsicBounds(drawableRightResource, 0, 0, 0);
		
		mSpotNamesEditText.setBackgroundColor(getResources().getColor(bgColor));
	}
}
