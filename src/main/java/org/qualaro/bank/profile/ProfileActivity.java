/*
 * Runs the profile settings screen, showing the profile photo and rows that open credential,
 * contact, quick logon, notification and quick balance flows. initContent wires every row to one
 * shared click listener, loads the photo and may replay a click chosen by an intent extra, while
 * onResumeSetup refreshes the welcome text and status labels. The photo lives in the private file
 * profilePhoto.jpeg, paired with the KEY_IS_PROFILE_PIC_SETUP flag: a cropped image returned
 * through handleActivityResult is written to the file and sets the flag, and the remove action
 * clears the flag and deletes the file. Each reload passes profileImageVersion through
 * ProfilePhotoUtil.loadProfilePhoto and keeps what it returns, which analytics then reads.
 */
package org.qualaro.bank.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.stg.constant.ActionType;
import com.dorrifen.banking.session.stg.constant.LogonType;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.ActionSheetAction;
import app.core.ActionSheetItem;
import app.core.BaseAppCompatActivity;
import app.core.BottomSheetFactory;
import app.core.CropActivityLauncher;
import app.core.CropResult;
import app.core.DebouncedClickListener2;
import app.core.ForgotActionItem;
import app.core.LogonItem;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.LogonPolicy;
import app.core.NativeDialog;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.ProfilePhotoUtil;
import app.core.QuickBalancePolicy;
import app.core.QuickLogonUtil;
import app.core.SimpleDialogButtonListener;
import app.core.StreamUtils;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.logon.activity.QuickLogonSettingsActivity;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.notification.ui.activity.NotificationsSettingsActivity;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.qualaro.bank.quickbalance.ui.activity.QBIntroActivity;

public class ProfileActivity extends BaseAppCompatActivity {
    private static final String TAG = "ProfileActivity";
    /**
     * Bound in initContent; the photo actions and result handling pass it straight to
     * loadProfilePhoto, so they rely on that having run.
     */
    AppCompatImageView profileImageView;
    /**
     * Starts at 0 and is replaced by whatever loadProfilePhoto returns on each load;
     * getTrackingData treats any value above 0 as a picture being present.
     */
    long profileImageVersion;

    /**
     * Offered only in the bottom sheet shown when a photo is already set up; it records the
     * action, then hands the activity to CropActivityLauncher.cancelCrop, the same call the add
     * path uses for a first photo.
     */
    private ActionSheetAction changePhotoAction = new ActionSheetAction() {
        @Override
        public final void onAction() {
            trackProfileAction(getString(R.string.change_photo));
            CropActivityLauncher.cancelCrop(ProfileActivity.this);
        }
    };
    private ActionSheetAction removePhotoAction = new ActionSheetAction() {
        @Override
        public final void onAction() {
            // Nothing is removed until the positive button is pressed, since this listener
            // overrides only onPositiveButtonClick.
            new NativeDialog(ProfileActivity.this, new SimpleDialogButtonListener(){
                @Override
                public final void onPositiveButtonClick() {
                    trackProfileAction(getString(R.string.remove_photo));
                    Context context = ProfileActivity.this;
                    DefaultSharedPrefConstants key = DefaultSharedPrefConstants.KEY_IS_PROFILE_PIC_SETUP;
                    // Lazy lookup used throughout the file: the shared provider is fetched from
                    // CommonsRegistry the first time it is needed and reused afterwards, so the
                    // check must stay ahead of every use.
                    if (PreferencesHolder.provider == null) {
                        PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                    }
                    // Clearing the flag first means the photo row offers the add path next time
                    // even if deleting the file below fails.
                    PreferencesHolder.provider.remove(key);
                    // deleteFile returns false when the file could not be removed, including when
                    // it does not exist; that case is only logged and the flow carries on.
                    if (!context.deleteFile("profilePhoto.jpeg")) {
                        String tag = ProfilePhotoUtil.TAG;
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.warn(tag, "Failure to delete a profile image");
                    }
                    // Reloads so the view and profileImageVersion reflect the removal.
                    profileImageVersion = ProfilePhotoUtil.loadProfilePhoto(profileImageView, profileImageVersion);
                }
            }).setMessageRes(R.string.confirm_remove_photo_msg)
                    .setPositiveRes(R.string.yes)
                    .setNegativeRes(R.string.no)
                    .build().show();
        }
    };

