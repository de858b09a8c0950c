/*
 * A vertical list of Wi-Fi spot measurement rows, each a GesturesEnabledRowView wrapping an
 * inflated item view, with new rows inserted at the top. Gestures on a row's measurement area go
 * to OnSpotItemMeasurementAreaTouchListener with that row's WifiHotSpot. The last row released
 * after a tap is kept in mSpotItemRowTapped, so the next addOrUpdateSpot rewrites it instead of
 * adding a row, and removeSpot or cancelRemoveStop act on it. As the scroll view's
 * TouchEventIntercepter, it refuses interception on labels, shown delete buttons, ACTION_DOWN or
 * active row gestures. The spot-name suggestions are loaded once and shared by all rows.
 */
package com.weldabex.cloudcheck.basictests.sweetspots.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.WifiHotSpot;
import com.weldabex.cloudcheck.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.cloudcheckmobileuisdk.R;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

import java.util.List;
import java.util.Locale;

public class SpotLinearLayout extends LinearLayout implements SpotsScrollView.TouchEventIntercepter  {

	private static final String TAG = SpotLinearLayout.class.getSimpleName();
	
	private LayoutInflater layoutInflater;
	private int recordingPrimaryColor;
	/**
	 * Row remembered by onActionUp; it is read and cleared by addOrUpdateSpot, removeSpot and
	 * cancelRemoveStop, and cleared by refillSpotList and cleanRowBeingEdited.
	 */
	private GesturesEnabledRowView mSpotItemRowTapped;
	/**
	 * Latest gesture state reported by any row; any value other than INVALID stops the scroll view
	 * from intercepting.
	 */
	private GesturesEnabledRowView.TouchStatus mRecordRowsGestureState = GesturesEnabledRowView.TouchStatus.INVALID;
	private OnSpotItemMeasurementAreaTouchListener mOnSpotItemMeasurementAreaTouchListener;
	/**
	 * Loaded lazily from storage and shared by every row's adapter; null means the next row setup
	 * reloads it.
	 */
	private List<String> suggestionList;

	public interface OnSpotItemMeasurementAreaTouchListener {

		public boolean isItemTapEnabled();

		public void onItemTapStarted(WifiHotSpot wifiHotSpot);
		public void onItemTapFinished(WifiHotSpot wifiHotSpot);
		public void onItemTapCancelled(WifiHotSpot wifiHotSpot);

		public void onItemSwipedToLeft(WifiHotSpot wifiHotSpot);

	}


