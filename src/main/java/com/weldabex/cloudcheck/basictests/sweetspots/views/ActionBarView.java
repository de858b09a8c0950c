/*
 * A RelativeLayout used as a title bar, with title text and left and right image buttons that are
 * found by id once inflation finishes. Callers set the title from a resource id, a string or a
 * resource key, and set icons, click listeners and visibility for the two buttons. Every setter
 * uses the cached child views, so none may be called before onFinishInflate has run.
 */
package com.weldabex.cloudcheck.basictests.sweetspots.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldabex.cloudcheck.cloudcheckmobileuisdk.R;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

public class ActionBarView extends RelativeLayout {

	TextView mTitleTextView;
	ImageView mRightImageView, mLeftImageView;

	public ActionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout must contain all three ids; if one is missing, its field stays null and the
		// matching setters throw.
		mTitleTextView = (TextView) findViewById(R.id.text_actionbar_title);
		mLeftImageView = (ImageView) findViewById(R.id.actionbar_left_button);
		mRightImageView = (ImageView) findViewById(R.id.actionbar_right_button);
	}

	/**
	 * This overload does not change visibility, so a title hidden by a null string stays hidden.
	 */
	public void setTitle(int resourseId){
		mTitleTextView.setText(resourseId);
	}
	
	/**
	 * A null string hides the title (GONE) instead of showing empty text, and a non-null string
	 * makes it visible again.
	 */
	public void setTitle(String s) {
		if (s != null) {
			mTitleTextView.setText(s);
			mTitleTextView.setVisibility(View.VISIBLE);
		} else {
			mTitleTextView.setVisibility(View.GONE);
		}
	}

	public void setLeftButtonOnClickListener(OnClickListener onClickListener) {
		mLeftImageView.setOnClickListener(onClickListener);
	}

	public void setRigthButtonOnClickListener(OnClickListener onClickListener) {
		mRightImageView.setOnClickListener(onClickListener);
	}

	public void setRightButtonDrawable(int drawableResourceId) {
		mRightImageView.setVisibility(View.VISIBLE);
		mRightImageView.setImageResource(drawableResourceId);
	}

	public void setLeftButtonDrawable(int drawableResourceId) {
		mLeftImageView.setVisibility(View.VISIBLE);
		mLeftImageView.setImageResource(drawableResourceId);
	}

	public void hideRightButton() {
		mRightImageView.setVisibility(View.GONE);
	}

    public void showRightButtonImage() {
        mRightImageView.setVisibility(View.VISIBLE);
    }
	
	public void setLeftButtonAsBack() {
		setLeftButtonDrawable(R.drawable.back_icon);
		mLeftImageView.setVisibility(View.VISIBLE);
	}

	/**
	 * A null key leaves the title as it is, unlike setTitle(String), where null hides it.
	 */
	public void setTitle(ResourceConstants resourceKey) {
		if (resourceKey != null) {
			setTitle(ResourceManager.getResourceProvider().getString(resourceKey));
		}
	}
}
