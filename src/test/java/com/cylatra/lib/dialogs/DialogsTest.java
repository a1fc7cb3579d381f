/*
 * Robolectric tests of the app's dialogs, which are DialogFragments tagged "fragment_dialog" on an
 * AppCompatActivity. They cover the how-to link, the rate link's store intent, the rate-good
 * dialog's two buttons, that nothing is shown from a plain application context, and that a dialog
 * given no "no" label hides that button. Each click is followed by idling the main looper, because
 * the fragment transactions that show and remove a dialog run only then.
 */
package com.cylatra.lib.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.cylatra.application.AppStart;
import com.cylatra.application.TornadoAppPreferences;
import com.cylatra.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Views handed to the dialog's yes callback. The count shows whether a button ran it.
     */
    private final List<View> mClicks = new ArrayList<>();

    @Test
    public void howToLinkShowsTheInstructionsAndClosingRevealsTheScreen() throws Exception {
        Activity activity = AppStart.launch().get();
        activity.findViewById(R.id.text_howto).performClick();
        View dialog = shownDialog(activity).getView();
        assertEquals("How to apply", text(dialog, R.id.title));
        // The instructions must end by naming the app's own title.
        assertTrue(text(dialog, R.id.message).endsWith("Select \"" + activity.getString(R.string.app_title) + "\"."));

        // While the dialog is up the main screen's root is hidden, and closing the dialog must
        // show it again.
        assertFalse(activity.findViewById(R.id.layout_root).isShown());
        dialog.findViewById(R.id.yes).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(shownDialog(activity));
        assertTrue(activity.findViewById(R.id.layout_root).isShown());
    }

    @Test
    public void rateLinkOpensTheStorePage() throws Exception {
        Activity activity = AppStart.launch().get();
        activity.findViewById(R.id.text_rate).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The store page is opened with ACTION_VIEW on the app's package id.
        assertEquals("market://details?id=com.cylatra.ui", started.getDataString());
    }

    @Test
    public void rateGoodDialogShowsTheStarsAndRunsItsButtons() throws Exception {
        Activity activity = AppStart.launch().get();
        // The stored rating is what the subtitle reports: 5 gives "You rated 5 stars!".
        TornadoAppPreferences.USER_RATE.setValue(5);
        TornadoDlgRateGoodBuilder.makeNewRateGoodDlg(activity, mClicks::add);
        View dialog = shownDialog(activity).getView();
        assertEquals("You are our most valued user!", text(dialog, R.id.title));
        assertEquals("You rated 5 stars!", text(dialog, R.id.subtitle));
        assertTrue(text(dialog, R.id.message).startsWith("Would you take a moment"));
        assertEquals("MAYBE LATER", text(dialog, R.id.no));

        dialog.findViewById(R.id.yes).performClick();
        shadowOf(getMainLooper()).idle();
        // Yes runs the callback exactly once and closes the dialog.
        assertEquals(1, mClicks.size());
        assertNull(shownDialog(activity));

        TornadoDlgRateGoodBuilder.makeNewRateGoodDlg(activity, mClicks::add);
        shownDialog(activity).getView().findViewById(R.id.no).performClick();
        shadowOf(getMainLooper()).idle();
        // No closes the dialog without running the callback, so the count stays at 1.
        assertEquals(1, mClicks.size());
        assertNull(shownDialog(activity));
    }

    @Test
    public void dialogsNeedARunningAppCompatActivityAndHideEmptyButtons() throws Exception {
        // An application context is not a running AppCompatActivity, so neither call may show a
        // dialog.
        TornadoDlgRateGoodBuilder.makeNewRateGoodDlg(RuntimeEnvironment.getApplication(), mClicks::add);
        HowToDialog.makeNewDlg(RuntimeEnvironment.getApplication(), "How to apply", "text");
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        Activity activity = AppStart.launch().get();
        // Only the yes label is given and the last three arguments are null. The no button must
        // then be gone, and yes must still close the dialog.
        TornadoDlgRateGoodBuilder.makeNewDlg(activity, "title", "subtitle", "message", "OK", null, null, null);
        View dialog = shownDialog(activity).getView();
        assertEquals(View.GONE, dialog.findViewById(R.id.no).getVisibility());
        dialog.findViewById(R.id.yes).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(shownDialog(activity));
    }

    /**
     * Idles first so pending fragment transactions commit. Returns null once the dialog has been
     * removed.
     */
    private static DialogFragment shownDialog(Activity activity) {
        shadowOf(getMainLooper()).idle();
        return (DialogFragment) ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag("fragment_dialog");
    }

    private static String text(View dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
