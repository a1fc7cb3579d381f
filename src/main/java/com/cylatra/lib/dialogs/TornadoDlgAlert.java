/*
 * The base for the app's dialog fragments. A subclass names the layout, and after inflation the
 * views with ids title, message, yes and no are filled from the arguments with the app's
 * typefaces. A button runs its optional listener and then dismisses the dialog. Every dismissal,
 * by button or otherwise, calls onDialogFinish when the host is a CallbackTrackingActivity.
 */
package com.cylatra.lib.dialogs;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cylatra.application.TornadoUtilApplication;
import com.cylatra.lib.CallbackTrackingActivity;
import com.cylatra.ui.R;

/**
 * The app's dialogs: the title, message and button texts come from the arguments "title",
 * "message", "yes" and "no"; a button with no text is hidden. Closing tells the host activity.
 */
public abstract class TornadoDlgAlert extends DialogFragment
{
    /**
     * These are package-visible and not set here; a null listener still lets its button dismiss
     * the dialog.
     */
    View.OnClickListener yesListener;
    View.OnClickListener noListener;

    public abstract int getLayout ();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the texts stay as in the layout.
        if (null == getArguments()) return;
        // A layout may leave out any of the four views; fill skips a view that is missing.
        fill(view.findViewById(R.id.title), "title", TornadoUtilApplication.getTypefaceReadBold());
        fill(view.findViewById(R.id.message), "message", TornadoUtilApplication.getTypefaceReadMedium());
        fillButton(view.findViewById(R.id.yes), "yes", yesListener);
        fillButton(view.findViewById(R.id.no), "no", noListener);
    }

    private void fill(TextView text, String key, Typeface typeface)
    {
        if (null == text) return;
        text.setTypeface(typeface);
        // A key that is absent sets null, which a TextView shows as empty text.
        text.setText(getArguments().getString(key, null));
    }

    private void fillButton(TextView button, String key, View.OnClickListener listener)
    {
        // fill runs first so that the button's text comes from the arguments; the check below then
        // hides a button whose key was absent.
        fill(button, key, TornadoUtilApplication.getTypefaceReadBold());
        if (null == button) return;
        // For example, HowToDialog sets only "yes", so "no" reads as null, its text is empty and
        // that button becomes GONE.
        if (null == button.getText() || button.getText().length() == 0)
        {
            button.setVisibility(View.GONE);
            return;
        }
        button.setOnClickListener(v ->
        {
            if (null != listener) listener.onClick(v);
            // dismiss() runs after any listener, so no button can keep the dialog open.
            dismiss();
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // getActivity() is null once the fragment is detached; instanceof is then false and no
        // callback fires.
        if (getActivity() instanceof CallbackTrackingActivity)
        {
            ((CallbackTrackingActivity) getActivity()).onDialogFinish();
        }
    }
}