    /**
     * One listener shared by every row wired in initContent, dispatching on the clicked view's id;
     * an id not listed falls to the default branch and is only logged.
     */
    private DebouncedClickListener2 itemClickListener = new DebouncedClickListener2() {
        @Override
        public final void onDebouncedClick(View v) {
            switch (v.getId()) {
                case R.id.rl_profile_img:
                    DefaultSharedPrefConstants picSetupKey = DefaultSharedPrefConstants.KEY_IS_PROFILE_PIC_SETUP;
                    if (PreferencesHolder.provider == null) {
                        PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                    }
                    // The flag defaults to false, so a device that never saved a photo goes
                    // straight to the add path. Example: flag true shows a two-item sheet with
                    // change then remove; flag false tracks add_photo and calls
                    // CropActivityLauncher.cancelCrop directly.
                    if (PreferencesHolder.provider.getBoolean(picSetupKey, false)) {
                        List<ActionSheetItem> actionSheetItems = new ArrayList<>();
                        actionSheetItems.add(new ActionSheetItem(R.drawable.ic_change_bs, R.string.change_photo, changePhotoAction));
                        actionSheetItems.add(new ActionSheetItem(R.drawable.ic_remove_bs, R.string.remove_photo, removePhotoAction));
                        BottomSheetFactory.showWithResId(getSupportFragmentManager(), R.string.upload_pic_title, actionSheetItems);
                    } else {
                        trackProfileAction(getString(R.string.add_photo));
                        CropActivityLauncher.cancelCrop(ProfileActivity.this);
                    }
                    break;
                case R.id.rl_update_contact_details:
                    // Starts a logon tagged with ActionType.UPDATE_CONTACT_DETAILS; the view is
                    // tracked right after launching, whatever the logon later does.
                    LogonPolicy.startLogon(ProfileActivity.this, new LogonRequestData.Builder()
                            .logonBtnTextRes(R.string.logon_to_services)
                            .actionType(ActionType.UPDATE_CONTACT_DETAILS)
                            .build());

                    AnalyticKey.trackView(AnalyticKey.UPDATE_CONTACT_DETAILS);
                    break;
                case R.id.rl_change_logon_credentials:
                    // Each sheet item pairs a title with an ActionType, security number first and
                    // internet password second.
                    final List<LogonItem> logonItems = Arrays.asList(
                            new LogonItem(R.string.change_security_title, ActionType.CHANGE_SECURITY_NUMBER),
                            new LogonItem(R.string.change_password_title, ActionType.CHANGE_INTERNET_PASSWORD)
                    );
                    BottomSheetFactory.showWithResId(getSupportFragmentManager(), R.string.change_credential_title, logonItems);

                    AnalyticKey.trackView(AnalyticKey.CHANGE_LOGON_CREDENTIALS);
                    break;
                case R.id.rl_forgot_logon_credentials:
                    // Link targets are read from EnvironmentConfig by key on each click, so they
                    // follow whatever environment is configured at that moment.
                    final List<ForgotActionItem> forgotCredentialsLinks = Arrays.asList(
                            new ForgotActionItem(R.string.can_title, EnvironmentConfig.getURL("kFForgottenCANURL"), R.string.can),
                            new ForgotActionItem(R.string.security_and_password_title, EnvironmentConfig.getURL("kFForgottenPwdURL"), R.string.security_no_and_password)
                    );
                    BottomSheetFactory.showWithResId(getSupportFragmentManager(), R.string.forgot_credentials_title, forgotCredentialsLinks);
                    break;
                case R.id.rl_quick_logon_setup:
                    QuickLogonSettingsActivity.start(ProfileActivity.this, true);
                    break;
                case R.id.rl_notification_setup:
                    startActivity(new Intent(ProfileActivity.this, NotificationsSettingsActivity.class));
                    trackProfileAction("notifications(link)");
                    break;
                case R.id.rl_quick_balance_setup:
                    // Registered users go straight to a QUICK_BALANCE logon, the same request
                    // handleActivityResult sends for code 127; others see the intro screen first.
                    if (QuickBalancePolicy.isRegistrationDone()) {
                        LogonPolicy.startLogon(ProfileActivity.this,
                                new LogonRequestData.Builder()
                                        .logonType(LogonType.QUICK_BALANCE)
                                        .logonBtnTextRes(R.string.logon_to_setup_quick_balance)
                                        .build());
                    } else {
                        QBIntroActivity.start(ProfileActivity.this);
                    }
                    break;
                default:
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.warn(TAG, "default switch case");
                    break;
            }
        }
    };