	public SpotLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity, or this cast throws ClassCastException.
		layoutInflater = ((Activity)context).getLayoutInflater();
	}


	/**
	 * Each spot is inserted at index 0, so the displayed order is the reverse of the list: [A, B,
	 * C] shows C, B, A from top to bottom. A pending tapped row takes the first spot instead.
	 */
	public void addSpotList(List<WifiHotSpot> wifiHotSpots) {

		for (WifiHotSpot wifiHotSpot : wifiHotSpots) {
			addOrUpdateSpot(wifiHotSpot);
		}
	}

	
	public void refillSpotList(List<WifiHotSpot> wifiHotSpots ) {
		
		// Clearing the tapped row keeps the first spot from being written into a row that was just
		// removed.
		removeAllViews();
		mSpotItemRowTapped = null;
		for (WifiHotSpot wifiHotSpot : wifiHotSpots) {
			addOrUpdateSpot(wifiHotSpot);
		}
	}
	
	/**
	 * Copies every field except dateInMillis, which is set to the current time instead of copied.
	 */
	private void setWifiHotSpotData(WifiHotSpot wifiHotSpot, WifiHotSpot wifiHotSpotToCopyFrom) {
		wifiHotSpot.setLabel(wifiHotSpotToCopyFrom.getLabel());
		wifiHotSpot.setSpeed(wifiHotSpotToCopyFrom.getSpeed());
		wifiHotSpot.setTimestamp(wifiHotSpotToCopyFrom.getTimestamp());
		wifiHotSpot.setDate(wifiHotSpotToCopyFrom.getDate());
		wifiHotSpot.setDateInMillis(System.currentTimeMillis());
		wifiHotSpot.setUserLatitude(wifiHotSpotToCopyFrom.getUserLatitude());
		wifiHotSpot.setUserLongitude(wifiHotSpotToCopyFrom.getUserLongitude());
		wifiHotSpot.setSsid(wifiHotSpotToCopyFrom.getSsid());
		wifiHotSpot.setBssid(wifiHotSpotToCopyFrom.getBssid());
		wifiHotSpot.setDurationInSeconds(wifiHotSpotToCopyFrom.getDurationInSeconds());
		wifiHotSpot.setAveraged(wifiHotSpotToCopyFrom.isAveraged());
		wifiHotSpot.setRssi(wifiHotSpotToCopyFrom.getRssi());
		wifiHotSpot.setSignalLevel(wifiHotSpotToCopyFrom.getSignalLevel());
	}

	public void addOrUpdateSpot(WifiHotSpot wifiHotSpot) {

		View spotView;
		GesturesEnabledRowView spotItemRow;
		// A pending tapped row is reused in place, so the new data replaces that row's content and
		// the row count stays the same.
		if (mSpotItemRowTapped != null) {

			spotItemRow  = mSpotItemRowTapped;

			mSpotItemRowTapped = null;

		} else  {

			spotView = layoutInflater.inflate(R.layout.item_record, null, true);
			spotItemRow = (GesturesEnabledRowView) 
					layoutInflater.inflate(R.layout.view_gestures_enabled_row, null, true);

			spotItemRow.addSlidingContentView(spotView);
			// Index 0 keeps the newest row on top.
			addView(spotItemRow, 0);
		}

		// Builds a new SpotItemRow for the row and binds it to this spot, even when the row is
		// reused.
		setupView(wifiHotSpot, spotItemRow);

	}


	/**
	 * Acts on the remembered tapped row, not on a lookup by the given spot.
	 */
	public void removeSpot(WifiHotSpot wifiHotSpot) {

		removeView(mSpotItemRowTapped);
		mSpotItemRowTapped = null;
	}
	
	/**
	 * Hides the delete button on the remembered row and forgets the row; does nothing when no row
	 * is remembered.
	 */
	public void cancelRemoveStop(WifiHotSpot wifiHotSpot) {

		if (mSpotItemRowTapped == null) {
			return;
		}
		
		mSpotItemRowTapped.hideDeleteButton();
		mSpotItemRowTapped = null;
	}


	public void setOnSpotItemMeasurementAreaTouchListener(
			OnSpotItemMeasurementAreaTouchListener onSpotItemMeasurementAreaTouchListener) {
		
		mOnSpotItemMeasurementAreaTouchListener = onSpotItemMeasurementAreaTouchListener;
	}

	/**
	 * Holds one row's child views and its bound WifiHotSpot; it is stored as the row's tag so
	 * resetSuggestionList can reach it.
	 */
	private class SpotItemRow {

		private WifiHotSpot hotSpot;
		private SpotEditText spotNumber;
		private TextView spotMeasurement;
		private TextView spotAverage;
		private ImageView spotSignalLevelImageView;
		private TextView spotSignalLevelTextView;


		public SpotItemRow(GesturesEnabledRowView gesturesEnabledRowView ) {

			View itemRow = gesturesEnabledRowView;
			spotNumber = (SpotEditText) itemRow.findViewById(R.id.spotNumber);
			spotMeasurement = (TextView) itemRow.findViewById(R.id.spotMeasurement);
			spotAverage = (TextView) itemRow.findViewById(R.id.spotAverage);
			spotSignalLevelImageView = (ImageView) itemRow.findViewById(R.id.spotSignalLevelImageView);
			spotSignalLevelTextView = (TextView) itemRow.findViewById(R.id.spotSignalLevelTextView);

			// Only touches inside spotMeasurementParentLayout produce these callbacks, and each
			// passes on the hotSpot bound to this holder. The touch listener must be set before
			// any tap, because it is used here without a null check.
			gesturesEnabledRowView.setGesturesListener(R.id.spotMeasurementParentLayout, new GesturesEnabledRowView.GesturesEnabledRowViewListener() {
				@Override
				public boolean isTapEnabled() {
					return mOnSpotItemMeasurementAreaTouchListener.isItemTapEnabled();
				}

				@Override
				public void onTapStarted(GesturesEnabledRowView gesturesEnabledRowView) {
					mOnSpotItemMeasurementAreaTouchListener.onItemTapStarted(hotSpot);
				}

				@Override
				public void onTapFinished(GesturesEnabledRowView gesturesEnabledRowView) {
					mOnSpotItemMeasurementAreaTouchListener.onItemTapFinished(hotSpot);
				}

				@Override
				public void onTapCancelled(GesturesEnabledRowView gesturesEnabledRowView) {
					mOnSpotItemMeasurementAreaTouchListener.onItemTapCancelled(hotSpot);
				}

				@Override
				public void onActionUp(GesturesEnabledRowView gesturesEnabledRowView) {

					// Remembers this row so the next addOrUpdateSpot or removeSpot targets it.
					mSpotItemRowTapped = gesturesEnabledRowView;
				}

				@Override
				public void onSwipedToLeft(GesturesEnabledRowView gesturesEnabledRowView) {
					mOnSpotItemMeasurementAreaTouchListener.onItemSwipedToLeft(hotSpot);
				}

				@Override
				public void setGestureState(GesturesEnabledRowView.TouchStatus state) {
					// A single field shared by every row, so the last reported state wins.
					mRecordRowsGestureState = state;
				}

				@Override
				public boolean allowSwipeAfterTapHasStarted() {
					// Once a tap has started, the row may not turn it into a swipe.
					return false;
				}
			});

			spotNumber.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}

				@Override
				public void afterTextChanged(Editable s) {
					// Only edits made while the field has focus change the label, so the setText
					// call in setupView, made while unfocused, is not written back.
					if (spotNumber.isFocused() && hotSpot != null) {
						hotSpot.setLabel(s.toString());
					}
				}
			});
			
			setSuggestionAdapter();
		}

		private void setSuggestionAdapter() {

			spotNumber.resetValueIfEmpty();
			
			// Only the first row set up after a reset loads from storage; later rows reuse the
			// same list.
			if (suggestionList == null) {
				suggestionList = BaseBasicTestsStorageManager.getSpotNameSuggestions(getContext());
			}
			
			ArrayAdapter<String> suggestionAdapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_dropdown_item_1line,suggestionList);
			spotNumber.setAdapter(suggestionAdapter);
		}
	}


	/**
	 * The value goes straight to setTextColor in setupView, so it must be a resolved color value.
	 */
	public void setRecordingPrimaryColor(int colorResId) {

		recordingPrimaryColor = colorResId;
	}

	/**
	 * Clears the cached suggestions and rebuilds every row's adapter; the first row reloads the
	 * list and the rest share it. Every child must carry a SpotItemRow tag, as rows added through
	 * addOrUpdateSpot do.
	 */
	public void resetSuggestionList() {
		
		suggestionList = null;
		int childCount = getChildCount();
		for (int i=0;i<childCount;i++) {
			
			View itemRow = getChildAt(i);
			SpotItemRow spotRowViews = (SpotItemRow) itemRow.getTag();
			spotRowViews.setSuggestionAdapter();
		}
	}

	
	private void setupView(WifiHotSpot wifiHotSpot, GesturesEnabledRowView gesturesEnabledRowView) {

		SpotItemRow spotRowViews = new SpotItemRow(gesturesEnabledRowView);
		// The tag is how resetSuggestionList finds the holder later.
		gesturesEnabledRowView.setTag(spotRowViews);

		// The label, the speed (one decimal, so 12.345 shows as "12.3 Mbps") and the RSSI below
		// all come from this spot.
		spotRowViews.hotSpot = wifiHotSpot;

		//Label
		spotRowViews.spotNumber.setText(spotRowViews.hotSpot.getLabel());

		//Measure in Mbps
		spotRowViews.spotMeasurement.setText(String.format(Locale.getDefault(), "%.01f Mbps",
				spotRowViews.hotSpot.getSpeed()));

		spotRowViews.spotSignalLevelTextView.setText(String.format(Locale.getDefault(), "%d dBm",
				spotRowViews.hotSpot.getRssi()));

        //Signal Level
        int level = spotRowViews.hotSpot.getSignalLevel();
        // Clamped to 0..3 so the name matches one of four drawables; a level of 5 becomes 3, and
        // -1 becomes 0.
        level = (level<0)?0:level;
        level = (level>3)?3:level;

		// We call this format, so the name must respect it, i.e. wifi_signal_levels_0
        String levelResName = String.format(Locale.getDefault(), "wifi_signal_levels_%d", level);

        // getIdentifier returns 0 when no drawable has that name; getDrawable(0) then throws
        // NotFoundException, which is caught below.
        int resId = getContext().getResources().getIdentifier(levelResName, "drawable", getContext().getPackageName());
        Drawable signalLevelDrawable = null;
        try {
            signalLevelDrawable = getContext().getResources().getDrawable(resId);
        } catch (Resources.NotFoundException e) {
            BaseCloudcheckLogger.error(TAG, e.getMessage());
            e.printStackTrace();
        }
        // If the lookup fails, the row keeps whatever image it already had.
        if (signalLevelDrawable != null){
            spotRowViews.spotSignalLevelImageView.setImageDrawable(signalLevelDrawable);
        }


		int textColor;
		// Averaged spots get the recording color, a visible duration note and a gray background;
		// other spots hide the note and use the default colors.
		if (wifiHotSpot.isAveraged()) {

			spotRowViews.spotAverage.setTextColor(recordingPrimaryColor);
			textColor = recordingPrimaryColor;

			//Average over Time
			spotRowViews.spotAverage.setVisibility(View.VISIBLE);
			// Uses the plural format when the duration is over one second and the single-second
			// text otherwise. String.format ignores the extra argument if the chosen text has no
			// placeholder.
			spotRowViews.spotAverage.setText(String.format(Locale.getDefault(),
					wifiHotSpot.getDurationInSeconds() > 1 ? 
							ResourceManager.getResourceProvider().
									getString(ResourceConstants.sweetspots_record_averaged_over_format):
							ResourceManager.getResourceProvider().
									getString(ResourceConstants.sweetspots_record_averaged_over_one_second),
									wifiHotSpot.getDurationInSeconds()));

			gesturesEnabledRowView.setBackgroundColor(getResources().getColor(R.color.weldabex_gray_25));

		} else {

			spotRowViews.spotAverage.setVisibility(View.GONE);
			textColor = getResources().getColor(R.color.weldabex_gray_sweetspots_row_dark_mode);

			gesturesEnabledRowView.setBackgroundColor(getResources().getColor(R.color.weldabex_white_wifi_spot));
		}

		// Applies the color chosen in either branch to the speed text.
		spotRowViews.spotMeasurement.setTextColor(textColor);
	}


	/**
	 * Forgets the tapped row, so the next addOrUpdateSpot adds a new row instead of rewriting one.
	 */
	public void cleanRowBeingEdited() {
		
		mSpotItemRowTapped = null;
	}


	/**
	 * Returns false, leaving the touch to the rows, when it lands on a label or a shown delete
	 * button, on every ACTION_DOWN, or while a row reports a state other than INVALID. Otherwise
	 * it returns true, so the scroll view takes the gesture.
	 */
	@Override
	public boolean scrollViewShouldInterceptTouch(MotionEvent motionEvent) {

		BaseCloudcheckLogger.debug(TAG, "scrollViewShouldInterceptTouch" + motionEvent + " gesture state:" + mRecordRowsGestureState);

		boolean shouldIntercept  = true;

		if (isTouchingInputView(motionEvent)) {

			shouldIntercept = false;

		} else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN ||
				mRecordRowsGestureState != GesturesEnabledRowView.TouchStatus.INVALID) {
			
			shouldIntercept = false;
		} 

		return shouldIntercept;
	}

	/**
	 * isTouchingInputView
	 * 
	 * Returns true if the motionEvent touched a view which we want to avoid
	 * scrollView.onIntercepting : for instance editable textView, delete button, etc
	 */
	private boolean isTouchingInputView(MotionEvent motionEvent) {

		// Checks every row; the first row whose label or shown delete button contains the touch
		// ends the search.
		for (int i=0; i < getChildCount(); i++) {

			View spotItemRow = getChildAt(i);

			//Spots labels
			View labelEditTextView = spotItemRow.findViewById(R.id.spotNumber);
			if (isTouchingInputView(motionEvent, labelEditTextView)) {
				return true;
			}

			//Delete buttons
			View deleteButton = spotItemRow.findViewById(R.id.deleteButtonLayout);
			// The delete area counts only while the button is shown, since it is still in the
			// layout when hidden.
			if (isDeleteButtonShown(spotItemRow) &&
					isTouchingInputView(motionEvent, deleteButton)) {

				return true;
			}

		}

		return false;
	}


	/**
	 * Hit test in screen coordinates: the raw touch point against the view's on-screen origin plus
	 * its width and height. Edges are excluded, so for origin (100,200) and size 50x40, the point
	 * (120,230) hits and (100,230) misses.
	 */
	private boolean isTouchingInputView(MotionEvent motionEvent, View inputView) {

		int x = Math.round(motionEvent.getRawX());
		int y = Math.round(motionEvent.getRawY());

		int[] inputViewLocation = new int[2];
		inputView.getLocationOnScreen(inputViewLocation);

		int inputViewWidth = inputView.getRight() - inputView.getLeft();
		int inputViewHeight = inputView.getBottom() - inputView.getTop();
		
		if (x > inputViewLocation[0] && x < inputViewLocation[0] + inputViewWidth && 
				y > inputViewLocation[1] && y < inputViewLocation[1] + inputViewHeight) {

			return true;
		}

		return false;
	}


	/**
	 * The button counts as shown when the sliding content's left margin equals minus the button's
	 * width; for an 80px button, that is a margin of -80. The sliding layout's params must be
	 * RelativeLayout params, or the cast throws.
	 */
	private boolean isDeleteButtonShown(View spotItemRow) {

		View slidingContentView = spotItemRow.findViewById(R.id.slidingContainerLayout);
		View deleteButtonLayout = spotItemRow.findViewById(R.id.deleteButtonLayout);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slidingContentView.getLayoutParams();
		int marginLeft = params.leftMargin;

		int marginForShownDeleteButton = -deleteButtonLayout.getWidth();

		if (marginLeft == marginForShownDeleteButton) {
			return true;
		}

		return false;
	}
	
}
