package com.weldabex.cloudcheck.basictests.sweetspots.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weldabex.cloudcheck.cloudcheckmobileuisdk.R;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

/**
 * Class to implement a row view with gestures callback mechanism.
 *
 */
public class GesturesEnabledRowView extends LinearLayout {

    /**
     * TAG forr logs
     */
    private static final String TAG = GesturesEnabledRowView.class.getSimpleName();

    /**
     * Gestures status enumeration.
     */
    public enum TouchStatus {
        STARTED, INVALID, SWIPE_LEFT_STARTED, TAP_STARTED
    };

    /**
     * Gesture listener. Is on this interface that you will receive swipe and tap events.
     */
    public interface GesturesEnabledRowViewListener {
        /**
         * Gesture holder object will give you the gesture state changes as the motions change. states change accordingly to
         * swipe, tap success/fail/start.
         *
         * @param status
         *         Status of gesture holder
         */
        void setGestureState(TouchStatus status);

        /**
         * This method will be invoked upon swipe to the left with the width of the delete button.
         *
         * @param row View who fired the left swipe event
         *
         */
        void onSwipedToLeft(GesturesEnabledRowView row);

        /**
         * As the gesture successfully ends, i.e. on tap up.
         *
         * @param row View wher tap finished
         *
         */
        void onTapFinished(GesturesEnabledRowView row);

        /**
         * As the gesture starts, i.e. tap down. It might not be sent if we are swiping.
         *
         * @param row View wher tap started
         */
        void onTapStarted(GesturesEnabledRowView row);

        /**
         * As the gesture failed to finish, or cancelled.
         *
         * @param row View wher tap cancelled
         */
        void onTapCancelled(GesturesEnabledRowView row);

        /**
         * As the gesture action up on this row view completes.
         *
         * @param row View wher onActionUp called
         */
        void onActionUp(GesturesEnabledRowView row);

        /**
         * This method allows us to decide whethere should allow swiping left after tapping stil onActionUp has not been
         * called.
         *
         * @return false if we don't want swipe after tap has started - true otherwise
         */
        boolean allowSwipeAfterTapHasStarted();

        /**
         * A way to indicate if the the view can support tap actions.
         *
         * @return true if tap is enabled, false otherwise.
         */
        boolean isTapEnabled();
    }

    /**
     * Layout must contain slidingContainerLayout inside a RelativeLayout, plus deleteButtonLayout;
     * the slide and swipe code casts and dereferences them.
     */
    public GesturesEnabledRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Status holder.
     */
    private TouchStatus gestureState = TouchStatus.INVALID;

    /**
     * Callback listener.
     */
    private GesturesEnabledRowViewListener mGesturesListener;

    /**
     * Flag to enable/disable delete operation.
     */
    private boolean isDeleteButtonEnabled = true;

    /**
     * Method to set the gesture listener. you shoudl provide a the view which will listen for touches and then to which you want
     * the gesture holder row to move.
     *
     * @param idToListenOnTouch Listens for touches and invokes callback
     * @param listener The callback instance
     */
    public void setGesturesListener(int idToListenOnTouch, GesturesEnabledRowViewListener listener) {
        // The listener is stored before the touch listener is attached, because onTouch returns
        // false while it is null.
        this.mGesturesListener = listener;
        this.addTouchListener(idToListenOnTouch, this);
    }

    /**
     * Sets delete button listener.
     * @param listener Listener instante
     */
    public void setOnDeleteButtonClickListener(OnClickListener listener) {
        ImageView deleteButton = (ImageView) findViewById(R.id.gesturesEnabledRowDeleteImageView);
        deleteButton.setOnClickListener(listener);
    }

    /**
     * Hides delete button with animation.
     */
    public void hideDeleteButton() {
        slideView(false);
    }

    /**
     * Hides delete button with, or without animation.
     * @param animate TRue if animation required, false otherwise
     */
    public void hideDeleteButton(boolean animate) {
        slideView(false, animate);
    }