    @Override
    public final void initContent(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, or each lookup returns null.
        setContentView(R.layout.activity_profile);

        // profile photo callbacks
        View rlProfileImg = findViewById(R.id.rl_profile_img);
        WebViewUtils.setClickListener(rlProfileImg, itemClickListener);

        View rlUpdateContact = findViewById(R.id.rl_update_contact_details);
        WebViewUtils.setClickListener(rlUpdateContact, itemClickListener);

        // These casts fix the layout's view types: this row and the forgot row must be
        // RelativeLayouts and the quick logon and quick balance rows LinearLayouts, or the cast
        // throws ClassCastException.
        RelativeLayout rlChangeCredentials = (RelativeLayout) findViewById(R.id.rl_change_logon_credentials);
        WebViewUtils.setClickListener(rlChangeCredentials, itemClickListener);

        RelativeLayout rlForgotCredentials = (RelativeLayout) findViewById(R.id.rl_forgot_logon_credentials);
        WebViewUtils.setClickListener(rlForgotCredentials, itemClickListener);

        LinearLayout rlLogonSetup = (LinearLayout) findViewById(R.id.rl_quick_logon_setup);
        WebViewUtils.setClickListener(rlLogonSetup, itemClickListener);

        LinearLayout rlQuickBalanceSetup = (LinearLayout) findViewById(R.id.rl_quick_balance_setup);
        WebViewUtils.setClickListener(rlQuickBalanceSetup, itemClickListener);

        View rlNotificationSetup = findViewById(R.id.rl_notification_setup);
        WebViewUtils.setClickListener(rlNotificationSetup, itemClickListener);

        // load profile photo
        profileImageView = (AppCompatImageView) findViewById(R.id.img_profile);
        // First load starts from version 0; the returned value is kept for later reloads and for
        // analytics.
        profileImageVersion = ProfilePhotoUtil.loadProfilePhoto(profileImageView, profileImageVersion);

        Intent intent = getIntent();
        if (intent != null) {
            // Extras are checked in this order and only the first true one is replayed, so with
            // both changeCredentials and forgotCredentials true only the change sheet opens.
            // performClick comes after all rows are wired above, so the handling attached there is
            // already in place.
            if (intent.getBooleanExtra("changeCredentials", false)) {
                rlChangeCredentials.performClick();
            } else if (intent.getBooleanExtra("forgotCredentials", false)) {
                rlForgotCredentials.performClick();
            } else if (intent.getBooleanExtra("logonSettings", false)) {
                rlLogonSetup.performClick();
            }else if (intent.getBooleanExtra("quickBalanceSetup", false)) {
                rlQuickBalanceSetup.performClick();
            } else {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(TAG, "default case");
            }
        }
    }

