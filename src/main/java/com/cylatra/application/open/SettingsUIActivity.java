/*
 * Base screen that starts ads, counts runs and days of use, sizes the two main buttons and wires
 * the help, privacy and rate actions, while subclasses supply what the two buttons open. onCreate
 * updates the usage counters in preferences, schedules the two tip notifications on the first run
 * only, and hides the root layout. It then calls initButtons, which binds views, sets fonts and
 * click handlers, and shrinks the buttons after layout if they don't fit. onResume shows the
 * native open ad, sets which controls are visible, records the screen size and loads ads again.
 * The root becomes visible two seconds after creation or when a dialog finishes, whichever comes
 * first.
 */
package com.cylatra.application.open;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.ump.UserMessagingPlatform;
import com.cylatra.application.ContextCarrier;
import com.cylatra.application.TornadoAppPreferences;
import com.cylatra.application.TornadoApplication;
import com.cylatra.application.TornadoUtilApplication;
import com.cylatra.application.ads.AdActivity;
import com.cylatra.application.ads.banner.AdAdapter;
import com.cylatra.application.gdpr.GDPRDetailActivity;
import com.cylatra.lib.dialogs.HowToDialog;
import com.cylatra.lib.dialogs.TornadoDlgRateGoodBuilder;
import com.cylatra.tools.analytics.TornadoAnalytics;
import com.cylatra.tools.storage.ExternalStorage;
import com.cylatra.ui.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * Main activity, settings activity for user to select the options
 * that can be performed.
 *
 * Manage the ads, notifications and dialogs.
 */
public abstract class SettingsUIActivity extends AdActivity {

    public Button mButtonCustomize;
    public Button mButtonApplyImage;

    private View mLayoutRoot;
    private View mViewBackground;

    private TextView mTextHowTo;
    private TextView mTextPrivacy;
    private TextView mTextRate;
    private ImageView mViewRateLeft;
    private ImageView mViewRateRight;
    private static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 1;

    private ImageView mImageIcon;
    private TextView mTextTitle;
    private ImageView mImageIconBackground;