    /**
     * Shows delete button with animation.
     */
    public void showDeleteButton() {
        slideView(true);
    }

    /**
     * Disable the delete functionality.
     */
    public void disableDeleteButton() {
        // When disabled, the swipe clamp width is 0, so the sliding view cannot move left.
        isDeleteButtonEnabled = false;
    }

    /**
     * Enable the delete functionality.
     */
    public void enableDeleteButton() {
        isDeleteButtonEnabled = true;
    }

    /**
     * Method to set the view which will be sliding on top of the delete area, and which slides when delete is swiped.
     *
     * @param view Content view to slide.
     */
    public void addSlidingContentView(View view) {
        FrameLayout slidingView = (FrameLayout) this.findViewById(R.id.slidingContainerLayout);
        slidingView.addView(view);
    }

    /**
     * Method to get the view added through the method addSlidingContentView
     *
     * @return Previously set sliding content view if any
     */
    public View getSlidingContentView() {
        FrameLayout slidingView = (FrameLayout) findViewById(R.id.slidingContainerLayout);
        // Returns null if no content view has been added; only the first child counts.
        return slidingView.getChildAt(0);
    }

    /**
     * Sets gesture state. Should be called whenever the gesture status of this object changes. Informs the listener about
     * the new state.
     *
     * @param state
     *         gesture state
     */
    private void setGestureState(TouchStatus state) {
        // The listener is told about every change, even when the new state equals the old one.
        BaseCloudcheckLogger.debug(TAG, "Changing gestures state OLD: " + this.gestureState + " NEW:" + state);

        this.gestureState = state;
        if (this.mGesturesListener != null) {
            this.mGesturesListener.setGestureState(state);
        }
    }

    /**
     * Slides the view according to visible parameter.
     *
     * @param visible TRUe if slide view in, false if slide view out
     */
    private void slideView(boolean visible) {
        slideView(visible, true);
    }

    /**
     * Checks whether the swipe left is delete confirmation.
     * @return true in case of delete confirmation
     */
    private boolean shouldConfirmSwipeLeft() {
        // The swipe is confirmed only when the left margin is exactly minus the delete button
        // width, meaning it was swiped fully open.
        View slidingView = findViewById(R.id.slidingContainerLayout);
        View deleteButton = findViewById(R.id.deleteButtonLayout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slidingView.getLayoutParams();

        int deleteButtonWidth = deleteButton.getWidth();
        // A partial swipe, for example margin -80 with width 120, is not confirmed and is
        // reverted.
        return (deleteButtonWidth == Math.abs(layoutParams.leftMargin));
    }

    /**
     * Slides view according to visible parameter and animate option.
     *
     * @param visible Flag ensures to slide in or out
     * @param animate Whether to animate the sliding
     */
    private void slideView(boolean visible, boolean animate) {
        final View slidingView = findViewById(R.id.slidingContainerLayout);
        final View deleteButton = findViewById(R.id.deleteButtonLayout);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slidingView.getLayoutParams();

        final int sourceEdgePosition = layoutParams.leftMargin;
        final int width = deleteButton.getWidth();
        // dx is relative to the current margin. For example, with width 120 and margin -40,
        // showing gives dx -80 (ending at -120) and hiding gives dx 40 (ending at 0).
        final int destinationEdgePosition = visible ? 0 - (width + sourceEdgePosition) : 0 - sourceEdgePosition;
        final int dx = destinationEdgePosition;
        int duration = 0;

        if (animate) {
            // Duration scales with the distance still to travel. For example, 80 of 120 px gives
            // 300*0.667 = 200 ms. With a width of 0 this divides by zero.
            float percentOfWidthSliding = Math.abs(destinationEdgePosition) / (float) width;

            // Without animation the duration stays 0, so the change is applied at once.
            duration = (int) (300 * percentOfWidthSliding);
        }

        Animation swipeAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                layoutParams.leftMargin = sourceEdgePosition + (int) (dx * interpolatedTime);
                // The right margin mirrors the left margin, so the view shifts instead of
                // shrinking.
                layoutParams.rightMargin = -layoutParams.leftMargin;
                slidingView.setLayoutParams(layoutParams);
            }
        };

