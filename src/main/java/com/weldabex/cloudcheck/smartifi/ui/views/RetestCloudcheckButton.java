/*
 * A FrameLayout wrapping an inflated image-and-text button that handles its own touches. A press
 * swaps in the pressed background and white text; a release restores the normal look and, if the
 * finger stayed within the move threshold, calls the listener given to setOnclickListener. A
 * cancel restores the look without a click.
 */
package com.weldabex.cloudcheck.smartifi.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

public class RetestCloudcheckButton extends FrameLayout {

    /**
     * Allowed movement, in touch-event coordinates, between press and release for the gesture to
     * still count as a click.
     */
    private final float SCROLL_THRESHOLD = 10;
    private boolean isOnClick;
    private float mDownX;
    private float mDownY;
    /**
     * Called on release with no null check, so a release before a listener is set throws
     * NullPointerException.
     */
    public OnClickListener mClickListener;
    private TextView txtRunTestAgain;
    private ImageView ivRunTestAgain;
    private IResourceProvider resProv;

    public RetestCloudcheckButton(Context context) {
        super(context);
        init();
    }

    public RetestCloudcheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RetestCloudcheckButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    /**
     * Separate from View.setOnClickListener, which this class does not override; only the listener
     * stored here is called by the touch handler.
     */
    public void setOnclickListener(OnClickListener l){
    	mClickListener=l;
    }
    
    

    private void init() {
        // Inflated without a parent and then attached, so the inflated root is the view that
        // receives touches.
        View rootView = RetestCloudcheckButton.inflate(getContext(),
                R.layout.retest_cloudcheck_button, null);
        addView(rootView);
        resProv = ResourceManager.getResourceProvider();
        ivRunTestAgain  = (ImageView) rootView.findViewById(R.id.iv_run_test_again);
        txtRunTestAgain = (TextView) rootView.findViewById(R.id.txt_run_test_again);
        txtRunTestAgain.setText(resProv.getString(ResourceConstants.run_test_again));
        // Handles every action of the gesture itself and consumes it, so the move and release
        // events arrive here.
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getX();
                        mDownY = event.getY();
                        isOnClick = true;
                        ivRunTestAgain.setImageDrawable(getResources()
                                .getDrawable(R.drawable.start_left_normal));
                        rootView.setBackgroundDrawable(
                                getResources().getDrawable(R.drawable.background_start_button_pressed));
                        txtRunTestAgain.setTextColor(getResources().getColor(android.R.color.white));
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Cancel shares this branch, so the action is checked again to click only
                        // on a real release.
                        if (isOnClick && (event.getAction() & MotionEvent.ACTION_MASK)
                                == MotionEvent.ACTION_UP) {
                            mClickListener.onClick(RetestCloudcheckButton.this);
                        }
                        ivRunTestAgain.setImageDrawable(getResources()
                                .getDrawable(R.drawable.start_left_pressed));
                        rootView.setBackgroundDrawable(
                                getResources().getDrawable(R.drawable.background_start_button_unpress));
                        txtRunTestAgain.setTextColor(
                                getResources().getColor(R.color.medium_blue_progress_bar));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // a move beyond the threshold cancels the click
                        if (isOnClick && (Math.abs(mDownX - event.getX()) > SCROLL_THRESHOLD
                                || Math.abs(mDownY - event.getY()) > SCROLL_THRESHOLD)) {
                            // Stays false until the next press. For example, a press at x 100 and
                            // a move to x 112 differ by 12, above 10, so the release fires no
                            // click.
                            isOnClick = false;
                        }
                        break;
                }
                // Consuming every event keeps the gesture on this view; other touch or click
                // handling never sees it.
                return true;
            }
        });
    }

}
