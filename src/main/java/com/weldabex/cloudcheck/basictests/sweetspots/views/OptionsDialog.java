/*
 * A LinearLayout used as the content of an AlertDialog, where each text row stands for an integer
 * option. Every public setupOption overload ends in the private one. That one sets the row's text,
 * optionally wires a click that sends the option to the listener, and widens the row after layout.
 * showDialog inflates the layout and wraps the caller's listener, so -1 is ignored and any other
 * option reaches the caller before the dialog is dismissed. It then stores the dialog, so
 * setOnDismissedListener only takes effect on an instance returned by showDialog.
 */
package com.weldabex.cloudcheck.basictests.sweetspots.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldabex.cloudcheck.cloudcheckmobileuisdk.R;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

public class OptionsDialog extends LinearLayout {

	/**
	 * Set only by showDialog; it stays null for instances inflated any other way, and then
	 * setOnDismissedListener does nothing.
	 */
	private Dialog mDialog;
	private OnOptionClickListener mOnOptionClickListener;

	/**
	 * Option values a caller can pass to setupOption and then receive in onClick.
	 */
	public static final int OK_OPTION = 1;
	public static final int CANCEL_OPTION = 0;


	public OptionsDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public static OptionsDialog showDialog(Activity activity,
			int layoutResourceId,
			final OnOptionClickListener onOptionClickListener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		// The layout's root must be an OptionsDialog, or this cast throws ClassCastException.
		final OptionsDialog optionsDialog = (OptionsDialog)
				activity.getLayoutInflater().inflate(layoutResourceId, null);
		
		final AlertDialog alertDialog = builder.create();
		// Zero spacing on every side, so the inflated layout fills the dialog frame.
		alertDialog.setView(optionsDialog, 0, 0, 0, 0);

		optionsDialog.setOnOptionClickListener(new OnOptionClickListener() {

			@Override
			public void onClick(OptionsDialog optionsDialog, int option) {

				// -1 is the option the title overload of setupOption uses; such a value is neither
				// passed on nor closes the dialog.
				if (option == -1) {
					return;
				}

				// The caller is notified before dismiss, so it can still read the dialog's views
				// inside its callback.
				onOptionClickListener.onClick(optionsDialog, option);

				alertDialog.dismiss();
			}

		});

		alertDialog.show();

		// Stored after show() so that setOnDismissedListener, called on the returned instance, can
		// reach the dialog.
		optionsDialog.mDialog = alertDialog;
		return optionsDialog;

	}


	public interface OnOptionClickListener {
		/**
		 * onClick
		 * @param optionsDialog : current dialog
		 * @param which : clicked option
		 */
		public void onClick(OptionsDialog optionsDialog, int which);
	}


	public interface OnDismissedListener {
		public void onDismissed(OptionsDialog optionsDialog);
	}


	/**
	 * setupOption
	 * @param id (res id of TextView)
	 * @param text
	 * @param option : value returned by onClick() when this option is selected
	 */
	public void setupOption(int id, String text, int option) {
		TextView textView = (TextView) findViewById(id);
		setupOption(textView, text, option, true);
	}
	
	public void setupOption(int id, ResourceConstants resConstant, int option) {
		setupOption(id, resConstant, option, true);
	}
	
	public void setupOption(int id, ResourceConstants resConstant, int option, boolean clickable) {
		TextView textView = (TextView) findViewById(id);
		setupOption(textView, resConstant,option, clickable);
	}
	
	/**
	 * Inflates a new row, appends it at the end of getOptionsLinearLayout() and makes it
	 * clickable; getContext() must be an Activity or the cast throws.
	 */
	public void setupOption(ResourceConstants resource, int option) {
		LinearLayout linearLayout = getOptionsLinearLayout();
		
		TextView textView = (TextView) 
				((Activity) getContext())
					.getLayoutInflater()
					.inflate(R.layout.view_option_text_view, null);
		linearLayout.addView(textView);
		
		setupOption(textView, resource, option, true);
	}


	public void setupOption(TextView textView, ResourceConstants resConstant, int option , boolean clickable) {
		setupOption(textView, 
				ResourceManager.getResourceProvider().getString(resConstant), 
				option, clickable);
	}
	
	
	/**
	 * Title-style row: it only shows text, carries option -1 and gets no click handler.
	 */
	public void setupOption(int id, CharSequence title) {
		
		TextView textView = (TextView) findViewById(id);
		setupOption(textView, title, -1, false);
	}


	private void setupOption(TextView textView, 
			CharSequence title, 
			final int option,
			boolean clickable) {

		// Rows that are not clickable get no listener, so no option is ever sent for them.
		if (clickable) {
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					sendOnOptionClick(option);
				}
			});
		}

		textView.setText(title);

		ensureViewSameWidthAsDialog(textView);
	}

	/**
	 * On a layout pass, sets the view to MATCH_PARENT when this layout is measured wider than the
	 * view. For example, a 120px row in a 300px dialog becomes match-parent, while a 300px row
	 * keeps its params.
	 */
	protected void ensureViewSameWidthAsDialog(final View view) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				
				OptionsDialog.this.getViewTreeObserver().
						removeGlobalOnLayoutListener(this);
				
				int viewWidth = view.getMeasuredWidth();
				int dialogWidth = OptionsDialog.this.getMeasuredWidth();

				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				if (dialogWidth > viewWidth) {
					layoutParams.width = LayoutParams.MATCH_PARENT;
				} 
				
				view.setLayoutParams(layoutParams);
			}

		});
	}


	

	private void sendOnOptionClick(int option) {

		// Read once into a local, so the null check and the call use the same reference.
		OnOptionClickListener onOptionClickListener = mOnOptionClickListener;
		if (onOptionClickListener == null) {
			return;
		}

		onOptionClickListener.onClick(this, option);
	}


	public void setOnOptionClickListener(OnOptionClickListener onOptionClickListener) {
		mOnOptionClickListener = onOptionClickListener;
	}

	public void setOnDismissedListener(final OnDismissedListener listener) {

		// Without a dialog, the listener is dropped without notice.
		if (mDialog == null) {
			return;
		}

		// Replaces any dismiss listener set earlier on the same dialog; only one is kept.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				listener.onDismissed(OptionsDialog.this);
			}
		});
	}
	
	/**
	 * Empty in this class.
	 */
	public void finishedAddingOptions() {
		
	}

	/**
	 * The container new option rows are appended to; here it is the layout itself. It is
	 * package-private and can be overridden within this package.
	 */
	LinearLayout getOptionsLinearLayout() {
		return this;
	}

}
