/*
 * A one-button dialog on the how-to layout. makeNewDlg packs the title, the message and an OK
 * label into the arguments, then shows the dialog on the UI thread through the activity's support
 * fragment manager.
 */
package com.cylatra.lib.dialogs;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cylatra.ui.R;

/**
 * A dialog with a title, a message and one OK button.
 */
public class HowToDialog extends TornadoDlgAlert
{
    @Override
    public int getLayout ()
    {
        return R.layout.dialogx_how_to;
    }

    /**
     * Does nothing unless the context is a running AppCompatActivity.
     */
    public static void makeNewDlg(Context context, String title, String message)
    {
        // A null context, a context that is not an AppCompatActivity, or a finishing activity all
        // return without a dialog, since showing needs the support fragment manager.
        if ((null == context) || (!(context instanceof AppCompatActivity))) return;
        AppCompatActivity  act = (AppCompatActivity) context;
        if (act.isFinishing()) return;
        act.runOnUiThread(() ->
        {
            try
            {
                HowToDialog dialog  =   new HowToDialog();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("message", message);
                // Only "yes" is set, so the no button gets no text and TornadoDlgAlert hides it.
                bundle.putString("yes", "OK");
                dialog.setArguments(bundle);
                // A failure while showing, such as a fragment transaction after the activity saved
                // its state, is printed instead of being thrown.
                dialog.show(act.getSupportFragmentManager(), "fragment_dialog");
            } catch (  Exception e) { e.printStackTrace();   }
        });
    }
}
