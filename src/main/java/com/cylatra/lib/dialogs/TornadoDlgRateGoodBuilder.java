/*
 * Shows a rating follow-up dialog built on TornadoDlgAlert with an extra subtitle view and its own
 * layout. newInstance puts the texts into the fragment's argument bundle and the two click
 * listeners into inherited fields. onViewCreated then reads the subtitle back from the arguments.
 * makeNewDlg shows a fresh instance on an activity's UI thread, and makeNewRateGoodDlg supplies
 * fixed rating texts.
 */
package com.cylatra.lib.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.TornadoAppPreferences;
import com.cylatra.application.TornadoUtilApplication;
import com.cylatra.ui.R;

import java.util.Locale;

public class TornadoDlgRateGoodBuilder extends TornadoDlgAlert
{
    private TextView textSubtitle;

    public static TornadoDlgRateGoodBuilder newInstance (String title, String subtitle, String message, String positive, View.OnClickListener yesClick, String negative, View.OnClickListener noClick)
    {
        TornadoDlgRateGoodBuilder dialog = new TornadoDlgRateGoodBuilder();
        // The listeners live in fields, not in the bundle, so a fragment rebuilt by the system
        // from its arguments gets the texts back but not the listeners.
        dialog.yesListener = yesClick;
        dialog.noListener  = noClick;
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("subtitle", subtitle);
        bundle.putString("message", message);
        bundle.putString("yes", positive);
        bundle.putString("no", negative);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        textSubtitle        =   view.findViewById(R.id.subtitle);
        textSubtitle        .   setTypeface(TornadoUtilApplication.getTypefaceReadMedium());
        // Reached after the typeface is set, so the subtitle view is styled even with no
        // arguments; a missing subtitle key gives null.
        if (null == getArguments()) return;
        String subtitle    =   getArguments().getString("subtitle", null);
        textSubtitle        .   setText(subtitle);
    }

    @Override
    public int getLayout ()
    {
        return R.layout.dialogx_rate_good;
    }


    public static void makeNewDlg(
        Context context,
        String title,
        String subtitle,
        String message,
        String positive,
        View.OnClickListener yesClick,
        String negative,
        View.OnClickListener   noClick
    )
    {
        // Anything other than a non-finishing AppCompatActivity, including null, shows nothing.
        if ((null == context) || (!(context instanceof AppCompatActivity))) return;
        AppCompatActivity  act = (AppCompatActivity) context;
        if (act.isFinishing()) return;
        act.runOnUiThread(() ->
        {
            try
            {
                FragmentManager fragmentManager =   act.getSupportFragmentManager();
                TornadoDlgRateGoodBuilder    dialog  =   newInstance(title, subtitle, message, positive, yesClick, negative, noClick);
                // show can throw, for example after the activity has saved its state; the catch
                // prints the error and no dialog appears.
                dialog.show(fragmentManager, "fragment_dialog");
            } catch (  Exception e) { e.printStackTrace();   }
        });
    }
    /**
     * Shows no dialog: it opens the store listing for this app's own package.
     */
    public static void defaultDialog(Context context)
    {
        TornadoUtilApplication.openMarketApp(context, ContextCarrier.get().getPackageName());

    }


    /**
     * The subtitle formats the stored rating with %d, so a stored 5 reads "You rated 5 stars!";
     * the negative button gets no listener.
     */
    public static void makeNewRateGoodDlg(Context context, View.OnClickListener yesClick)
    {
        makeNewDlg
        (
            context,
            "You are our most valued user!",
            String.format(Locale.US, "You rated %d stars!", TornadoAppPreferences.USER_RATE.getValue()),
            "Would you take a moment to leave a review on Play Store and tell us about your favorite features?",
            "RATE ON STORE",
            yesClick,
            "MAYBE LATER",
            null
        );
    }

}