    @Override
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK results are acted on, but every result still goes to the superclass
        // afterwards and its return value is passed back.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // image picked or captured: hand it to the cropper
                case 200:
                    CropActivityLauncher.startCrop(this, CropActivityLauncher.getCropResult(this, intent));
                    break;
                // cropped image returned
                case 203:
                    try {
                        final CropResult cropResult = intent.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
                        // Example: a result carrying an error shows the crop-failed toast and
                        // saves nothing; one without an error is decoded from its uri, saved and
                        // shown.
                        if (cropResult.error != null) {
                            showCropError(cropResult.error);
                        } else {
                            // An IOException while decoding the uri skips the save entirely and
                            // reaches the outer catch, which shows the crop error.
                            final Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                                    getContentResolver(), cropResult.uri
                            );
                            try {
                                FileOutputStream stream = openFileOutput("profilePhoto.jpeg", MODE_PRIVATE);
                                // Writes JPEG at quality 100 into the same private file the remove
                                // action deletes; MODE_PRIVATE replaces any earlier photo instead
                                // of appending.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                StreamUtils.closeQuietly(stream);
                                // The flag is set only when opening the file did not throw, so a
                                // failed open leaves it as it was.
                                DefaultSharedPrefConstants key = DefaultSharedPrefConstants.KEY_IS_PROFILE_PIC_SETUP;
                                if (PreferencesHolder.provider == null) {
                                    PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                                }
                                PreferencesHolder.provider.putBoolean(key, true);
                            } catch (IOException saveError) {
                                String tag = ProfilePhotoUtil.TAG;
                                if (LoggerHolder.logger == null) {
                                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                }
                                // A save failure is only logged; no toast is shown and the reload
                                // below still runs.
                                LoggerHolder.logger.warn(tag, saveError);
                            }
                            // Reloads in both the saved and failed cases so the view matches
                            // whatever file is now stored.
                            profileImageVersion = ProfilePhotoUtil.loadProfilePhoto(profileImageView, profileImageVersion);
                        }
                    } catch (IOException e) {
                        showCropError(e);
                    }
                    break;
                // returned from quick balance setup
                case 127:
                    // Code 127 with RESULT_OK leads straight into a QUICK_BALANCE logon, with no
                    // registration check here.
                    LogonPolicy.startLogon(this,
                            new LogonRequestData.Builder()
                                    .logonBtnTextRes(R.string.logon_to_setup_quick_balance)
                                    .logonType(LogonType.QUICK_BALANCE)
                                    .build());
                    break;
                default:
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(TAG, "default case");
                    break;
            }
        }
        return super.handleActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Shared by both crop failure paths, a CropResult error and an IOException while reading the
     * image: it shows a short toast and logs the exception.
     */
    private void showCropError(Exception error) {
        Toast.makeText(this, R.string.crop_failed, Toast.LENGTH_SHORT).show();
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.warn(TAG, error);
    }

    @Override
    public final Map<String, Object> getTrackingData() {
        Map<String, Object> map = new HashMap<>();
        // Example: profileImageVersion 0 reports no picture and any positive value reports
        // picture; the key is the literal placeholder string.
        map.put("${kpicstatus}", profileImageVersion > 0 ? "picture" : "no picture");
        return map;
    }

    /**
     * Wraps one action label in a fresh map under ${kaction} and tracks it as
     * PROFILE_SETTINGS_ACTION; callers pass either a resource string or a literal such as
     * notifications(link).
     */
    static void trackProfileAction(String state) {
        Map<String, Object> data = new HashMap<>();
        data.put("${kaction}", state);
        AnalyticKey.trackAction(AnalyticKey.PROFILE_SETTINGS_ACTION, data);
    }

    @Override
    public final void configureToolbar(boolean b) {
        // The argument is ignored: the superclass always receives true, then the title is set.
        super.configureToolbar(true);
        setTitle(R.string.profile_settings);
    }

    @Override
    public final void onResumeSetup() {
        TextView tvWelcome = (TextView) findViewById(R.id.username_textview);
        // Only the welcome view is null-checked; the quick logon and quick balance views below are
        // used without a check, so the layout must contain them.
        if (tvWelcome != null) {
            tvWelcome.setText(LogonPolicy.getWelcomeText(this));
        }

        TextView tvQlLabel = (TextView) findViewById(R.id.ql_subtext);
        View rlQLSetup = findViewById(R.id.rl_quick_logon_setup);
        int labelRes = QuickLogonUtil.getLogonOptionLabel(this);
        tvQlLabel.setText(labelRes);
        // Example: with strings A, B and C the description reads "A. B. C.", spoken as quick
        // logon, the current option label, then button.
        rlQLSetup.setContentDescription(String.format("%s. %s. %s.",getString(R.string.quick_logon),getString(labelRes),getString(R.string.button)));

        TextView tvQbLabel = (TextView) findViewById(R.id.qb_subtext);
        DefaultSharedPrefConstants registrationKey = DefaultSharedPrefConstants.KEY_MM_IS_REGISTRATION_DONE;
        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // Read from the KEY_MM_IS_REGISTRATION_DONE flag rather than from QuickBalancePolicy,
        // defaulting to false, so an unset flag shows disabled.
        boolean quickBalanceEnabled = PreferencesHolder.provider.getBoolean(registrationKey, false);
        tvQbLabel.setText(quickBalanceEnabled ? R.string.enabled : R.string.disabled);
    }
}
