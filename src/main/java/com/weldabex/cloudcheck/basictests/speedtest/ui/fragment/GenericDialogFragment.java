/*
 * Builds a non-cancelable alert dialog with a title, message, up to three buttons and an optional
 * single-line text field, all set through the nested builder because the fragment's fields are
 * private and have no setters. The builder's build() copies its non-null values into a new
 * fragment, and onCreateDialog turns those fields into an AlertDialog themed for the current night
 * mode. Button clicks and the keyboard's done action are passed to the optional event listener,
 * and then the dialog is dismissed. When a hint is set, the message becomes the field's starting
 * text instead of the dialog's message.
 */
package com.weldabex.cloudcheck.basictests.speedtest.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.weldabex.cloudcheck.cloudcheckmobileuisdk.R;
import com.weldabex.cloudcheck.smartifi.IGenericDialogFragmentEventListener;

/**
 * This fragment is used to create a generic AlertDialog where
 * you can set title, message, an optional text field and its buttons.
 */
public class GenericDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
    public static final String TAG = GenericDialogFragment.class.getSimpleName();

    private String mTitle;
    private String mMessage;
    private String mNeutralButtonText;
    private String mPositiveButtonText;
    private String mNegativeButtonText;
    private String mEditTextHint;
    /**
     * Flags passed straight to EditText.setInputType; stays 0 if the builder's editTextInputType
     * is never called.
     */
    private int mInputType;
    /**
     * Created lazily by getEditText and then reused, so the hint, input type and starting text are
     * applied only when it is first created.
     */
    private EditText mEditText;

    private IGenericDialogFragmentEventListener mListener;

    public GenericDialogFragment() {}

    /**
     * Called only from the builder's build(), which fills in the private fields afterwards.
     */
    private static GenericDialogFragment newInstance()
    {
        GenericDialogFragment globalErrorDialogFragment = new GenericDialogFragment();
        return globalErrorDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = this.getbuilder();

        if (mTitle != null)
            builder.setTitle(mTitle);

        // With a hint present the message is left out here because getEditText puts it into the
        // text field instead.
        if (mMessage != null && mEditTextHint == null)
            builder.setMessage(mMessage);

        // A non-empty neutral button replaces the positive and negative ones; the builder already
        // drops them when a non-empty neutral text is given.
        if (mNeutralButtonText != null && mNeutralButtonText.length() > 0)
            builder.setNeutralButton(mNeutralButtonText, this);
        else
        {
            if (mPositiveButtonText != null)
                builder.setPositiveButton(mPositiveButtonText, this);

            if (mNegativeButtonText != null)
                builder.setNegativeButton(mNegativeButtonText, this);
        }

        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        if (mEditTextHint != null)
        {
            // The same dimension is used on all four sides, giving equal spacing around the field.
            int margin = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            dialog.setView(getEditText(), margin, margin, margin, margin);
        }

        // DialogFragment applies its own cancelable flag to the dialog it shows, so this is needed
        // on top of the builder's setting. With touches outside also ignored, the buttons or the
        // done action are the only way to close the dialog.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    /**
     * which is one of the Dialog.BUTTON_* constants; any other value skips the listener but still
     * dismisses.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (mListener != null)
        {
            switch (which)
            {
                case Dialog.BUTTON_POSITIVE:
                    mListener.onPositiveButtonClicked();
                    break;

                case Dialog.BUTTON_NEGATIVE:
                    mListener.onNegativeButtonClicked();
                    break;

                case Dialog.BUTTON_NEUTRAL:
                    mListener.onNeutralButtonClicked();
                    break;

                default:
                    break;
            }
        }

        // Runs whether or not a listener is set, after its callback has returned, so every click
        // closes the dialog.
        dismiss();
    }

    public EditText getEditText()
    {
        if (mEditText == null)
        {
            mEditText = new EditText(getActivity());
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mEditText.setLayoutParams(layoutParams);
            mEditText.setHint(mEditTextHint);
            mEditText.setSingleLine(true);
            mEditText.setInputType(mInputType);
            if (mMessage != null)
                mEditText.setText(mMessage);
            mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

            // The done key counts as a positive click: the listener is told, the dialog is
            // dismissed and true consumes the action. Other actions return false so the default
            // handling still runs.
            mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    if (actionId == EditorInfo.IME_ACTION_DONE)
                    {
                        if (mListener != null)
                            mListener.onPositiveButtonClicked();
                        dismiss();

                        return true;
                    }

                    return false;
                }
            });
        }

        return mEditText;
    }

    @SuppressLint("InlinedApi")
	private AlertDialog.Builder getbuilder()
    {
        // Chooses Theme_Black_NoTitleBar in night mode and Theme_Light_NoTitleBar otherwise,
        // checked again each time a dialog is created.
        return new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), isDarkModeOn() ? android.R.style.Theme_Black_NoTitleBar : android.R.style.Theme_Light_NoTitleBar));
    }

    /* Checks if night mode is enabled */
    private boolean isDarkModeOn()
    {
        // Only UI_MODE_NIGHT_YES counts as dark; both NIGHT_NO and NIGHT_UNDEFINED give the light
        // theme.
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Fields match the fragment's; each setter returns this for chaining, and each build() call
     * makes a new fragment.
     */
    public static final class GenericDialogFragmentBuilder
    {
        private String mTitle;
        private String mMessage;
        private String mNeutralButtonText;
        private String mPositiveButtonText;
        private String mNegativeButtonText;
        private String mEditTextHint;
        private int mInputType;
        private IGenericDialogFragmentEventListener mEventListener;

        public GenericDialogFragment.GenericDialogFragmentBuilder title(String title)
        {
            this.mTitle = title;
            return this;
        }

        public GenericDialogFragment.GenericDialogFragmentBuilder message(String message)
        {
            this.mMessage = message;
            return this;
        }

        public GenericDialogFragment.GenericDialogFragmentBuilder editTextHint(String editTextHint)
        {
            this.mEditTextHint = editTextHint;
            return this;
        }

        public GenericDialogFragment.GenericDialogFragmentBuilder editTextInputType(int inputType)
        {
            this.mInputType = inputType;
            return this;
        }

        public GenericDialogFragment.GenericDialogFragmentBuilder neutralButtonText(String neutralButtonText)
        {
            this.mNeutralButtonText = neutralButtonText;
            return this;
        }

        /**
         * The positive text is dropped by build() when a non-empty neutral text has also been set.
         */
        public GenericDialogFragment.GenericDialogFragmentBuilder possitiveButtonText(String possitiveButtonText)
        {
            this.mPositiveButtonText = possitiveButtonText;
            return this;
        }

        public GenericDialogFragment.GenericDialogFragmentBuilder negativeButtonText(String negativeButtonText)
        {
            this.mNegativeButtonText = negativeButtonText;
            return this;
        }

        public GenericDialogFragment.GenericDialogFragmentBuilder eventListener(IGenericDialogFragmentEventListener mEventListener)
        {
            this.mEventListener = mEventListener;
            return this;
        }

        public GenericDialogFragment build()
        {
            GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance();

            if (mTitle != null)
                genericDialogFragment.mTitle = mTitle;

            if (mMessage != null)
                genericDialogFragment.mMessage = mMessage;

            if (mEditTextHint != null)
                genericDialogFragment.mEditTextHint = mEditTextHint;

            genericDialogFragment.mInputType = mInputType;

            // Example: neutral "" with positive "OK" copies only "OK", since an empty neutral text
            // counts as absent; neutral "Close" with positive "OK" copies only "Close".
            if (mNeutralButtonText != null && mNeutralButtonText.length() > 0)
                genericDialogFragment.mNeutralButtonText = mNeutralButtonText;
            else
            {
                if (mPositiveButtonText != null)
                    genericDialogFragment.mPositiveButtonText = mPositiveButtonText;

                if (mNegativeButtonText != null)
                    genericDialogFragment.mNegativeButtonText = mNegativeButtonText;
            }

            // Without a listener the buttons and the done action still dismiss the dialog, but no
            // callback runs.
            if (mEventListener != null)
                genericDialogFragment.mListener = mEventListener;

            return genericDialogFragment;
        }
    }
}
