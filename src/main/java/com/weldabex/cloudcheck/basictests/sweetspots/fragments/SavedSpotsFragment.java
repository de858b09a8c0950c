/*
 * Shows saved Wi-Fi spot sets newest first and lets the user open a set, delete one by swiping its
 * row left, or enter a compare mode where two sets are picked and passed to the activity for
 * comparison. A single mode field drives the action bar buttons and title, whether rows offer
 * deletion, and which rows are enabled. Row gesture callbacks write the shared gesture state and
 * the row currently showing its delete button, and the list's touch interceptor reads both to
 * decide whether the list takes a touch. In compare mode a row tap goes through selectRowAtIndex
 * to setSpotsSetToCompare, and the first pick reloads the list relative to that set.
 */
package com.weldabex.cloudcheck.basictests.sweetspots.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.HistoricalResultSpotsSet;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.ResultSpotsSetsComparison;
import com.weldabex.cloudcheck.basictests.sweetspots.activities.WifiSweetSpotsActivity;
import com.weldabex.cloudcheck.basictests.sweetspots.views.GesturesEnabledRowView;
import com.weldabex.cloudcheck.basictests.sweetspots.views.OptionsDialog;
import com.weldabex.cloudcheck.basictests.sweetspots.views.SavedSpotRowView;
import com.weldabex.cloudcheck.basictests.sweetspots.views.SavedSpotsListView;
import com.weldabex.cloudcheck.cloudcheckmobileuisdk.R;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SavedSpotsFragment extends BaseSavedSpotsFragment {
	private static final String TAG = SavedSpotsFragment.class.getSimpleName();

	/**
	 * Normal opens and deletes sets from the list; Compare collects two sets for a comparison.
	 */
	enum SavedSpotsMode {
		Normal,
		Compare;
	}

	
	
	/**
	 * Option id given to the compare entry of the options dialog; the dialog listener in
	 * showSetsOptions switches on this same value.
	 */
	private static final int COMPARE_SETS_MODE_OPTION = 2;
	
	// UI Mode
	private SavedSpotsMode mCurrentUIMode = SavedSpotsMode.Normal;
	
	// UI
	private SavedSpotsListView savedSpotsListView;
	
	// Adapter
	private SpotsSetAdapter mSpotsSetsAdapter;
	
	// Swipe left deletion
	private GesturesEnabledRowView mRowShowingDeleteButton;
	
	
	// Row gesture handling resources
	private GesturesEnabledRowView.TouchStatus mRowsGestureState;

	
	
	
	/*
	 *  EVENT HANDLERS
	 */
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View fragmentView = super.onCreateView( inflater, container, savedInstanceState );
		
		mActionBarView.setRightButtonDrawable( R.drawable.iconseeoptions );
		
		// The adapter is created with an empty list, so the isEmpty check below holds each time
		// the view is created and the sets are loaded then.
		mSpotsSetsAdapter = new SpotsSetAdapter();
		
		if ( mSpotsSetsAdapter.isEmpty() ) {
			updateAllSpotsSets();
			updateUIWithCurrentMode();
		}
		
		savedSpotsListView = (SavedSpotsListView) fragmentView.findViewById( R.id.savedSpotsListView );
		savedSpotsListView.setAdapter( mSpotsSetsAdapter );
		// Multiple choice mode keeps the checked positions that isEnabled reads through
		// getCheckedItemCount and getCheckedItemPositions to cap compare picks at two.
		savedSpotsListView.setChoiceMode( ListView.CHOICE_MODE_MULTIPLE );
		savedSpotsListView.setTouchEventIntercepter( new SavedSpotsListView.TouchEventIntercepter() {
			
			@Override
			public boolean scrollViewShouldInterceptTouch( MotionEvent event ) {
				BaseCloudcheckLogger.debug( TAG, "scrollViewShouldInterceptTouch" + event + " gesture state:" + mRowsGestureState ); 
				// If a row shows its delete button and the touch falls inside that button's image,
				// the click is fired here and the list takes the event. Otherwise ACTION_DOWN is
				// never taken, so rows can start their own gestures, and later events are taken
				// only when the last reported row gesture state is INVALID, which lets the list
				// scroll.
				boolean findRowShouldntDeleteButton = true;
				
				boolean intercept;
				if ( mRowShowingDeleteButton != null ) {
					ImageView deleteImageView = (ImageView)mRowShowingDeleteButton.findViewById( R.id.gesturesEnabledRowDeleteImageView );
					
					if ( isTouchingInputView( event, deleteImageView ) ) {
						findRowShouldntDeleteButton = false;
						
						deleteImageView.performClick();
						intercept = true;
					} else {
						intercept = false;
					}
				} else {
					intercept = false;
				}
				
				if ( findRowShouldntDeleteButton ) {
					if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
						// Only handle movement events
						intercept = false;
					} else {
						intercept = mRowsGestureState == GesturesEnabledRowView.TouchStatus.INVALID;
					}
				}
				return intercept;
			}
			
			private boolean isTouchingInputView( MotionEvent event, View view ) {
				// Compares the rounded raw screen point with the view's on-screen rectangle, edges
				// excluded. For a 60x40 view at (300, 500), a touch at (330, 520) is inside, but
				// one at (300, 520) is not.
				final int X = (int) Math.round(event.getRawX());
			    final int Y = (int) Math.round(event.getRawY());
			    final int width = view.getRight() - view.getLeft();
			    final int height = view.getBottom() - view.getTop();
			    
			    int[] location = new int[2];
			    view.getLocationOnScreen( location );
			    int viewX = location[0];
			    int viewY = location[1];
			    
			    return X > viewX && X < viewX + width &&
			            Y > viewY && Y < viewY + height;

			}
		});
		return fragmentView;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_saved_spots;
	}
	
	@Override
	protected ResourceConstants getTitleResourceConstant() {
		// Stays null only if the mode matches neither case.
		ResourceConstants titleResourceConstant = null;
		
		switch ( mCurrentUIMode ) {
		case Normal: titleResourceConstant = ResourceConstants.sweetspots_historical_results_saved_title; break;
		case Compare: titleResourceConstant = ResourceConstants.sweetspots_historical_results_saved_compare_title; break;
		default: break;
		}
		
		return titleResourceConstant;
	}
	
	
	
	/*
	 *  NAVIGATION ACTION BAR CALLBACK
	 */

	private View.OnClickListener backOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick( View v ) {
			// Dismiss activity
			getActivity().finish();
		}
	};
	
	private View.OnClickListener cancelOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick( View v ) {
			// Dismiss compare mode
			cancelCompare();
		}
	};
	
	private View.OnClickListener showSetsOptionsOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick( View v ) {
			// Show options dialog
			showSetsOptions();
		}
	};
	
	private View.OnClickListener compareSelectedSpotsSetsOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick( View v ) {
			// Reached from the right button, which updateRightBarButton shows in Compare mode only
			// after both sets are picked.
			ResultSpotsSetsComparison comparison = new ResultSpotsSetsComparison( firstSpotsSetToCompare, secondSpotsSetToCompare );
			WifiSweetSpotsActivity.showCompareSpotsSets( getActivity(), comparison );
		}
	};
	
	
	/*
	 *  RIGHT BUTTON OPTIONS 
	 */
	
	private void showSetsOptions() {
		// Only the compare entry changes state; any other option, including cancel, falls to the
		// default case.
		OptionsDialog dialog = OptionsDialog.showDialog( getActivity(), R.layout.view_saved_spots_options_dialog, new OptionsDialog.OnOptionClickListener() {
			
			@Override
			public void onClick( OptionsDialog dialog, int option ) {
				switch ( option ) {
				case COMPARE_SETS_MODE_OPTION: enableCompareSetsMode(); break;
				default: break;
				}
			}
		});
		
		// Title
		dialog.setupOption( R.id.optionsDialogTitleTextView, ResourceConstants.sweetspots_historical_results_saved_title, -1 );
				
		// Options
		dialog.setupOption( ResourceConstants.sweetspots_historical_results_saved_compare_sets, COMPARE_SETS_MODE_OPTION );
		// Cancel uses option CANCEL_OPTION, which falls to the default case and does nothing.
		dialog.setupOption( ResourceConstants.cancel, OptionsDialog.CANCEL_OPTION );
	}
	
	private void deleteAllSpotsSets() {
		// Show ALL dialog
		OptionsDialog dialog = OptionsDialog.showDialog( getActivity(), R.layout.view_confirm_cancel_dialog, new OptionsDialog.OnOptionClickListener() {
			
			@Override
			public void onClick( OptionsDialog dialog, int option ) {
				// OK_OPTION is the id given to the confirm option below. Cancel (CANCEL_OPTION) leaves
				// the data alone.
				if ( option == OptionsDialog.OK_OPTION ) {
					// Delete all sets
					HistoricalResultSpotsSet.deleteAllSpotsSets();
					// The stored sets are deleted first, then the adapter is emptied and
					// refreshed, so the list shows nothing without a reload.
					mSpotsSetsAdapter.clear();
					mSpotsSetsAdapter.notifyDataSetChanged();
				}
			}
		});
		
		// Title
		dialog.setupOption( R.id.optionsDialogTitleTextView, ResourceConstants.sweetspots_historical_results_saved_delete_all, -1 );
				
		// Options
		dialog.setupOption( R.id.confirmCancelDialogCancelOptionTextView, ResourceConstants.cancel, OptionsDialog.CANCEL_OPTION );
		dialog.setupOption( R.id.confirmCancelDialogConfirmOptionTextView, ResourceConstants.ok, OptionsDialog.OK_OPTION );
	}
	
	
	

	/*
	 *  SPOT SETS HANDLING
	 */
	
	private void updateAllSpotsSets() {
		Collection<HistoricalResultSpotsSet> spotsSets;
		// Once a first set is picked, the list is loaded through the call that takes that set as
		// its target, not through the plain load.
		if ( firstSpotsSetToCompare != null ) {
			// There's one spots set selected to compare, load them relative to it
			spotsSets = HistoricalResultSpotsSet.allSpotsSetsWithTargetSetToCompare( getActivity(), firstSpotsSetToCompare );
		} else {
			// No spots set selected to compare, load them all
			spotsSets = HistoricalResultSpotsSet.allSpotsSets( getActivity() );
		}
		
		// The sets are copied into a list so they can be sorted.
		List<HistoricalResultSpotsSet> orderedRows = new ArrayList<HistoricalResultSpotsSet>();
		orderedRows.addAll( spotsSets );
		
		// Sort by decreasing date
		Collections.sort( orderedRows, new Comparator<HistoricalResultSpotsSet>() {
			
			@Override
			public int compare( HistoricalResultSpotsSet resultSpotsSet1, HistoricalResultSpotsSet resultSpotsSet2 ) {
				// The arguments are reversed to sort newest first: if set A is dated before set B,
				// compare(A, B) returns B's date compared with A's, which is positive, so B comes
				// before A.
				return resultSpotsSet2.getDate().compareTo( resultSpotsSet1.getDate() );
			}
		});
		
		mSpotsSetsAdapter.clear();
		mSpotsSetsAdapter.addAll( orderedRows );
	}
	
	private HistoricalResultSpotsSet getSpotsSetAtIndex( int spotsSetIndex ) {
		return mSpotsSetsAdapter.getItem( spotsSetIndex );
	}
	
	
	/**
	 * The first pick decides how the list is loaded; the second completes the pair. cancelCompare
	 * sets both back to null.
	 */
	private HistoricalResultSpotsSet firstSpotsSetToCompare, secondSpotsSetToCompare;
	
	/**
	 * The first pick reloads and refreshes the list around it. The second pick only updates the
	 * right button, which becomes visible now that both sets are set.
	 */
	private void setSpotsSetToCompare( HistoricalResultSpotsSet clickedSpotsSet ) {
		if ( firstSpotsSetToCompare == null ) {
			
			firstSpotsSetToCompare = clickedSpotsSet;
			
			// Reload data using the spots set selected for comparison
			updateAllSpotsSets();
			mSpotsSetsAdapter.notifyDataSetChanged();
			
		} else {
			secondSpotsSetToCompare = clickedSpotsSet;
			updateRightBarButton();
		}
	}
	
	private void unsetSpotsSetToCompare( HistoricalResultSpotsSet unselectedSpotsSet ) {
		// Matched by reference, not by equals.
		boolean isSecondSpotsSet = secondSpotsSetToCompare == unselectedSpotsSet;
		
		// Holds the current second pick, which becomes the new first pick if the first is the one
		// removed.
		HistoricalResultSpotsSet firstSpotsSetBeforeCancel = secondSpotsSetToCompare;
		
		secondSpotsSetToCompare = null;
		
		// Removing the first pick promotes the second, and setSpotsSetToCompare reloads the list
		// relative to it. For example, with picks A then B, unselecting A clears both fields and
		// then makes B the first pick. If there was no second pick, all sets are loaded again.
		if ( !isSecondSpotsSet ) {
			// Cancelled first row for comparison
			firstSpotsSetToCompare = null;
			
			if ( firstSpotsSetBeforeCancel != null ) {
				// There is a spots set already selected for comparison
				setSpotsSetToCompare( firstSpotsSetBeforeCancel );
			} else {
				// No spots set selected for comparison, load them all
				updateAllSpotsSets();
				mSpotsSetsAdapter.notifyDataSetChanged();
			}
		}
		
		// Re-evaluated after every removal; the forward button hides because the pair is now
		// incomplete.
		updateRightBarButton();
	}
	
	private boolean readyToCompareSpotsSets() {
		return firstSpotsSetToCompare != null && secondSpotsSetToCompare != null;
	}
	
	


	
	
	/**
	 *  UI MODE HANDLING
	 */
	
	private void updateUIWithCurrentMode() {
		// Left button
		View.OnClickListener backOnClickListenerToUse = null;
		// The left button leaves the activity in Normal mode and cancels the comparison in Compare
		// mode.
		switch ( mCurrentUIMode ) {
		case Normal: backOnClickListenerToUse = backOnClickListener; break;
		case Compare: backOnClickListenerToUse = cancelOnClickListener; break;
		default: break;
		}
		mActionBarView.setLeftButtonOnClickListener( backOnClickListenerToUse );
		mActionBarView.setLeftButtonAsBack();
		
		// Title
		updateActionBarTitle();
		
		// Right button
		updateRightBarButton();
		
		// List
		mSpotsSetsAdapter.notifyDataSetChanged();
	}
	
	/**
	 * In Normal mode the right button shows the options icon and opens showSetsOptions. In Compare
	 * mode it shows the forward icon and starts the comparison, but it stays hidden until both
	 * sets are picked. An image resource of zero also hides the button.
	 */
	private void updateRightBarButton() {
		View.OnClickListener rightOnClickListenerToUse = null;
		int rightButtonImageResource = 0;
		boolean hideRightButton = false;
		
		switch ( mCurrentUIMode ) {
		case Normal: rightOnClickListenerToUse = showSetsOptionsOnClickListener;
		rightButtonImageResource = R.drawable.iconseeoptions;
		break;
		
		case Compare:
			rightOnClickListenerToUse = compareSelectedSpotsSetsOnClickListener;
			rightButtonImageResource = R.drawable.forward_icon;
			hideRightButton = !readyToCompareSpotsSets();
			break;
			
		default: break;
		}
		
		if ( !hideRightButton ) {
			if ( rightButtonImageResource != 0 ) {
				mActionBarView.setRightButtonDrawable( rightButtonImageResource );
			} else {
				mActionBarView.hideRightButton();
			}
			
			mActionBarView.setRigthButtonOnClickListener( rightOnClickListenerToUse );			
		} else {
			mActionBarView.hideRightButton();
		}
	}
	
	
	
	
	/**
	 *  ROW SELECTION HANDLING
	 */
	
	private void selectRowAtIndex( int selectedRowIndex ) {
		
		// In Compare mode the tapped set is recorded as a pick. In Normal mode the set is opened
		// and its row is unchecked again, so multiple choice mode does not keep it counted as
		// checked.
		HistoricalResultSpotsSet selectedSpotsSet = getSpotsSetAtIndex( selectedRowIndex );
		
		if ( mCurrentUIMode == SavedSpotsMode.Compare ) {
			// Compare mode, mark spots set for comparison
			setSpotsSetToCompare( selectedSpotsSet );
			
		} else {
			// Normal mode, show spots set
			WifiSweetSpotsActivity.showSpotsSet( getActivity(), selectedSpotsSet );
			savedSpotsListView.setItemChecked( selectedRowIndex, false );
		}
	}
	
	private void unselectRowAtIndex( int unselectedRowIndex ) {
		// Called from the row tap handler when a checked, comparable row is tapped in Compare
		// mode.
		HistoricalResultSpotsSet unselectedSpotsSet = getSpotsSetAtIndex( unselectedRowIndex );
		unsetSpotsSetToCompare( unselectedSpotsSet );
	}
	
	private void cancelCompare() {
		// Runs before the picks are cleared, because uncheckItem finds the rows from those picks.
		resetCheckedItems();
		if ( firstSpotsSetToCompare != null ) {
			secondSpotsSetToCompare = null;
			firstSpotsSetToCompare = null;
			
			// The list is reloaded only when a first pick exists, because only then was it loaded
			// relative to a target set. The refresh comes from enableNormalMode through
			// updateUIWithCurrentMode.
			updateAllSpotsSets();
		}
		
		enableNormalMode();
	}
	
	private void enableCompareSetsMode() {
		mCurrentUIMode = SavedSpotsMode.Compare;
		updateUIWithCurrentMode();
	}
	
	private void enableNormalMode() {
		mCurrentUIMode = SavedSpotsMode.Normal;
		updateUIWithCurrentMode();
	}
	
	private void resetCheckedItems() {
		// Uncheck row for first spots set
		if ( firstSpotsSetToCompare != null ) {
			uncheckItem( firstSpotsSetToCompare );
		}
		
		// Uncheck row for selected spots set
		if ( secondSpotsSetToCompare != null ) {
			uncheckItem( secondSpotsSetToCompare );
		}
	}
	
	private void uncheckItem( HistoricalResultSpotsSet spotsSetToUncheck ) {
		// ListView holds child views only for visible rows, so the child index is the adapter
		// position minus the first visible position. For example, position 7 with first visible
		// position 5 gives child 2.
		int spotSetPosition = mSpotsSetsAdapter.getPosition( spotsSetToUncheck );
		GesturesEnabledRowView gesturesEnabledRowView = (GesturesEnabledRowView)savedSpotsListView.getChildAt( spotSetPosition - savedSpotsListView.getFirstVisiblePosition() );
		
		savedSpotsListView.setItemChecked( spotSetPosition, false );
		// An index outside the visible children yields null from getChildAt, so for an off-screen
		// row only the list's checked state is cleared.
		if ( gesturesEnabledRowView != null ) {
			SavedSpotRowView spotRowView = (SavedSpotRowView)gesturesEnabledRowView.getSlidingContentView();
			spotRowView.setChecked( false );
		}
	}
	
	
	
	
	
	/*
	 * 
	 * INNER CLASSES
	 * 
	 */
	
	private class SpotsSetAdapter extends ArrayAdapter<HistoricalResultSpotsSet> {
		
		/**
		 * Constructors
		 */
		
		public SpotsSetAdapter() {
			// Starts with its own empty list; updateAllSpotsSets replaces its contents with clear
			// and addAll.
			super( getActivity(), R.layout.view_saved_spot_row, new ArrayList<HistoricalResultSpotsSet>() );
		}

		/**
		 * Holds the row most recently built or reused by getView.
		 */
		private GesturesEnabledRowView gesturesEnabledRowView;
		
		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			LayoutInflater layoutInflater = getActivity().getLayoutInflater();
			
			// Kept final so the delete button listener below deletes the set bound at this
			// position.
			final HistoricalResultSpotsSet item = getItem( position );
			SavedSpotRowView savedSpotRowView;
			
			// A new row wraps a SavedSpotRowView inside a GesturesEnabledRowView. The gesture
			// listener is attached only here, once per created row, and writes fragment fields
			// that all rows share.
			if ( convertView == null ) {
				gesturesEnabledRowView = (GesturesEnabledRowView) layoutInflater.inflate( R.layout.view_gestures_enabled_row, null, false );
				gesturesEnabledRowView.setGesturesListener( 0, new GesturesEnabledRowView.GesturesEnabledRowViewListener() {
					
					@Override
					public void setGestureState( GesturesEnabledRowView.TouchStatus touchStatus ) {
						// An INVALID state that does not follow a started left swipe closes any
						// open delete button. The state is then stored for the list's touch
						// interceptor.
						if ( touchStatus == GesturesEnabledRowView.TouchStatus.INVALID && mRowsGestureState != GesturesEnabledRowView.TouchStatus.SWIPE_LEFT_STARTED ) {
							if ( mRowShowingDeleteButton != null ) {
								// Cancel previous swipe on different rows
								mRowShowingDeleteButton.hideDeleteButton();
								mRowShowingDeleteButton = null;
							}
						}
						
						mRowsGestureState = touchStatus;
					}
					
					@Override
					public void onTapFinished( GesturesEnabledRowView rowView ) {
						// There's already a view showing the delete button
						if ( mRowShowingDeleteButton != null ) {
							// Hide delete button
							mRowShowingDeleteButton.hideDeleteButton();
							mRowShowingDeleteButton = null;
						} else {
							// Wasn't showing the delete button already
							SavedSpotRowView savedSpotRowView = (SavedSpotRowView)rowView.getSlidingContentView();
							// The tag holds the adapter position set in getView, so a tap can be
							// mapped to its item.
							int index = (Integer) savedSpotRowView.getTag();
							
							if ( mCurrentUIMode == SavedSpotsMode.Normal ) {
								// Normal mode, there are no check boxes, so the row doesn't need to check it
								selectRowAtIndex( index );
								
							} else {
								// In Compare mode only comparable rows react. An unchecked row is
								// checked only while fewer than two sets are picked; a checked row
								// is unchecked and its pick removed.
								if ( savedSpotRowView.isComparable() ) {
									if ( !savedSpotRowView.isChecked() ) {
										
										// Mark unmarked rad button
										if ( !readyToCompareSpotsSets() ) {
											savedSpotRowView.setChecked( true );
											selectRowAtIndex( index );
										}
										
									} else {
										// Unmark row
										savedSpotRowView.setChecked( false );
										unselectRowAtIndex( index );
									}
								}
							}
						}
					}
					
					@Override
					public void onTapCancelled( GesturesEnabledRowView rowView ) {
					}
					
					@Override
					public void onTapStarted( GesturesEnabledRowView rowView ) {
					}
					
					@Override
					public void onActionUp( GesturesEnabledRowView rowView ) {
					}
					
					@Override
					public boolean isTapEnabled() {
						return true;
					}
					
					@Override
					public boolean allowSwipeAfterTapHasStarted() {
						return true;
					}

					@Override
					public void onSwipedToLeft( GesturesEnabledRowView rowView ) {
						// Only one row keeps its delete button open, so a different row that
						// showed one is hidden before this row is recorded.
						if ( mRowShowingDeleteButton != null && mRowShowingDeleteButton != rowView ) {
							// Hide previous action
							mRowShowingDeleteButton.hideDeleteButton( false );
						}
						
						mRowShowingDeleteButton = rowView;
					}
				} );
				
				savedSpotRowView = (SavedSpotRowView) layoutInflater.inflate( R.layout.view_saved_spot_row, null, false );
				// The tag is set when the row is inflated and again whenever it is reused.
				savedSpotRowView.setTag( position );
				gesturesEnabledRowView.addSlidingContentView( savedSpotRowView );
				
			} else {
				gesturesEnabledRowView = (GesturesEnabledRowView) convertView;
				savedSpotRowView = (SavedSpotRowView) gesturesEnabledRowView.getSlidingContentView();
				savedSpotRowView.setTag( position );
			}
			
			// Add action to show in the background sliding row view
			gesturesEnabledRowView.setOnDeleteButtonClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick( View view ) {
					gesturesEnabledRowView.hideDeleteButton( false );
					
					// Delete spots set
					HistoricalResultSpotsSet.deleteSpotsSet( getContext(), item );
					
					// After the set is removed from storage, the list is loaded again and
					// refreshed.
					updateAllSpotsSets();
					SpotsSetAdapter.this.notifyDataSetChanged();
				}
			} );
			
			// A reused row may still show a delete button from an earlier item, so it is hidden
			// each time the row is bound.
			gesturesEnabledRowView.hideDeleteButton( false );
			
			// Deletion is offered only in Normal mode.
			if ( mCurrentUIMode == SavedSpotsMode.Normal ) {
				gesturesEnabledRowView.enableDeleteButton();
			} else {
				gesturesEnabledRowView.disableDeleteButton();
			}
			
			// Setup content view
			boolean checked = mCurrentUIMode == SavedSpotsMode.Compare ? item.isComparable() : false;
			// In Compare mode the flag passed is whether the set is comparable; in Normal mode it
			// is false.
			savedSpotRowView.setupView( item, checked );
			
			return gesturesEnabledRowView;
		}
		
		
		@Override
		public boolean isEnabled( int position ) {
			boolean isEnabled;
			HistoricalResultSpotsSet clickedResultSpotsSet = getItem( position );
			
			// It will be enabled only if it can be compared and the checked items aren't full
			if ( mCurrentUIMode == SavedSpotsMode.Normal ) {
				isEnabled = true;
			} else {
				isEnabled = ( clickedResultSpotsSet.isComparable() && savedSpotsListView.getCheckedItemCount() < 2 ) || 
							( savedSpotsListView.getCheckedItemPositions().get( position ) );
			}
			
			return isEnabled;
		}
	}
}