        swipeAnimation.setDuration(duration);
        slidingView.startAnimation(swipeAnimation);
    }

    /**
     * This is touch listener given to each row view.
     *
     * @param idToListenOnTouch Listens for touches and invokes callback
     * @param rowView reference to rowView object
     */
    private void addTouchListener(int idToListenOnTouch, View rowView) {
        // The id is searched inside the row, so the touch target has to be one of its children.
        View foundView = rowView.findViewById(idToListenOnTouch);
        // fall back to the row itself when the id is not found
        final View touchView = foundView == null ? rowView : foundView;
        // These views are found once here and captured by the listener, so they must exist when
        // setGesturesListener is called.
        final View slidingView = rowView.findViewById(R.id.slidingContainerLayout);
        final View deleteLayout = rowView.findViewById(R.id.deleteButtonLayout);

        // A state machine per row: DOWN sets STARTED; a short delay promotes it to TAP_STARTED;
        // leftward movement gives SWIPE_LEFT_STARTED; a large move or CANCEL gives INVALID; UP
        // finishes the gesture.
        View.OnTouchListener otl = new OnTouchListener() {
            /**
             * Log tag.
             */
            private static final String TAG = "SpotItemRow.OnTouchListener";

            /**
             * Handler for the timer.
             */
            private Handler mSwipeHandler;

            /**
             * Handler for the timer.
             */
            private Runnable mSwipeHandlerRunnable;

            /**
             * Used for the speed calculation.
             */
            private float lastX, lastY;
            private long lastPanDeltaTimeMillis;

            /**
             * Vector of the last instant speed.
             */
            private float instantSpeedX, instantSpeedY;

            /**
             * Delay of the deferred tap start check.
             */
            private static final int DEFERRED_RUNNABLE_MILLISECONDS = 50;

            /**
             * Used to not accept movements that are over the threshold.
             */
            public static final float TAP_INSTANT_SPEED_CANCEL_THRESHOLD = 10f;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The clamp width is read on every event, so enabling or disabling delete applies
                // to the next touch.
                int width = 0;

                if (isDeleteButtonEnabled) {
                    width = deleteLayout.getWidth();
                }

                /* Debug touch event. */
                BaseCloudcheckLogger.debug(TAG, event.toString());

                // With no listener, the gesture is reset and the event is not consumed, so it
                // passes to parent views.
                if (mGesturesListener == null) {
                    setGestureState(TouchStatus.INVALID);
                    return false;
                }

                RelativeLayout.LayoutParams layoutParams;
                final int action = event.getAction();

                // While INVALID, any event other than DOWN is ignored, so a gesture cancelled
                // midway stays dead until the next press.
                if ((event.getAction() != (MotionEvent.ACTION_DOWN))
                        && (gestureState == TouchStatus.INVALID)) {
                    return false; // we didnt start with down.
                }

                long nowMillis = System.currentTimeMillis();
                // The snapshot is captured now and reused later by the deferred runnables, so it
                // shows the values from this event.
                final String lastPointString = ("Last touch point(" + event.getRawX() + "," + event.getRawY() + ")\nInstant speed:("
                        + instantSpeedX + ", " + instantSpeedY + ")");

                if (action == (MotionEvent.ACTION_DOWN)) {
                    BaseCloudcheckLogger.debug(TAG, "ACTION_DOWN");

                    /*
                     * Set status to STARTED, here we can expect that after a defered thread we might either change state to
                     * TAP_STARTED, SWIPE_LEFT_STARTED or INVALID.
                     */
                    setGestureState(TouchStatus.STARTED);

                    if (mGesturesListener.isTapEnabled()) {
                        /* In order to know that we have for sure a tap event, we defer it for a short delay. */
                        mSwipeHandler = new Handler(Looper.getMainLooper());
                        mSwipeHandlerRunnable = new Runnable() {
                            @Override
                            public void run() {
                                BaseCloudcheckLogger.debug(TAG, "ACTION_DOWN: swipe timer expired " + lastPointString);
                                // If the state has changed within 50 ms, for example to a swipe or
                                // INVALID, no tap is started.
                                if (gestureState == TouchStatus.STARTED) {
                                    BaseCloudcheckLogger.debug(TAG, "ACTION_DOWN: starting tap");

                                    mGesturesListener.onTapStarted(GesturesEnabledRowView.this);

                                    // after tapping has started a swipe left is only accepted if the listener allows it
                                    setGestureState(TouchStatus.TAP_STARTED);
                                }
                            }
                        };
                        mSwipeHandler.postDelayed(mSwipeHandlerRunnable, DEFERRED_RUNNABLE_MILLISECONDS);
                    }
                } else if (action == (MotionEvent.ACTION_MOVE)) {
                    BaseCloudcheckLogger.debug(TAG, "ACTION_MOVE");
                    // On the first MOVE, lastX and lastY come from the DOWN event, which set them
                    // at the end of onTouch.
                    long deltaTimeMillis = nowMillis - lastPanDeltaTimeMillis;
                    // see how much did we displace till now
                    float deltaX = event.getRawX() - lastX;
                    float deltaY = event.getRawY() - lastY;

                    if ((deltaX == 0) && (deltaY == 0)) {
                        lastPanDeltaTimeMillis = nowMillis;
                        return true; // no displacement
                    }

                    // Speeds are in pixels per millisecond. A zero time delta gives Infinity or
                    // NaN, not an exception.
                    instantSpeedX = deltaX / (deltaTimeMillis);
                    instantSpeedY = deltaY / (deltaTimeMillis);
                    float instantSpeedRate;

                    if (instantSpeedY != 0.0) {
                        // A rate below -1 means leftward speed is greater than vertical speed. For
                        // example, dx -6 and dy 3 give a rate of -2.
                        instantSpeedRate = instantSpeedX / Math.abs(instantSpeedY);
                    } else {
                        if (Math.signum(instantSpeedX) == -1.0) {
                            // A purely horizontal leftward move gets the most negative rate,
                            // so it always passes the -1 test.
                            instantSpeedRate = -Float.MAX_VALUE;
                        } else {
                            instantSpeedRate = Float.MAX_VALUE;
                        }
                    }

                    String moveDebugText = String.format("Pan changed deltaPoint(%.2f, %.2f)\nInstant speed(%.2f, %.2f)\n"
                            + "Instant speed rate:%.2f", deltaX, deltaY, instantSpeedX, instantSpeedY, instantSpeedRate);

                    BaseCloudcheckLogger.debug(TAG, moveDebugText);

                    // accept a left swipe when the leftward horizontal speed dominates the vertical one.
                    boolean acceptSwipeLeft = mGesturesListener.allowSwipeAfterTapHasStarted()
                            || (gestureState != TouchStatus.TAP_STARTED);

                    // Once SWIPE_LEFT_STARTED is set, it is never cleared by later moves in the
                    // same gesture.
                    if (acceptSwipeLeft && instantSpeedRate < -1.0f) {
                        setGestureState(TouchStatus.SWIPE_LEFT_STARTED);
                    }

                    // move the sliding view while swiping left
                    if (gestureState == TouchStatus.SWIPE_LEFT_STARTED) {
                        layoutParams = (RelativeLayout.LayoutParams) slidingView.getLayoutParams();
                        // The float delta is added to an int margin, so fractional pixels are
                        // dropped on each step.
                        layoutParams.leftMargin += deltaX;

                        // The margin is kept within [-width, 0]: the view never slides right of
                        // its rest position or beyond the delete button.
                        if (layoutParams.leftMargin > 0) {
                            layoutParams.leftMargin = 0;
                        }

                        if (layoutParams.leftMargin < -width) {
                            layoutParams.leftMargin = -width;
                        }

                        layoutParams.rightMargin = -layoutParams.leftMargin;

                        BaseCloudcheckLogger.debug(TAG, String.format("Margin left: %d Margin right:%d Motion X:%.2f", layoutParams.leftMargin, layoutParams.rightMargin, event.getRawX()));

                        slidingView.setLayoutParams(layoutParams);

                    } else {
                        // check threshold and invalidate. The user is moving too much

                        if ((Math.abs(deltaX) > TAP_INSTANT_SPEED_CANCEL_THRESHOLD) || (Math.abs(deltaY) > TAP_INSTANT_SPEED_CANCEL_THRESHOLD)) {
                            setInvalidGestureStatus();
                        }
                    }
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    BaseCloudcheckLogger.debug(TAG, "ACTION_CANCEL");
                    setInvalidGestureStatus();
                } else if (action == (MotionEvent.ACTION_UP)) {
                    BaseCloudcheckLogger.debug(TAG, "ACTION_UP: " + lastPointString);

                    if (mSwipeHandler != null) {
                        // Stops a pending tap promotion, so a quick release is handled by the UP
                        // runnable instead.
                        mSwipeHandler.removeCallbacks(mSwipeHandlerRunnable);
                    }

                    // onActionUp fires at once, before the deferred handling 50 ms later.
                    mGesturesListener.onActionUp(GesturesEnabledRowView.this);

                    /*
                     * Defer the final handling of the gesture: confirm or revert the swipe, or finish the tap.
                     */
                    Handler deletedElementHandler = new Handler(Looper.getMainLooper());

                    deletedElementHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // pass to the listener the SWIPE LEFT EVENT - onSwipedToLeft
                            if (gestureState == TouchStatus.INVALID) {
                                // A cancelled gesture sends no tap and no swipe callbacks.
                                return;
                            }

                            if (gestureState == TouchStatus.SWIPE_LEFT_STARTED) {
                                // if I swipped enough
                                if (shouldConfirmSwipeLeft()) {
                                    // showDeleteButton on an already fully open view gives dx 0
                                    // and just snaps it into place.
                                    showDeleteButton();
                                    mGesturesListener.onSwipedToLeft(GesturesEnabledRowView.this);
                                } else {
                                    // A partial swipe animates back to margin 0.
                                    hideDeleteButton();
                                }
                            } else {
                                // pass to the listener the TAP event
                                if (mGesturesListener.isTapEnabled()) {
                                    // A tap released before the 50 ms promotion still gets
                                    // onTapStarted, so listeners always see start before finish.
                                    if (gestureState == TouchStatus.STARTED) {
                                        mGesturesListener.onTapStarted(GesturesEnabledRowView.this);
                                    }

                                    mGesturesListener.onTapFinished(GesturesEnabledRowView.this);
                                }
                            }

                            // The state is reset after every finished gesture, so the next press
                            // has to start with DOWN.
                            setGestureState(TouchStatus.INVALID);
                        }
                    }, 50);
                }

                lastX = event.getRawX();
                lastY = event.getRawY();
                lastPanDeltaTimeMillis = nowMillis;

                // Every handled event is consumed, so child click listeners on the touch view do
                // not fire.
                return true;
            }

            private void setInvalidGestureStatus() {
                if (mSwipeHandler != null) { // cancel the swipe callback deffered
                    mSwipeHandler.removeCallbacks(mSwipeHandlerRunnable);
                }

                // onTapCancelled is sent only when a tap was actually reported as started.
                if (gestureState == TouchStatus.TAP_STARTED) {
                    mGesturesListener.onTapCancelled(GesturesEnabledRowView.this);
                }

                setGestureState(TouchStatus.INVALID);
            }
        };

        touchView.setOnTouchListener(otl);
    }

}