    /**
     * Created while the activity is built on the main thread, so the delayed reveal in onCreate
     * runs on the UI thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Call the ad loading mechanism
        callLoadAds();

        // track the open action
        TornadoAnalytics.trackOpenedApp();

        // Counts every creation of this activity, including recreations such as after rotation.
        TornadoAppPreferences.USER_NO_RUN.setValue(TornadoAppPreferences.USER_NO_RUN.getValue() + 1);

        if (TornadoAppPreferences.USER_INITIAL_TIME.getValue() == -1) {
            // -1 means no start date is stored yet. The stored value is the current time cut down
            // to whole days since the epoch in UTC, so a first launch at 15:00 UTC stores that
            // day's midnight UTC.
            TornadoAppPreferences.USER_INITIAL_TIME.setValue(TimeUnit.DAYS.toMillis(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())));
        }

        long initialDate = TornadoAppPreferences.USER_INITIAL_TIME.getValue();
        // Whole days since the stored start day. Both values are aligned to midnight, so any
        // launch three days later gives 3 whatever the hour; the chain of divisions by 1000, 60,
        // 60 and 24 turns milliseconds into days.
        int noDay = (int)((TimeUnit.DAYS.toMillis(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())) - initialDate) / 1000 / 60 / 60 / 24);

        // When the day count changes, the impression counter restarts at 0, so it counts
        // impressions per day of use.
        if (noDay != TornadoAppPreferences.USER_NO_DAY.getValue()) {
            TornadoAppPreferences.USER_NO_DAY.setValue(noDay);
            TornadoAppPreferences.USER_NO_IMPRESSION.setValue(0);
        }

        // The flag is cleared at once, so first-run tracking and notification scheduling happen on
        // a single launch only.
        if (TornadoAppPreferences.USER_FIRST_RUN.getValue()) {
            TornadoAppPreferences.USER_FIRST_RUN.setValue(false);
            TornadoAnalytics.trackOpenedAppFirstTime();
            // Trigger notification flow
            dealWithNotifications();
        }

        // Hide the view initially
        mLayoutRoot = findViewById(R.id.layout_root);
        // Content stays hidden until the two-second timer below or onDialogFinish makes it
        // visible.
        mLayoutRoot.setVisibility(View.INVISIBLE);

        mViewBackground = findViewById(R.id.view_background);

        // Shows the layout two seconds after creation even if no dialog has finished by then.
        mHandler.postDelayed(() -> {
            mLayoutRoot.setVisibility(View.VISIBLE);
        }, 2000);

        mTextTitle = findViewById(R.id.app_title);
        mImageIcon = findViewById(R.id.image_icon);
        mImageIconBackground = findViewById(R.id.image_icon_background);

        int colorPrimary = ContextCarrier.get().getResources().getColor(R.color.colorPrimary);
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(
                colorPrimary,
                PorterDuff.Mode.SRC_IN
        );
        // SRC_IN keeps the image's alpha and replaces its colours with colorPrimary, tinting the
        // icon background to the theme colour.
        mImageIconBackground.setColorFilter(colorFilter);

        mTextTitle.setTypeface(TornadoUtilApplication.getTypefaceBase());

        initButtons();
    }


    private void dealWithNotifications() {
        // Notifications are only scheduled below Android 12
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            postNotifications();
        }
    }

    /**
     * The channel is created before the alarms so it exists when the first one posts. The ids also
     * pick the text in NotificationsReceiver: 1001 gets the clock tip, and 1002, at 604800000 ms =
     * 7 × 86400000, gets the general one.
     */
    private void postNotifications() {

        // creating notifications channel
        NotificationsReceiver.createNotificationsChannel(this);

        // Schedule notification 1 (2 days later)
        NotificationsReceiver.scheduleNotification(this, 1001, 172800000);

        // Schedule notification 2 (1 week later)
        NotificationsReceiver.scheduleNotification(this, 1002, 604800000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    public void callLoadAds() {

        // The ads platform is initialized through the application object before loadAds; this pair
        // runs from onCreate and again from every onResume.
        TornadoApplication application = TornadoApplication.getApplication();
        application.initAdsPlatform();

        loadAds();
    }

    protected void initButtons() {

        mButtonCustomize = findViewById(R.id.button_live_wallpaper);
        mButtonApplyImage = findViewById(R.id.button_apply_image);
        mTextHowTo = findViewById(R.id.text_howto);
        mTextRate = findViewById(R.id.text_rate);
        mViewRateLeft = findViewById(R.id.rate_left);
        mViewRateRight = findViewById(R.id.rate_right);
        mTextPrivacy = findViewById(R.id.text_privacy);

        TextView textPolicy = findViewById(R.id.text_policy_main);

        mButtonApplyImage.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        mButtonCustomize.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        mTextHowTo.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        mTextRate.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        mTextPrivacy.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        textPolicy.setTypeface(TornadoUtilApplication.getTypefaceReadBold());

        mButtonApplyImage.setOnClickListener(v -> {
            showApplyImageWallpaper();
        });

        mButtonCustomize.setOnClickListener(v -> {

            // Records that the user reached customization before the subclass opens that screen.
            TornadoAppPreferences.USER_ENTERED_CUSTOMIZE_SCREEN.setValue(true);
            TornadoAnalytics.trackControlOpenCustomize();

            showCustomizeActivity();
        });

        mTextHowTo.setOnClickListener(v -> {

            // The app title string is appended so that the last fallback step names this wallpaper
            // in the system list.
            String instruction = "🔰 Tap SET WALLPAPER the first time you open the app\n\n" +
                    "🔰 Configure the live wallpaper\n\n" +
                    "🔰 Tap SAVE; we will show you an ad to keep the app free to download and customize\n\n" +
                    "🔰 Tap APPLY, then confirm your live wallpaper\n\n" +
                    "🔰 RATE US and leave a feedback\n\n" +
                    "\nIf the above does not work, try the following: Home -> Menu -> Wallpapers -> Live Wallpapers -> Select \"" +
                    ContextCarrier.get().getResources().getString(R.string.app_title) + "\".";

            HowToDialog.makeNewDlg(this, "How to apply", instruction);
        });

        mTextRate.setOnClickListener(v -> {
            openRateDialog();
        });

        mTextPrivacy.setOnClickListener(v -> {
           // The consent options form is shown; if it reports an error, the privacy details screen
           // opens instead.
           UserMessagingPlatform.showPrivacyOptionsForm(this, formError -> {
               if (formError != null) {
                   Intent intent = new Intent(this, GDPRDetailActivity.class);
                   startActivity(intent);
               }
           });
        });

        textPolicy.setOnClickListener(v -> {
            Intent intent = new Intent(this, GDPRDetailActivity.class);
            startActivity(intent);
        });

        // this need to be done after the view is ready.
        // So we have to do it in the last
        mViewBackground.post(() -> {
            // Runs after the first layout pass, when getHeight returns measured sizes rather than
            // 0.
            int heightView = mViewBackground.getHeight();
            int heightButton = mButtonCustomize.getHeight();
            float margin = getResources().getDimension(R.dimen.spacing_main_screen_button_margin);

            // Calculate the total height of both buttons
            float totalButtonsHeight = 2 * heightButton;
            // Eight margins are reserved around the two buttons. Example: view 700 px, buttons 300
            // px, margin 20 px gives 600 + 160 = 760 > 700, so each button becomes (700 - 160) / 2
            // = 270 px; with a 1000 px view nothing changes.
            float totalMarginHeight = 8 * margin;

            // Check if the total height of both buttons is greater than the viewHeight
            if ((totalButtonsHeight + totalMarginHeight) > heightView) {
                // Calculate the height they should shrink to
                float newButtonHeight = (heightView - totalMarginHeight) / 2;

                // Update the height of both buttons
                updateButtonHeight(mButtonCustomize, newButtonHeight);
                updateButtonHeight(mButtonApplyImage, newButtonHeight);
            }
        });

        // Starts loading the featured cross-promotion data once the buttons are set up.
        ExternalStorage.loadCrossPromoFeatured(null);
    }


    // Briefly explained: With layout params(LP) your saying to the parent (aka, the view you are contained in),
    // "Hey! Look! I want you to use these values that I'm providing that I think best suits the layout needed."
    // And as we have determined what we want within the LP requirements of the parent,
    // we need to set the LP within the parent and re-layout the views within the parent (aka, redraw the parent).,
    // so that all siblings can be aware that all views are NO LONGER WHERE THEY WERE.
    private void updateButtonHeight(Button button, float newHeight) {
        // The cast drops the fraction, so 270.5 px becomes 270 px.
        ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
        layoutParams.height = (int) newHeight;
        button.setLayoutParams(layoutParams);
        button.invalidate();
        button.requestLayout();
    }

    /**
     * Opens the customization screen; it is called only after the customize click has been stored
     * and tracked.
     */
    protected abstract void showCustomizeActivity();

    /**
     * Handles the apply-image button, which onResume shows only when has_static_wallpaper is true.
     */
    protected abstract void showApplyImageWallpaper();

    protected abstract void onApplyClickListener();

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Any failure while showing the native open ad is swallowed so the rest of onResume
            // still runs.
            AdAdapter.AD_NATIVE_OPEN.show(new WeakReference<>(this), null);
        } catch (Exception e) {
            // ignored
        }

        // to hide the apply image button
        if (!getResources().getBoolean(R.bool.has_static_wallpaper)) {
            // Checked on each resume, so the button's visibility follows the has_static_wallpaper
            // resource.
            mButtonApplyImage.setVisibility(View.GONE);
        } else {
            mButtonApplyImage.setVisibility(View.VISIBLE);
        }

        // The rate option is no longer shown.
        mTextRate.setVisibility(View.GONE);
        mViewRateLeft.setVisibility(View.GONE);
        mViewRateRight.setVisibility(View.GONE);

        mTextPrivacy.setVisibility(View.VISIBLE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen size in pixels is refreshed on each resume, so the values held in ContextCarrier
        // follow rotation or display changes.
        ContextCarrier.setScreenSize(displayMetrics.widthPixels, displayMetrics.heightPixels);

        // Ads are initialized and loaded again on every resume, including the first resume right
        // after onCreate.
        callLoadAds();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("TAG", "appopen update overlay onpause");
    }

    private void openRateDialog() {
        // The show is tracked before the dialog is built; the rate text that triggers this is
        // hidden in onResume.
        TornadoAnalytics.trackDialogAsoRateShow();

        TornadoDlgRateGoodBuilder.defaultDialog(this);
    }

    @Override
    public void onBackPressed() {
        // The back press is tracked before the default handling closes the activity.
        TornadoAnalytics.trackControlOpenBack();
        super.onBackPressed();
    }


    @Override
    public void onDialogFinish() {
        super.onDialogFinish();
        // A finished dialog reveals the content at once instead of waiting for the two-second
        // timer.
        mLayoutRoot.setVisibility(View.VISIBLE);
    }

}
