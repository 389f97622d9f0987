/*
 * Runs one brand's conversation screen: it reads the brand, auth and view params from its
 * arguments, builds the message list and input, and routes attachment actions through runtime
 * permission requests to gallery, camera, file-picker and save-document intents whose results come
 * back in onActivityResult. onResume() connects the brand, registers receivers whose callbacks
 * land in handleConversationUpdate and handleConnectionUpdate, and marks the brand as foreground.
 * onPause() reverses those steps and moves the connection to the background. Feedback,
 * secured-form, full-image and caption-preview child fragments share the child fragment manager
 * and are found by tag. onBackPressed unwinds them in a fixed order.
 */
package app.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.api.response.types.CSAT;
import com.evdedex.api.response.types.ConversationState;
import com.evdedex.api.sdk.PermissionType;
import com.evdedex.infra.ConversationViewParams;
import com.evdedex.infra.Infra;
import com.evdedex.infra.auth.LPAuthenticationType;
import com.evdedex.infra.errors.ErrorCode;
import com.evdedex.infra.messaging_ui.fragment.ConnectionStatusController;
import com.evdedex.infra.messaging_ui.fragment.FeedbackFragment;
import com.evdedex.infra.messaging_ui.uicomponents.AmsEnterMessage;
import com.evdedex.infra.messaging_ui.uicomponents.AttachmentMenu;
import com.evdedex.infra.messaging_ui.uicomponents.ScrollDownIndicator;
import com.evdedex.infra.messaging_ui.uicomponents.list.ChatMessageListRecyclerView;
import com.evdedex.infra.messaging_ui.view.adapter.copybehavior.ContextualItemAction;
import com.evdedex.infra.model.LPWelcomeMessage;
import com.evdedex.infra.model.types.ChatState;
import com.evdedex.infra.ui.view.adapter.viewholder.BaseViewHolder;
import com.evdedex.infra.ui.view.uicomponents.BaseEnterMessage;
import com.evdedex.infra.utils.EncryptionVersion;
import com.evdedex.infra.utils.ImageUtils;
import com.evdedex.messaging.background.filesharing.FileSharingType;
import com.evdedex.messaging.model.AmsMessages;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


import org.bom.bank.R;

/**
 * Conversation screen for one brand. Every preference this class reads or writes is keyed by
 * brandId, and brandIdProvider returns brandId both as key and as value. Broadcast receivers are
 * built or re-registered in onResume() and unregistered in onPause(), so the two methods must list the same
 * receivers.
 */
public class ConversationFragment extends Fragment implements ConversationView, ContextualItemAction, ConversationCallbacks, HistoryListener {
    /**
     * Log tag for most MessagingLog calls in this class. A few calls log under other tags, such as
     * "ForegroundService" and "ConversationUtils".
     */
    private static final String TAG = "ConversationFragment";

    static {
        // Runs once when the class loads, before any instance is built, so vector drawables
        // referenced from resources can be inflated through the AppCompat compat path on older
        // platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    /**
     * Receives "agent_typing" broadcasts through AgentTypingListener. It is built on the first
     * onResume() pass, re-registered on later ones and unregistered in onPause().
     */
    private BroadcastRegistrar agentTypingReceiver;

    /**
     * Receives BROADCAST_UPDATE_CSAT_DIALOG and BROADCAST_UPDATE_DIALOG_CLOSED through
     * CsatDialogListener.
     */
    private BroadcastRegistrar csatDialogReceiver;
    /**
     * Receives BROADCAST_UPDATE_CSAT_CONVERSATION and BROADCAST_UPDATE_CONVERSATION_CLOSED through
     * CsatConversationListener. handleConversationUpdate checks exactly these two action names.
     */
    private BroadcastRegistrar csatConversationReceiver;
    /**
     * Receives BROADCAST_UPDATE_FORM_URL through FormUrlListener.
     */
    private BroadcastRegistrar formUrlReceiver;
    /**
     * Receives LP_ON_UNAUTHENTICATED_USER_EXPIRED_INTENT_ACTION through UnauthExpiredListener.
     */
    private BroadcastRegistrar unauthExpiredReceiver;
    /**
     * Set to true just before this fragment leaves the app for a picker, the camera, a chooser or
     * a save dialog. For UN_AUTH accounts it decides whether onStop() starts
     * BackgroundConversationService and whether onPause() skips clearing conversation data. onResume() resets
     * it unless pendingCameraPermission is set.
     */
    private boolean awaitingActivityResult;
    /**
     * Set to true while a document pick waits on the storage permission. While it is set,
     * checkStoragePermission reports DOCUMENT_SHARING instead of PHOTO_SHARING, and a granted
     * result opens the file picker instead of the gallery. It is cleared once the picker starts or
     * the request is denied.
     */
    private boolean documentSharing;
    /**
     * Container whose accessibility importance setEnterMessageAccessibility changes while an
     * overlay such as a caption preview or full image is shown.
     */
    private RelativeLayout enterMessageContainer;
    /**
     * Last socket-ready state passed to onConnectionChanged. handleConnectionUpdate compares each
     * broadcast with it, so a repeated broadcast with the same state triggers no second update.
     */
    private boolean lastConnected;

    /**
     * Packs the arguments that onCreate reads back. readOnly is stored both on its own and inside
     * viewParams, and onCreate lets the viewParams value win. viewParams must not be null here
     * because its readOnly field is read directly. SDKMode is set to true, so onCreateView skips
     * the custom background for fragments built this way.
     */
    public static ConversationFragment newInstance(String brandId, AuthenticationParams authenticationParams, ConversationViewParams viewParams) {
        Bundle bundle = new Bundle();
        bundle.putString("brand_id", brandId);
        bundle.putParcelable("auth_key", authenticationParams);
        bundle.putBoolean("read_only", viewParams.readOnly);
        bundle.putParcelable("view_params", viewParams);
        bundle.putBoolean("SDKMode", true);


        ConversationFragment conversationFragment = new ConversationFragment();
        conversationFragment.setArguments(bundle);
        return conversationFragment;
    }

    /**
     * Passed to setConversationViewParams in onActivityCreated and to connectBrand in onResume()
     * and reconnect(). When present, its readOnly field overrides the separate read_only argument.
     */
    ConversationViewParams viewParams;
    /**
     * Receives feedback, toolbar, agent-state and full-image callbacks. onActivityCreated sets it
     * to the activity when the activity implements ConversationHost, and to a
     * ConversationHost.Default otherwise.
     */
    ConversationHost conversationHost;
    /**
     * Owns the TTR and off-hours registrars that onResume() builds or re-registers and onPause()
     * unregisters, plus the snack bar and view that onDestroy() cancels.
     */
    TtrViewController conversationPresenter;
    ChatMessageListRecyclerView messageList;
    /**
     * Within this class it is assigned only from saved state in onCreateView. submitRating sends
     * it with the rating. The closed and CSAT handlers read their own conversation id from the
     * intent instead.
     */
    String conversationId;
    AmsEnterMessage enterMessage;
    /**
     * Read from the "brand_id" argument. It serves as the preference key, the key into the account
     * and connection maps, and the filter for incoming connection broadcasts.
     */
    protected String brandId;
    /**
     * True for fragments built by newInstance. When false, onCreateView applies the conversation
     * background.
     */
    private boolean sdkMode;
    /**
     * When true, the input field is hidden. It is read from the arguments, then from viewParams,
     * then from saved state in onCreateView, and the last value read wins.
     */
    private boolean readOnly = false;
    KeyValueSource brandIdProvider;
    private TextView emptyView;
    private AttachmentMenu attachmentMenu;
    /**
     * True only when both announce_agent_typing and show_agent_typing_in_message_bubble resolve to
     * true. On a close update it decides whether the typing indicator is cleared.
     */
    boolean showAgentTyping;

    /**
     * Receives BROADCAST_FILE_UPLOAD_FAILED through FileUploadListener.
     */
    private BroadcastRegistrar fileUploadReceiver;

    /**
     * Auth parameters from the "auth_key" argument. They are passed to connectBrand, and in
     * onResume() its authenticationType decides whether outbound campaign messages are shown or
     * removed.
     */
    private AuthenticationParams authKey;
    /**
     * Status view that shows connected, connecting or not-connected states. While the fragment is
     * resumed, its receiverRegistrar and conversationView fields are set by this fragment.
     */
    private ConnectionStatusController connectionStatusView;
    /**
     * Besides receiving socket, AMS connection and auth-completed broadcasts, it acts as a marker
     * in onPause(): when it is non-null, the other receivers owned by the fragment are
     * unregistered.
     */
    private BroadcastRegistrar socketReadyReceiver;
    /**
     * The full-image viewer that openAttachment either found by tag or created most recently.
     */
    private FullImageFragment fullImageFragment;

    /**
     * Selection behaviour for the message list, either the toolbar or the default variant, chosen
     * in onCreate. Its selected positions and file flag survive recreation through the saved
     * bundle.
     */
    private ContextualBehavior contextualBehavior;
    /**
     * List layout state read from the saved bundle in onActivityCreated. It is applied in
     * onHistoryLoaded, so scrolling is restored against the loaded items.
     */
    private Parcelable recyclerViewState;

    /**
     * Selected item positions restored from the bundle and handed to the contextual behaviour
     * constructor. It is null on a fresh start.
     */
    private ArrayList<Integer> contextualBehaviorState;
    /**
     * Whether a file item was selected when state was saved. It is false on a fresh start.
     */
    private boolean contextualBehaviorStateFile;

    /**
     * Fills the shared LocaleInfo from the current configuration on each attach, creating it on
     * first use. On API 24 and above the first locale in the list is used; older platforms use the
     * single configuration locale. For example, a device reporting language "iw" ends with
     * localeInfo.language set to "he".
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (LocaleInfo.INSTANCE == null) {
            LocaleInfo.INSTANCE = new LocaleInfo();
        }
        LocaleInfo localeInfo = LocaleInfo.INSTANCE;
        Resources resources = context.getResources();
        localeInfo.country = resources.getConfiguration().locale.getCountry();
        if (Build.VERSION.SDK_INT >= 24) {
            localeInfo.locale = resources.getConfiguration().getLocales().get(0);
        } else {
            localeInfo.locale = resources.getConfiguration().locale;
        }
        String language = localeInfo.locale.getLanguage();
        // Java reports legacy ISO 639 codes for these languages
        if (language.equalsIgnoreCase("iw")) {
            language = "he";
        } else if (language.equalsIgnoreCase("in")) {
            language = "id";
        } else if (language.equalsIgnoreCase("ji")) {
            language = "yi";
        }
        localeInfo.language = language;
        // When the messaging manager does not exist yet, the two masked-message strings are left
        // unchanged.
        if (AppController.getInstance().messagingManager != null) {
            MessagingManager messagingManager = AppController.getInstance().messagingManager;
            messagingManager.realTimeMaskedMessage = context.getString(R.string.lp_system_message_real_time_masked);
            messagingManager.clientOnlyMaskedMessage = context.getString(R.string.lp_system_message_client_only_masked);
        }
    }

    /**
     * Reads the arguments, runs a one-time data clear when the app-level flag is set, and picks
     * the contextual behaviour. The selection state is read from the bundle before the behaviour
     * is built because both constructors take it.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);


        if (bundle != null) {
            contextualBehaviorState = bundle.getIntegerArrayList("bundle_contextual_behavior_state");
            contextualBehaviorStateFile = bundle.getBoolean("bundle_contextual_behavior_state_file", false);
        }
        // getArguments() must not be null here, so the fragment has to come from newInstance or be
        // given the same argument keys.
        brandId = getArguments().getString("brand_id");
        authKey = getArguments().getParcelable("auth_key");
        readOnly = getArguments().getBoolean("read_only");
        viewParams = getArguments().getParcelable("view_params");
        if (viewParams != null) {
            readOnly = viewParams.readOnly;
        }
        sdkMode = getArguments().getBoolean("SDKMode");

        PreferenceStore.prepare();
        // The flag is stored under "appLevelPreferences", not under the brand. It is reset to
        // false after the clear, so one setting of the flag causes exactly one clear.
        if (PreferenceStore.get("SDK_VERSION_CHANGED_CLEAR_DATABASE_KEY", "appLevelPreferences", false)) {
            // clearConversationData uses getActivity(), which is available because onCreate runs
            // after onAttach.
            clearConversationData();
            FileSaveUtils.clear(requireActivity().getApplicationContext());
            PreferenceStore.prepare();
            PreferenceStore.putBoolean("SDK_VERSION_CHANGED_CLEAR_DATABASE_KEY", "appLevelPreferences", false);
        }
        MessagingLog.logDebug(TAG, "initConversationProvider", null);
        brandId = getArguments().getString("brand_id");
        brandIdProvider = new KeyValueSource() {
            @Override
            public String getKey() {
                return brandId;
            }

            @Override
            public String getValue() {
                return brandId;
            }
        };
        Context applicationContext = Infra.instance.getApplicationContext();
        // Runtime settings in "lp_runtime_config" are keyed by the resource id turned into a
        // string, with the resource value as the default. Every runtime setting read in this class
        // uses this pattern. A stored true here selects the toolbar behaviour.
        if (applicationContext.getSharedPreferences("lp_runtime_config", 0)
                .getBoolean(String.valueOf(R.bool.contextual_menu_on_toolbar),
                        applicationContext.getResources().getBoolean(R.bool.contextual_menu_on_toolbar))) {
            contextualBehavior = new ToolbarContextualBehavior(this, contextualBehaviorState, contextualBehaviorStateFile);
        } else {
            contextualBehavior = new DefaultContextualBehavior(this, contextualBehaviorState, contextualBehaviorStateFile);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set to true here and back to false in onDestroy(), so it stays true across stop and
        // start cycles until the fragment is destroyed.
        ConversationStateHolder.isActive = true;
        // The method reference calls getActivity() each time it is invoked, so the behaviour sees
        // the current activity, or null after detach, and never holds a captured one.
        ActivityProvider activityProvider = this::getActivity;
        contextualBehavior.setActivityProvider(activityProvider);
    }

    @Override
    public void onStop() {
        super.onStop();
        MessagingLog.logDebug(TAG, "onStop:", null);
        // A brand with no account entry counts as not UN_AUTH, so no background service is started
        // for it.
        Account account = AppController.getInstance().messagingManager.brandRegistry.accounts.get(brandId);
        boolean unAuth = account != null && account.accountInfo.authenticationType == LPAuthenticationType.UN_AUTH;
        if (awaitingActivityResult && unAuth) {
            // A failure to start the service is logged, and onStop() still goes on to clear the
            // activity provider.
            try {
                Intent intent = new Intent(getActivity().getBaseContext(), BackgroundConversationService.class);
                intent.putExtra("bundle_brand_id", brandId);
                getActivity().startService(intent);
            } catch (Exception e) {
                MessagingLog.logError(TAG, ErrorCode.ERR_000000E7, "Failed to start ConversationInBackgroundService: ", e);
            }
        }
        // After this the behaviour holds no activity provider until onStart() runs again.
        contextualBehavior.setActivityProvider((ActivityProvider) null);

    }

    /**
     * Inflates the conversation layout. On recreation it restores conversationId and readOnly, and
     * that readOnly overrides the values onCreate took from the arguments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MessagingLog.logDebug(TAG, "onCreateView = " + brandId, null);
        View view = inflater.inflate(R.layout.lpmessaging_ui_fragment_conversation, container, false);
        if (savedInstanceState != null) {
            conversationId = savedInstanceState.getString("bundle_conversation_id");
            readOnly = savedInstanceState.getBoolean("read_only");
        }

        if (!sdkMode) {
            // Decoding the resource checks whether the drawable is a bitmap. When decoding yields
            // null, a solid colour from the conversation_background colour resource is used
            // instead.
            if (BitmapFactory.decodeResource(getResources(), R.drawable.conversation_background) != null) {

                view.setBackground(getResources().getDrawable(R.drawable.conversation_background));
            } else {
                view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.conversation_background));

            }
        }
        return view;
    }

    /**
     * Binds the child views, sizes the list cache, and wires the input and attachment menu
     * listeners. Only after this do the views exist for onActivityCreated and onResume() to set
     * up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        this.enterMessageContainer = view.findViewById(R.id.lpui_list_enter_msg_container);
        this.attachmentMenu = view.findViewById(R.id.attachment_menu);
        this.messageList = view.findViewById(R.id.lpui_recycler_view);
        this.emptyView = view.findViewById(R.id.lpui_recycler_view_empty_view);

        Context applicationContext = Infra.instance.getApplicationContext();
        // For example, when lp_runtime_config holds no entry for the cache size key, the
        // recycler_view_cache_size integer resource is used as the number of off-screen views
        // kept.
        int cacheSize = applicationContext.getSharedPreferences("lp_runtime_config", 0)
                .getInt(String.valueOf(R.integer.recycler_view_cache_size),
                        applicationContext.getResources().getInteger(R.integer.recycler_view_cache_size));
        this.messageList.setItemViewCacheSize(cacheSize);
        MessagingLog.logDebug(TAG, "onViewCreated: Set RecyclerView cache size to " + cacheSize, null);
        this.enterMessage = view.findViewById(R.id.lpui_enter);

        // Gives the input field the same provider the list uses, so both refer to this brand.
        this.enterMessage.setBrandIdProvider(this.brandIdProvider);

        final ConversationFragment fragmentRef = this;
        this.enterMessage.setEnterMessageListener(new EnterMessageListener() {
            @Override
            public void onAudioRecordRequested(AudioRecordCallback callback) {
                // Below API 23, permissions are granted at install time, so the callback hears
                // granted immediately.
                if (Build.VERSION.SDK_INT >= 23) {
                    boolean granted = true;
                    // Any result other than 0 (PERMISSION_GRANTED) means the permission is not
                    // held. In that case the dispatcher is told, the system dialog is requested
                    // with code 3, and the callback hears denied at once. A later grant in
                    // onRequestPermissionsResult does not call the callback again.
                    if (ContextCompat.checkSelfPermission(fragmentRef.getActivity(), "android.permission.RECORD_AUDIO") != 0) {
                        granted = false;
                        ConversationEventNotifier userInfoDispatcher = AppController.getInstance().messagingManager.userInfoDispatcher;
                        Infra.instance.postOnMainThread(new PermissionPreventedRunnable(userInfoDispatcher, PermissionType.VOICE_RECORDING));
                        fragmentRef.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 3);
                    }
                    if (!granted) {
                        callback.onPermissionDenied();
                        return;
                    }
                }
                callback.onPermissionGranted();
            }
        });

        // In read-only mode the input is removed from the layout, not just made invisible.
        this.enterMessage.setVisibility(this.readOnly ? View.GONE : View.VISIBLE);
        // The attachment menu is the input's overflow menu, and each of its listener methods hides
        // the menu before acting.
        this.enterMessage.setOverflowMenu(this.attachmentMenu);

        this.attachmentMenu.setListener(new AttachmentMenu.Listener() {
            @Override
            public void onGallerySelected() {
                fragmentRef.attachmentMenu.hide();
                if (Build.VERSION.SDK_INT >= 23) {
                    // When the permission is missing, checkStoragePermission has already sent
                    // request code 1, and onRequestPermissionsResult opens the gallery if the
                    // request is granted.
                    if (!fragmentRef.checkStoragePermission(fragmentRef.getActivity())) {
                        return;
                    }
                }
                fragmentRef.startGallery();
            }

            @Override
            public void onCameraSelected() {
                fragmentRef.attachmentMenu.hide();
                if (Build.VERSION.SDK_INT >= 23) {
                    Activity activity = fragmentRef.getActivity();
                    // A camera permission that the app does not declare needs no request
                    boolean declared = isPermissionDeclared(activity, "android.permission.CAMERA");
                    boolean granted = false;
                    // When the permission is not declared, the expression uses 0, the granted
                    // value, so the camera opens without any request. Otherwise the real check
                    // decides, and a denial sends request code 2 so onRequestPermissionsResult
                    // calls startCamera on grant.
                    if ((!declared ? 0 : ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA")) == 0) {
                        granted = true;
                    } else {
                        ConversationEventNotifier userInfoDispatcher = AppController.getInstance().messagingManager.userInfoDispatcher;
                        Infra.instance.postOnMainThread(new PermissionPreventedRunnable(userInfoDispatcher, PermissionType.PHOTO_SHARING));
                        // Keeps onResume() from resetting awaitingActivityResult while the camera
                        // permission dialog is pending.
                        fragmentRef.pendingCameraPermission = true;
                        fragmentRef.requestPermissions(new String[]{"android.permission.CAMERA"}, 2);
                    }
                    if (!granted) {
                        return;
                    }
                }
                fragmentRef.startCamera();
            }

            @Override
            public void onDocumentSelected() {
                fragmentRef.attachmentMenu.hide();
                if (Build.VERSION.SDK_INT >= 23) {
                    // Set before the check, so a missing permission is reported as
                    // DOCUMENT_SHARING and the result handler reopens the file picker instead of
                    // the gallery.
                    fragmentRef.documentSharing = true;
                    if (fragmentRef.checkStoragePermission(fragmentRef.getActivity())) {
                        fragmentRef.startFilePicker();
                        fragmentRef.documentSharing = false;
                    }
                } else {
                    // Below API 23 no runtime check is made, and documentSharing is left
                    // untouched.
                    fragmentRef.startFilePicker();
                }
            }
        });
        connectionStatusView = view.findViewById(R.id.lpmessaging_ui_connection_status_view);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        MessagingLog.logDebug(TAG, "onActivityCreated", null);
        super.onActivityCreated(savedInstanceState);

        final Activity activity = getActivity();
        // Lets the host activity receive feedback, toolbar and image-mode callbacks. For any other
        // activity those callbacks go to a default host instead.
        if (activity instanceof ConversationHost) {
            this.conversationHost = (ConversationHost) activity;
        } else {
            conversationHost = new ConversationHost.Default();
        }

        boolean isInitialized = Infra.instance.isInitialized();
        MessagingLog.logDebug(TAG, "onActivityCreated isInitialized = " + isInitialized, null);
        if (!isInitialized) {
            MessagingLog.logDebug(TAG, "onActivityCreated removing fragment! ", null);
            // Removal failures are logged with the host activity's class name, or an empty name
            // when the fragment is no longer attached.
            try {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(this);
                transaction.commit();
            } catch (Exception e) {
                String fragaName = "";
                if (getActivity() != null) {
                    fragaName = getActivity().getClass().getName();
                }
                MessagingLog.logError(TAG, ErrorCode.ERR_00000150, "onActivityCreated: Failed to remove attached fragment from activity: " + fragaName, e);
            }
            return;
        }
        AppController.getInstance().messagingManager.setConversationViewParams(viewParams);
        MessagingManager messagingManager = AppController.getInstance().messagingManager;
        ConversationRecord conversation = messagingManager.conversationsManager.getCurrentConversation(brandId);
        // A missing current conversation is treated the same as a closed one.
        boolean isClosedConversation = conversation == null || conversation.state == ConversationState.CLOSE;
        if (isClosedConversation) {
            PreferenceStore.prepare();
            String storedWelcomeMessage = PreferenceStore.get(WelcomeMessageRecord.PREFERENCE_KEY, brandId, null);
            if (EncryptionVersion.VERSION_1 == EncryptionVersion.VERSION_1) {
                // The stored welcome JSON is decrypted before parsing. A missing key yields null,
                // which skips parsing.
                storedWelcomeMessage = Infra.instance.getDBEncryptionService().decrypt(storedWelcomeMessage);
            }
            WelcomeMessageRecord welcomeMessageRecord;
            if (storedWelcomeMessage == null) {
                welcomeMessageRecord = null;
            } else {
                welcomeMessageRecord = WelcomeMessageRecord.fromJson(brandId, storedWelcomeMessage);
            }
            PreferenceStore.prepare();
            // The stored record counts only when the key exists, the JSON parsed into a record,
            // and its sequence is not -4. Otherwise the configured welcome message is processed
            // and stored.
            boolean welcomeMessageStored = PreferenceStore.contains(WelcomeMessageRecord.PREFERENCE_KEY, brandId)
                    && welcomeMessageRecord != null && welcomeMessageRecord.sequence != -4;
            if (!welcomeMessageStored) {
                LPWelcomeMessage lpWelcomeMessage = messagingManager.conversationViewParams.welcomeMessage;
                ConversationUtils conversationUtils = new ConversationUtils(AppController.getInstance().messagingManager);
                AmsMessages amsMessages = conversationUtils.manager.amsMessages;
                // The last-message check runs on the database queue. Its result goes to
                // WelcomeMessageFrequencyCallback, which receives the configured welcome message
                // and the brand.
                AsyncRequest asyncRequest = new AsyncRequest<>(() -> amsMessages.isLastMessageWelcomeMessage());
                asyncRequest.callback = new WelcomeMessageFrequencyCallback(conversationUtils, lpWelcomeMessage, brandId);
                DatabaseQueue.post(new AsyncRequestRunner(asyncRequest));
                AmsMessages messages = messagingManager.amsMessages;
                MessagingLog.logDebug("AmsMessages", "resetQuickRepliesMessageHolder: resetting QuickRepliesMessageHolder", null);
                messages.quickReplies = null;
                String welcomeMessageJson = lpWelcomeMessage.toJson(false);
                PreferenceStore.prepare();
                // Storing the JSON makes the key present, so the next call skips this block unless
                // the stored sequence is -4 or the entry is removed.
                PreferenceStore.put(WelcomeMessageRecord.PREFERENCE_KEY, brandId, welcomeMessageJson);
            }
        }
        PreferenceStore.prepare();
        // A non-empty value stored under CONSUMER_UNREGISTER_PUSHER_PREFERENCE_KEY starts
        // UnregisterPusherTask with that value. An empty or missing value skips the task.
        if (!TextUtils.isEmpty(PreferenceStore.get("CONSUMER_UNREGISTER_PUSHER_PREFERENCE_KEY", brandId, ""))) {
            MessagingManager pusherManager = AppController.getInstance().messagingManager;
            PreferenceStore.prepare();
            new UnregisterPusherTask(pusherManager, pusherManager.brandRegistry, brandId,
                    PreferenceStore.get("CONSUMER_UNREGISTER_PUSHER_PREFERENCE_KEY", brandId, "")).execute();
        }

        // The list state saved in onSaveInstanceState is held here and only applied in onHistoryLoaded, once
        // history has been loaded.
        if (savedInstanceState != null) {
            recyclerViewState = savedInstanceState.getParcelable("chat_messaging_list_recycler_view_state");
            // If a feedback fragment survived recreation, the host is told that feedback mode is
            // on again, so its UI matches the restored child.
            FeedbackFragment feedbackFragment = (FeedbackFragment) getChildFragmentManager().findFragmentByTag("FeedbackFragment");
            if (feedbackFragment != null) {
                conversationHost.onFeedBackModeChanged(true, feedbackFragment);
            }
        }


        Context applicationContext = Infra.instance.getApplicationContext();
        PlaceholderView scrollDownIndicator;
        // When the scroll-down indicator is disabled, a no-op placeholder takes its place, so the
        // list can call it without null checks.
        if (applicationContext.getSharedPreferences("lp_runtime_config", 0)
                .getBoolean(String.valueOf(R.bool.scroll_down_indicator_enabled),
                        applicationContext.getResources().getBoolean(R.bool.scroll_down_indicator_enabled))) {
            scrollDownIndicator = (ScrollDownIndicator) getView().findViewById(R.id.lpui_scroll_down_indicator);
        } else {
            scrollDownIndicator = new PlaceholderView.NoOpPlaceholderView();
        }
        MessagingManager listManager = AppController.getInstance().messagingManager;
        String brandKey = this.brandIdProvider.getKey();
        MessagingLog.logDebug("ChatMessageListRecyclerView", "isAttachedToWindow = " + messageList.isAttachedToWindow(), null);
        // The list is set up only when its view is attached to a window. If it is not yet
        // attached, WindowAttachListener receives the same brand key, indicator, behaviour and
        // callbacks, plus the messaging manager, and runs the setup at attach time.
        if (!messageList.isAttachedToWindow()) {
            messageList.getViewTreeObserver().addOnWindowAttachListener(
                    new ChatMessageListRecyclerView.WindowAttachListener(messageList, brandKey, scrollDownIndicator, this.contextualBehavior, this, listManager));
        } else {
            messageList.setup(brandKey, scrollDownIndicator, this.contextualBehavior, this);
        }
        Context typingContext = Infra.instance.getApplicationContext();
        // Both typing settings are read on their own. For example, announce true with bubble false
        // leaves showAgentTyping false.
        boolean announce = typingContext.getSharedPreferences("lp_runtime_config", 0)
                .getBoolean(String.valueOf(R.bool.announce_agent_typing),
                        typingContext.getResources().getBoolean(R.bool.announce_agent_typing));
        Context bubbleContext = Infra.instance.getApplicationContext();
        boolean isShowTypingInBubble = bubbleContext.getSharedPreferences("lp_runtime_config", 0)
                .getBoolean(String.valueOf(R.bool.show_agent_typing_in_message_bubble),
                        bubbleContext.getResources().getBoolean(R.bool.show_agent_typing_in_message_bubble));
        this.showAgentTyping = (announce && isShowTypingInBubble) ? true : false;

        // Created last, so any early return above leaves it null. onResume(), onPause() and onDestroy() all check
        // for that.
        conversationPresenter = new TtrViewController(getActivity(), getResources(), this.getView(), brandIdProvider);
    }

    /**
     * Saves the conversation id and readOnly unconditionally. The list scroll state and the
     * contextual selection are saved only once setup is complete.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("bundle_conversation_id", conversationId);
        outState.putBoolean("read_only", readOnly);

        // When the list, its layout manager or the behaviour is missing, the fragment was never
        // fully set up. Only the two fields above are saved, and the miss is logged.
        if (messageList != null && messageList.getLayoutManager() != null && contextualBehavior != null) {
            outState.putParcelable("chat_messaging_list_recycler_view_state", messageList.getLayoutManager().onSaveInstanceState());
            outState.putIntegerArrayList("bundle_contextual_behavior_state", contextualBehavior.getSelectedPositions());
            outState.putBoolean("bundle_contextual_behavior_state_file", contextualBehavior.isFileSelected());
        } else {

            MessagingLog.logError(TAG, ErrorCode.ERR_0000014D, "onSaveInstanceState is called when ConversationFragment is not initialized", null);
        }
        super.onSaveInstanceState(outState);
    }


    /**
     * Pushes the state to the input field, the list, the host activity (when it implements
     * VisibilityListener) and any feedback fragment. Only a connect sends ChatState.ACTIVE
     * and posts ConnectedEvent.
     */
    private void onConnectionChanged(boolean connected) {
        MessagingLog.logDebug(TAG, "onConnectionChanged isConnected = " + connected, null);
        enterMessage.setConnected(connected);
        // The list is checked for null because the status can change before the view is created.
        if (messageList != null) {
            messageList.onConnectionChanged(connected);
        }
        if (connected) {
            // The brand id is passed twice, matching the key and value that brandIdProvider
            // returns.
            AppController.getInstance().messagingManager.handleAction(brandId, brandId, ChatState.ACTIVE);
            DatabaseQueue.post(new ConnectedEvent(AppController.getInstance().messagingManager.conversationsManager, brandId));
        }

        // The host activity is told about the new state only when it implements
        // VisibilityListener.
        if (getActivity() instanceof VisibilityListener) {
            ((VisibilityListener) getActivity()).onVisibilityChanged(connected);
        }

        FeedbackFragment feedbackFragment = (FeedbackFragment) getChildFragmentManager().findFragmentByTag("FeedbackFragment");
        if (feedbackFragment != null) {
            feedbackFragment.setConnected(connected);
        }
    }

    /**
     * Removes hide_closed_conversations for the brand, resets KEY_PREF_LAST_UPDATE_TIME to 0,
     * clears the brand's history and clears saved files. It needs an attached activity for the
     * file step.
     */
    private void clearConversationData() {
        PreferenceStore.prepare();
        PreferenceStore.remove("hide_closed_conversations", brandId);
        AgentStore connectionsController = AppController.getInstance().messagingManager.connectionsController;
        PreferenceStore.prepare();
        PreferenceStore.put("KEY_PREF_LAST_UPDATE_TIME", brandId, 0L);
        AppController.getInstance().messagingManager.clearHistory(brandId);
        FileSaveUtils.clear(getActivity().getApplicationContext());
    }

    /**
     * Returns true when write permission is already granted. Otherwise it notifies the dispatcher
     * with DOCUMENT_SHARING or PHOTO_SHARING, based on documentSharing, requests write and read
     * permissions together with code 1, and returns false. Callers must stop on false, because
     * onRequestPermissionsResult resumes the action.
     */
    public final boolean checkStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            PermissionType permissionType = PermissionType.PHOTO_SHARING;
            if (documentSharing) {
                permissionType = PermissionType.DOCUMENT_SHARING;
            }
            ConversationEventNotifier userInfoDispatcher = AppController.getInstance().messagingManager.userInfoDispatcher;
            Infra.instance.postOnMainThread(new PermissionPreventedRunnable(userInfoDispatcher, permissionType));
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
            return false;
        }
        return true;
    }

    /**
     * Searches the app's own requested-permission list for an exact match. A missing package or a
     * null list returns false.
     */
    static boolean isPermissionDeclared(Context context, String permission) {
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions != null) {
                for (String perm : requestedPermissions) {
                    if (perm.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Request code 1 is storage, 2 is camera and 3 is microphone. A full grant resumes the waiting
     * action, except for the microphone, which only returns. On denial it notifies the dispatcher
     * and uses a per-brand flag: a first permanent denial sets the flag, and a later one with the
     * flag set shows a dialog that leads to the app settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean showRationale;
        boolean rationale = false;
        PermissionType permissionType = null;
        String permissionName = null;
        switch (requestCode) {
            case 1:
                // Logs the first result, or "empty" when the request came back with no results.
                MessagingLog.logDebug(TAG, "permission result = " + (grantResults.length > 0 ? String.valueOf(grantResults[0]) : "empty"), null);
                PreferenceStore.prepare();
                // rationale holds the stored per-brand dialog flag, not the system's rationale
                // answer.
                rationale = PreferenceStore.get("pref_storage_permission_dialog_status", this.brandId, false);

                if (allGranted(grantResults)) {
                    PreferenceStore.prepare();
                    // A save request that had to ask for permission takes precedence over the
                    // document and gallery paths. The path is the one onTextSelected(String) stored.
                    if (PreferenceStore.get("pref_save_file_with_permissions", this.brandId, false)) {
                        PreferenceStore.prepare();
                        // The save path stored by onTextSelected is read back here, because the
                        // file to save is not carried through the permission request.
                        this.createDocument(PreferenceStore.get("pref_save_file_path", this.brandId, null));
                    } else if (documentSharing) {
                        this.startFilePicker();
                        documentSharing = false;
                    } else {
                        this.startGallery();
                    }
                    return;
                }
                // documentSharing is cleared on denial as well, so the next storage request
                // defaults to PHOTO_SHARING.
                if (documentSharing) {
                    permissionType = PermissionType.DOCUMENT_SHARING;
                    documentSharing = false;
                } else {
                    permissionType = PermissionType.PHOTO_SHARING;
                }
                permissionName = "android.permission.WRITE_EXTERNAL_STORAGE";
                break;
            case 2:

                PreferenceStore.prepare();
                rationale = PreferenceStore.get("pref_camera_permission_dialog_status", this.brandId, false);

                if (allGranted(grantResults)) {
                    this.startCamera();
                    return;
                }
                permissionType = PermissionType.PHOTO_SHARING;
                permissionName = "android.permission.CAMERA";
                break;
            case 3:

                PreferenceStore.prepare();
                rationale = PreferenceStore.get("pref_record_permission_dialog_status", this.brandId, false);
                if (allGranted(grantResults)) {
                    return;
                }
                permissionType = PermissionType.VOICE_RECORDING;
                permissionName = "android.permission.RECORD_AUDIO";
                break;
        }
        // A request code other than 1, 2 or 3 leaves permissionType null and ends here.
        if (permissionType == null) {
            MessagingLog.logWarning(TAG, "onRequestPermissionsResult: permissionType was not set", null);
            return;
        }
        try {
            showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this.requireActivity(), permissionName);
            // A true system rationale means a plain deny. The dispatcher is told the denial is not
            // permanent, and a set flag is cleared before returning.
            if (showRationale) {
                MessagingLog.logDebug(TAG, "User pressed deny button without checking 'Don't ask again' box", null);
                ConversationEventNotifier userInfoDispatcher = AppController.getInstance().messagingManager.userInfoDispatcher;
                Infra.instance.postOnMainThread((new UserDeniedPermissionRunnable(userInfoDispatcher, permissionType, false)));
                if (rationale) {
                    savePermissionDialogStatus(requestCode, false);
                    return;
                }
            } else if (grantResults[0] == -1) {
                MessagingLog.logDebug(TAG, "User pressed 'deny' with flag 'do not show this again' or just pressed to access the gallery anytime afterwards", null);
                ConversationEventNotifier userInfoDispatcher = AppController.getInstance().messagingManager.userInfoDispatcher;
                Infra.instance.postOnMainThread((new UserDeniedPermissionRunnable(userInfoDispatcher, permissionType, true)));
                // The settings dialog is shown only when shouldShowRequestPermissionRationale is false and the flag
                // was set by an earlier denial.
                if (!shouldShowRequestPermissionRationale(permissions[0]) && rationale) {
                    MessagingLog.logDebug(TAG, "user also CHECKED never ask again", null);
                    String title = getResources().getString(R.string.lp_enable_permission_dialog_title);
                    String PermissionDialogGoToSettingsMessage = getResources().getString(R.string.lp_permission_dialog_go_to_settings_message);
                    String message = "";
                    String messagePrismForWindow = "";
                    int icon;
                    switch (requestCode) {
                        case 1:

                            messagePrismForWindow = getResources().getString(R.string.lp_storage_permission_dialog_title);
                            // The title resource is a format string filled with the permission's
                            // display name. The message is the permission-specific text plus the
                            // go-to-settings text formatted with the same name.
                            title = String.format(title, messagePrismForWindow);

                            message = getResources().getString(R.string.lp_enable_storage_permission_dialog_message) + " " + String.format(PermissionDialogGoToSettingsMessage, messagePrismForWindow);
                            icon = R.drawable.lpmessaging_ui_ic_document;
                            break;
                        case 2:

                            messagePrismForWindow = getResources().getString(R.string.lp_camera_permission_dialog_title);
                            title = String.format(title, messagePrismForWindow);
                            message = getResources().getString(R.string.lp_enable_camera_permission_dialog_message) + " " + String.format(PermissionDialogGoToSettingsMessage, messagePrismForWindow);
                            icon = R.drawable.lpmessaging_ui_ic_camera;
                            break;
                        case 3:
                            messagePrismForWindow = getResources().getString(R.string.lp_microphone_permission_dialog_title);
                            title = String.format(title, messagePrismForWindow);
                            message = (getResources().getString(R.string.lp_enable_microphone_permission_dialog_message) + " " + String.format(PermissionDialogGoToSettingsMessage, messagePrismForWindow));
                            icon = R.drawable.lpinfra_ui_ic_mic;
                            break;
                        default:
                            return;
                    }
                    try {
                        ImageView imageView = new ImageView(getActivity());
                        imageView.setImageResource(icon);
                        // The icon is tinted with the lp_blue runtime colour through SRC_IN, so
                        // only its shape keeps the tint.
                        imageView.setColorFilter(RuntimeConfiguration.getColor(R.color.lp_blue),
                                PorterDuff.Mode.SRC_IN);
                        TextView textView = new TextView(getActivity());
                        textView.setText(message);
                        textView.setPadding(50, 50, 50, 0);
                        textView.setGravity(17);

                        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setIcon(imageView.getDrawable()).setTitle(title).setView(textView).setCancelable(false).setPositiveButton(getResources().getString(R.string.lp_permission_dialog_settings_button), new OpenSettingsClickListener(this)).setNegativeButton(getResources().getString(R.string.lp_permission_dialog_cancel_button), null).show();
                        // The buttons are fetched after show(), because the dialog creates them
                        // only at that point. They get the same blue colour when both exist.
                        Button cancel = dialog.getButton(-2);
                        Button settings = dialog.getButton(-1);
                        if (cancel != null && settings != null) {

                            cancel.setTextColor(RuntimeConfiguration.getColor(R.color.lp_blue));
                            settings.setTextColor(RuntimeConfiguration.getColor(R.color.lp_blue));
                        }
                    } catch (Exception e) {
                        MessagingLog.logError(TAG, ErrorCode.ERR_000000F0,
                                "Failed to display permission dialog.", e);
                    }
                    return;
                }


                // This is reached on a permanent denial while the flag was still false. Setting
                // the flag makes the next permanent denial show the settings dialog.
                if (!rationale) {
                    savePermissionDialogStatus(requestCode, true);
                }
            }
        } catch (Exception e) {
            // Failures from the rationale checks or the dialog are logged, and nothing else
            // happens.
            MessagingLog.logError(TAG, ErrorCode.ERR_000000E9,
                    "onRequestPermissionsResult: Failed to validate permission states ", e);
        }
    }

    /**
     * Stores the dialog flag under the preference key that matches the request code. Any other
     * code stores nothing.
     */
    private void savePermissionDialogStatus(int requestCode, boolean showPermissionDialog) {
        switch (requestCode) {
            case 1:

                PreferenceStore.prepare();
                PreferenceStore.putBoolean("pref_storage_permission_dialog_status", this.brandId, showPermissionDialog);
                break;
            case 2:

                PreferenceStore.prepare();
                PreferenceStore.putBoolean("pref_camera_permission_dialog_status", this.brandId, showPermissionDialog);
                break;
            case 3:

                PreferenceStore.prepare();
                PreferenceStore.putBoolean("pref_record_permission_dialog_status", this.brandId, showPermissionDialog);
                break;
        }
    }

    /**
     * An empty result array counts as not granted, which is what the system reports when the
     * request is interrupted. For example, {0, -1} returns false at the second entry.
     */
    private static boolean allGranted(int[] grantResults) {
        if (grantResults.length <= 0) {
            return false;
        } else {
            for (int element : grantResults) {
                if (element != 0) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Activity-result codes that onActivityResult dispatches on. They are separate from the
     * permission request codes 1 to 3.
     */
    private static final int GALLERY_REQUEST_CODE = 1545;

    /**
     * Picks a single image from external media storage, and the result arrives under
     * GALLERY_REQUEST_CODE.
     */
    private void startGallery() {
        Intent pickIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        MessagingLog.logDebug(TAG, "startGallery: starting gallery", null);
        awaitingActivityResult = true;
        startActivityForResult(pickIntent, GALLERY_REQUEST_CODE);
    }

    private static final int CAMERA_REQUEST_CODE = 1546;

    /**
     * Launches the camera when some activity resolves the capture intent. On API 30 and above it
     * launches anyway, because package visibility rules can hide resolvers there. The output URI
     * is stored under pref_lp_photo, since the camera writes to that URI and onActivityResult
     * reads the location from preferences.
     */
    public final void startCamera() {
        final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (intent.resolveActivity(this.getActivity().getPackageManager()) != null || Build.VERSION.SDK_INT >= 30) {

            try {
                // Creating the image URI can throw IOException. In that case the failure is logged
                // and the camera does not start.
                Uri imageUri = ImageUtils.createCameraImageUri(getContext(), this.brandId);

                intent.putExtra("output", imageUri);
                PreferenceStore.prepare();
                PreferenceStore.put("pref_lp_photo", this.brandId, imageUri.toString());
                MessagingLog.logDebug(TAG, "startCamera: starting camera", null);
                // Below API 21 each camera app gets read and write access (3 = 1 | 2) to the
                // output URI. onActivityResult revokes it after capture.
                if (Build.VERSION.SDK_INT < 21) {
                    List<ResolveInfo> resInfoList = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        getContext().grantUriPermission(packageName, imageUri, 3);
                    }
                }

                MessagingLog.logDebug(TAG, "startCamera: imageUri = " + imageUri, null);
                awaitingActivityResult = true;
                startActivityForResult(intent, CAMERA_REQUEST_CODE);
            } catch (IOException e) {
                MessagingLog.logError(TAG, ErrorCode.ERR_000000EA, "IOException launching camera Intent", e);
            }
        }
    }

    private static final int FILE_REQUEST_CODE = 1547;

    public final void startFilePicker() {
        String[] acceptedDocuments = new String[]{"pdf", "docx", "pptx", "xlsx", "jpg", "jpeg", "png", "gif"};
        List<String> mimeTypes = new ArrayList<>();

        for (String document : acceptedDocuments) {
            mimeTypes.add(MimeTypeMap.getSingleton().getMimeTypeFromExtension(document));
        }

        final Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("*/*");
        intent.putExtra("android.intent.extra.MIME_TYPES", mimeTypes.toArray(new String[0]));
        // Asks the document UI to show advanced roots such as internal storage.
        intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
        awaitingActivityResult = true;
        startActivityForResult(intent, FILE_REQUEST_CODE);
    }


    /**
     * Request code for the create-document dialog started by createDocument. onActivityResult
     * copies the stored file once the user picks a target.
     */
    private static final int SAVE_FILE_REQUEST_CODE = 4;

    /**
     * Dispatches on the request code. A result other than RESULT_OK falls through every branch and
     * does nothing. Gallery and file picks go to showCaptionPreview with the image's rotation, the
     * camera uses the URI that startCamera saved, and a save copies the stored source path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        MessagingLog.logDebug(TAG, "onActivityResult", null);
        super.onActivityResult(requestCode, resultCode, intent);
        MessagingLog.logDebug(TAG, "onActivityResult: resultCode = " + resultCode, null);

        int caption;

        if (requestCode == GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (intent != null && intent.getData() != null) {
                Uri imageUri = intent.getData();
                String file = ImageUtils.getImagePath(this.getActivity(), imageUri);

                // caption holds the rotation in degrees read from the image file, passed on as the
                // preview orientation.
                caption = ImageUtils.getRotationDegrees(file, false);
                this.showCaptionPreview(intent.getData(), caption, false);
            } else {
                MessagingLog.logError(TAG, ErrorCode.ERR_000000EB, "onActivityResult: image URI selected from Gallery is null", null);
            }
        } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            PreferenceStore.prepare();
            String photoUri = PreferenceStore.get("pref_lp_photo", this.brandId, null);
            if (photoUri == null) {
                MessagingLog.logError(TAG, ErrorCode.ERR_000000EC, "onActivityResult: image URI from preferences is null", null);
                return;
            }

            Uri imageUriStr = Uri.parse(photoUri);

            // The true flag, here and in showCaptionPreview below, marks the camera's temporary
            // file. Gallery and file picks pass false.
            caption = ImageUtils.getRotationDegrees(ImageUtils.getImagePath(this.getActivity(), imageUriStr), true);
            if (Build.VERSION.SDK_INT < 21) {
                // Revokes the read and write grant that startCamera gave camera apps below API 21,
                // now that the capture is done.
                getContext().revokeUriPermission(imageUriStr, 3);
            }

            this.showCaptionPreview(Uri.parse(photoUri), caption, true);
        } else {
            if (requestCode == FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                if (intent == null || intent.getData() == null) {
                    return;
                }
                FileSharingType fileSharingType = FileSharingUtils.getFileSharingType(intent.getData().toString(), this.getActivity());
                // Documents keep rotation 0. Only non-document picks are read for rotation.
                boolean isDocument = fileSharingType != null && fileSharingType.getCommonFileType() == FileSharingType.CommonFileType.DOCUMENT;
                caption = 0;
                if (!isDocument) {
                    String file = ImageUtils.getImagePath(this.getActivity(), intent.getData());

                    caption = ImageUtils.getRotationDegrees(file, false);
                }
                this.showCaptionPreview(intent.getData(), caption, false);
            } else {
                // Copies the file whose path onTextSelected(String) stored to the location the user picked. The
                // toast appears only on success, and an empty stored path does nothing.
                if (requestCode == SAVE_FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                    if (intent == null) {
                        return;
                    }
                    Uri data = intent.getData();
                    PreferenceStore.prepare();
                    String src = PreferenceStore.get("pref_save_file_path", this.brandId, null);
                    if (!TextUtils.isEmpty(src)) {
                        File srcFile = new File(src);
                        boolean result = FileSaveUtils.saveFile(this.requireActivity().getApplicationContext(), srcFile, data);
                        if (result) {
                            String notificationText = getResources().getString(R.string.lp_file_saved_to_toast);
                            Toast.makeText(this.getActivity(), notificationText, Toast.LENGTH_LONG).show();
                        }

                        MessagingLog.logDebug(TAG, "Saving file from: srcPath = [" + srcFile.getPath() + "] to dstPath [" + data.getPath() + "] isFileSaved = " + result, null);
                    }
                }
            }
        }
    }

    /**
     * Unsupported types only get a toast. A new preview is added only when none exists under the
     * tag or it is not visible. It is added to the back stack under "CaptionPreviewFragment" so
     * onBackPressed can pop it, and the input is hidden from accessibility until then.
     */
    private void showCaptionPreview(Uri uri, int orientation, boolean needToDeleteTempFile) {

        FileSharingType fileSharingType = FileSharingUtils.getFileSharingType(uri.toString(), getContext());
        if (fileSharingType != FileSharingType.UNKNOWN) {
            CaptionPreviewFragment fragment = (CaptionPreviewFragment) getChildFragmentManager().findFragmentByTag("CaptionPreviewFragment");
            if (fragment == null || !fragment.isVisible()) {
                // removeFragment drops a stale, non-visible preview so the add below does not
                // leave two fragments under the same tag. A null fragment is ignored.
                this.removeFragment((Fragment) fragment);
                fragment = CaptionPreviewFragment.newInstance(this.brandId, uri.toString(), orientation, needToDeleteTempFile);
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.lpui_fragment_child_container, fragment, "CaptionPreviewFragment");
                transaction.addToBackStack("CaptionPreviewFragment");
                // The input is hidden from accessibility before the commit, so touch exploration
                // skips it while the preview covers it.
                this.setEnterMessageAccessibility(false);
                transaction.commit();
            }
        } else {
            Toast.makeText(getContext(), R.string.lp_failed_file_type_not_supported, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stops BackgroundConversationService if it is running and settles the activity-result flags.
     * Then it either removes the fragment when a hide was requested, or registers receivers, marks
     * the brand as foreground, connects, and refreshes the connection, campaign and input state.
     */
    @Override
    public void onResume() {
        super.onResume();
        MessagingLog.logDebug(TAG, "onResume: ", null);
        ConversationStateHolder.setPaused(false);

        try {
            ActivityManager manager = (ActivityManager) this.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            boolean found = false;
            // Walks the running services returned by the system and matches by class name. A
            // lookup or stop failure is logged and onResume() goes on.
            Iterator<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE).iterator();

            while (services.hasNext()) {
                ActivityManager.RunningServiceInfo service = services.next();
                if (BackgroundConversationService.class.getName().equals(service.service.getClassName())) {
                    found = true;
                    break;
                }
            }

            if (found) {
                getActivity().stopService(new Intent(getActivity().getBaseContext(), BackgroundConversationService.class));
            }
        } catch (Exception e) {
            MessagingLog.logError(TAG, ErrorCode.ERR_000000E8, "Failed to stop ConversationInBackground service: ", e);
        }
        if (!pendingCameraPermission) {
            awaitingActivityResult = false;
        }
        pendingCameraPermission = false;
        // The hide request is consumed here, so only one resume removes the fragment.
        if (ConversationStateHolder.hideRequested) {
            MessagingLog.logInfo(TAG, "Hiding the conversation screen", null);
            ConversationStateHolder.hideRequested = false;
            try {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(this);
                transaction.commit();
            } catch (Exception e) {
                String fragaName = "";
                if (getActivity() != null) {
                    fragaName = getActivity().getClass().getName();
                }

                MessagingLog.logError(TAG, ErrorCode.ERR_00000150, "onResume: Failed to remove attached fragment from activity: " + fragaName, e);
            }
        } else {
            // Each receiver is built once and reused on later passes. onPause() unregisters every one
            // of them.
            if (socketReadyReceiver == null) {
                BroadcastRegistrar.Builder builder = new BroadcastRegistrar.Builder();
                builder.actions.add("BROADCAST_KEY_SOCKET_READY_ACTION");
                builder.actions.add("BROADCAST_AMS_CONNECTION_UPDATE_ACTION");
                builder.actions.add("BROADCAST_KEY_AUTH_COMPLETED_ACTION");
                socketReadyReceiver = new BroadcastRegistrar(builder, new SocketReadyListener(this), (byte) 0);
            }
            // The socket receiver is marked registered and registered on both the first and later
            // passes.
            socketReadyReceiver.registered = true;
            socketReadyReceiver.receiver.register();
            if (csatConversationReceiver == null) {
                BroadcastRegistrar.Builder builder = new BroadcastRegistrar.Builder();
                builder.actions.add("BROADCAST_UPDATE_CSAT_CONVERSATION");
                builder.actions.add("BROADCAST_UPDATE_CONVERSATION_CLOSED");
                csatConversationReceiver = new BroadcastRegistrar(builder, new CsatConversationListener(this), (byte) 0);
            } else {
                csatConversationReceiver.registered = true;
                csatConversationReceiver.receiver.register();
            }

            if (csatDialogReceiver == null) {
                BroadcastRegistrar.Builder builder = new BroadcastRegistrar.Builder();
                builder.actions.add("BROADCAST_UPDATE_CSAT_DIALOG");
                builder.actions.add("BROADCAST_UPDATE_DIALOG_CLOSED");
                csatDialogReceiver = new BroadcastRegistrar(builder, new CsatDialogListener(this), (byte) 0);
            } else {
                csatDialogReceiver.registered = true;
                csatDialogReceiver.receiver.register();
            }

            if (formUrlReceiver == null) {
                BroadcastRegistrar.Builder builder = new BroadcastRegistrar.Builder();
                builder.actions.add("BROADCAST_UPDATE_FORM_URL");
                formUrlReceiver = new BroadcastRegistrar(builder, new FormUrlListener(this), (byte) 0);
            } else {
                formUrlReceiver.registered = true;
                formUrlReceiver.receiver.register();
            }


            // The status view points back at this fragment only while it is resumed. onPause()
            // sets it back to null.
            connectionStatusView.conversationView = this;
            BroadcastRegistrar connectionStatusReceiver = connectionStatusView.receiverRegistrar;
            if (connectionStatusReceiver != null) {
                connectionStatusReceiver.registered = true;
                connectionStatusReceiver.receiver.register();
            } else {
                BroadcastRegistrar.Builder builder = new BroadcastRegistrar.Builder();
                builder.actions.add("BROADCAST_START_CONNECTING");
                builder.actions.add("BROADCAST_KEY_SOCKET_READY_ACTION");
                builder.actions.add("CONNECTION_DISCONNECTED");
                builder.actions.add("BROADCAST_CONNECTING_TO_SERVER_ERROR");
                builder.actions.add("BROADCAST_SOCKET_OPEN_ACTION");
                // Stored on the status view. onPause() sets it back to null, so it is rebuilt on each
                // pass.
                connectionStatusView.receiverRegistrar = new BroadcastRegistrar(builder, new ConnectionStatusListener(connectionStatusView), (byte) 0);
            }


            if (agentTypingReceiver == null) {
                BroadcastRegistrar.Builder builder = new BroadcastRegistrar.Builder();
                builder.actions.add("agent_typing");
                agentTypingReceiver = new BroadcastRegistrar(builder, new AgentTypingListener(this), (byte) 0);
            } else {
                agentTypingReceiver.registered = true;
                agentTypingReceiver.receiver.register();
            }

            if (unauthExpiredReceiver == null) {
                BroadcastRegistrar.Builder builder = new BroadcastRegistrar.Builder();
                builder.actions.add("LP_ON_UNAUTHENTICATED_USER_EXPIRED_INTENT_ACTION");
                unauthExpiredReceiver = new BroadcastRegistrar(builder, new UnauthExpiredListener(this), (byte) 0);
            } else {
                unauthExpiredReceiver.registered = true;
                unauthExpiredReceiver.receiver.register();
            }


            if (fileUploadReceiver == null) {
                BroadcastRegistrar.Builder builder = new BroadcastRegistrar.Builder();
                builder.actions.add("BROADCAST_FILE_UPLOAD_FAILED");
                fileUploadReceiver = new BroadcastRegistrar(builder, new FileUploadListener(this), (byte) 0);
            } else {
                fileUploadReceiver.registered = true;
                fileUploadReceiver.receiver.register();
            }

            ForegroundRegistry foregroundRegistry = ForegroundRegistry.getInstance();
            // targetId and brandId hold the same value, because brandIdProvider returns brandId
            // for both.
            String targetId = this.brandIdProvider.getValue();
            MessagingLog.logInfo("ForegroundService", "register with brand " + brandId, null);
            boolean registrationChanged;
            // Entries are added only when non-empty and absent. The broadcast is sent only when
            // something changed. onPause() removes the target id and unregisters the brand key, and
            // both carry the same brandId.
            if (!TextUtils.isEmpty(targetId) && !foregroundRegistry.targetIds.contains(targetId)) {
                foregroundRegistry.targetIds.add(targetId);
                registrationChanged = true;
            } else {
                registrationChanged = false;
            }
            if (!TextUtils.isEmpty(brandId) && !foregroundRegistry.brandIds.contains(brandId)) {
                foregroundRegistry.brandIds.add(brandId);
                registrationChanged = true;
            }
            // For example, when both ids are already present, registrationChanged stays false and
            // no SCREEN_FOREGROUND_ACTION broadcast is sent.
            if (registrationChanged) {
                Bundle bundle = new Bundle();
                bundle.putString("brand_id", brandId);
                bundle.putString("target_id", targetId);
                bundle.putBoolean("is_foreground", true);
                LocalBroadcastSender.sendBroadcastWithExtras("SCREEN_FOREGROUND_ACTION", bundle);
            }

            MessagingManager messagingManager = AppController.getInstance().messagingManager;
            MessagingLog.logDebug("Messaging", "moveToForeground: brandId = " + brandId, null);
            messagingManager.connectBrand(brandId, authKey, viewParams);
            // After connectBrand, an existing connection for the brand is moved to the foreground.
            // A missing one is skipped.
            BrandConnection foregroundConnection = messagingManager.connectionsController.connections.get(brandId);
            if (foregroundConnection != null) {
                foregroundConnection.moveToForeground();
            }
            ConversationRecord conversation = messagingManager.conversationsManager.getCurrentConversation(brandId);
            // Campaign handling runs only for a missing or closed conversation on an AUTH account.
            // An active campaign shows its message. Otherwise keep_outbound_message decides
            // between showing the stored message and removing the last outbound message on the
            // database queue.
            if ((conversation == null || conversation.state == ConversationState.CLOSE) && authKey.authenticationType == LPAuthenticationType.AUTH) {
                ConversationUtils conversationUtils = new ConversationUtils(AppController.getInstance().messagingManager);
                if (CampaignInfo.isCampaignActive()) {
                    CampaignInfo.prepareCampaign();
                    conversationUtils.displayOutboundCampaignMessage(brandId, CampaignInfo.getCampaignMessage());
                } else {
                    int keepOutboundMessage = R.bool.keep_outbound_message;
                    Context applicationContext = Infra.instance.getApplicationContext();
                    if (applicationContext.getSharedPreferences("lp_runtime_config", 0)
                            .getBoolean(String.valueOf(keepOutboundMessage), applicationContext.getResources().getBoolean(keepOutboundMessage))) {
                        conversationUtils.displayOutboundCampaignMessage(brandId, CampaignInfo.getStoredMessage());
                    } else {
                        MessagingLog.logDebug("ConversationUtils", "updateOutboundCampaignMessage: Removing existing outbound welcome message", null);
                        AmsMessages outboundMessages = conversationUtils.manager.amsMessages;
                        AsyncRequest removeRequest = new AsyncRequest<>(() -> outboundMessages.removeLastOutboundMessage());
                        DatabaseQueue.post(new AsyncRequestRunner(removeRequest));
                    }
                }
            }

            ChatUtil.cancelNotifications(getActivity());
            BrandConnection socketConnection = AppController.getInstance().messagingManager.connectionsController.connections.get(brandId);
            // connected sets lastConnected and drives onConnectionChanged. The separate active
            // flag drives whether the send path sees the socket as connected.
            boolean connected = socketConnection != null && socketConnection.connected;
            lastConnected = connected;
            onConnectionChanged(connected);
            BrandConnection connection = AppController.getInstance().messagingManager.connectionsController.connections.get(brandId);
            boolean active = connection != null && connection.active;
            enterMessage.setSocketConnected(active);

            BrandConnection brandConnection = AppController.getInstance().messagingManager.connectionsController.connections.get(brandId);
            // For example, an active connection that is not connected shows the connecting status.
            // An UN_AUTH account shows the status even with no connection entry.
            boolean showConnectingStatus = brandConnection != null && brandConnection.active && !brandConnection.connected;
            Account account = AppController.getInstance().messagingManager.brandRegistry.accounts.get(brandId);
            boolean unAuth = account != null && account.accountInfo.authenticationType == LPAuthenticationType.UN_AUTH;
            boolean showStatus = showConnectingStatus | unAuth;
            if (connected) {
                connectionStatusView.showConnected();
            } else {
                connectionStatusView.showNotConnected(showStatus);
            }
            // TTR and off-hours receivers are only registered when enabled. onPause() unregisters
            // whichever exists.
            if (conversationPresenter != null) {
                if (conversationPresenter.ttrPopupEnabled) {
                    BroadcastRegistrar ttrReceiver = conversationPresenter.ttrMessages;
                    if (ttrReceiver == null) {
                        BroadcastRegistrar.Builder builder = new BroadcastRegistrar.Builder();
                        builder.actions.add("BROADCAST_UPDATE_CONVERSATION_TTR");
                        conversationPresenter.ttrMessages = new BroadcastRegistrar(builder, new TtrListener(conversationPresenter), (byte) 0);
                    } else {
                        ttrReceiver.registered = true;
                        ttrReceiver.receiver.register();
                    }
                }
                if (conversationPresenter.offHoursEnabled) {
                    BroadcastRegistrar offHoursReceiver = conversationPresenter.offHoursMessages;
                    if (offHoursReceiver == null) {
                        BroadcastRegistrar.Builder builder = new BroadcastRegistrar.Builder();
                        builder.actions.add("BROADCAST_UPDATE_CONVERSATION_OFF_HOURS");
                        conversationPresenter.offHoursMessages = new BroadcastRegistrar(builder, new OffHoursListener(conversationPresenter), (byte) 0);
                    } else {
                        offHoursReceiver.registered = true;
                        offHoursReceiver.receiver.register();
                    }
                }
                ConversationRecord lastConversation = AppController.getInstance().messagingManager.conversationsManager.getCurrentConversation(brandId);
                if (lastConversation != null) {
                    TtrManager ttrState = lastConversation.ttrManager;
                    PreferenceStore.prepare();
                    // Passes the stored TILL_WHEN_OFF_HOURS value, or -1 when none is stored, to
                    // the current conversation's TTR manager.
                    ttrState.updateTillWhen(brandId, PreferenceStore.getLong("TILL_WHEN_OFF_HOURS", brandId, -1L));
                }
            }
            enterMessage.updateSendButton();
            // With no network, history is loaded right away through the list controller when it
            // exists. Otherwise historyRequested is set on the list. The early return skips
            // nothing, since this is the last step.
            if (messageList != null && !InternetConnectionService.isNetworkAvailable()) {
                MessagingLog.logDebug(TAG, "No internet connection. Adding message listener", null);
                MessageListController controller = messageList.controller;
                if (controller != null) {
                    controller.campaignActive = CampaignInfo.isCampaignActive();
                    controller.adapter.refresh();
                    if (!controller.historyLoaded) {
                        controller.loadHistory();
                    }
                    return;
                }
                messageList.historyRequested = true;
            }
        }
    }

    /**
     * Connects the brand with the same auth and view params as onResume(), plus a trailing false
     * argument.
     */
    @Override
    public final void reconnect() {
        AppController.getInstance().messagingManager.connectBrand(brandId, authKey, viewParams, false);
    }

    /**
     * Reverses onResume(). It unregisters the foreground entries and receivers and moves the brand
     * to the background, with a delay of 0 for UN_AUTH accounts and background_timeout_short_ms
     * otherwise. It then hides the keyboard, clears the typing indicator, stops media, and stores
     * a scroll position for the list.
     */
    @Override
    public void onPause() {
        super.onPause();
        MessagingLog.logDebug(TAG, "onPause: ", null);
        // Unregisters the brand key first and then removes the target id, undoing the two
        // additions made in onResume().
        ForegroundRegistry.getInstance().unregisterBrand(this.brandIdProvider.getKey());
        ForegroundRegistry foregroundRegistry = ForegroundRegistry.getInstance();
        String targetId = this.brandIdProvider.getValue();
        MessagingLog.logInfo("ForegroundService", "unregister with target " + targetId, null);
        if (!TextUtils.isEmpty(targetId)) {
            foregroundRegistry.targetIds.remove(targetId);
        }

        // A non-null socketReadyReceiver means onResume() ran its registration branch, which
        // creates every receiver owned by the fragment in the same pass.
        if (socketReadyReceiver != null) {
            socketReadyReceiver.registered = false;
            BroadcastRegistrar.Receiver socketReady = socketReadyReceiver.receiver;
            socketReady.manager.unregisterReceiver(socketReady);
            csatConversationReceiver.registered = false;
            BroadcastRegistrar.Receiver csatConversation = csatConversationReceiver.receiver;
            csatConversation.manager.unregisterReceiver(csatConversation);
            csatDialogReceiver.registered = false;
            BroadcastRegistrar.Receiver csatDialog = csatDialogReceiver.receiver;
            csatDialog.manager.unregisterReceiver(csatDialog);
        }
        connectionStatusView.conversationView = null;
        BroadcastRegistrar connectionStatusReceiver = connectionStatusView.receiverRegistrar;
        if (connectionStatusReceiver != null) {
            connectionStatusReceiver.registered = false;
            BroadcastRegistrar.Receiver connectionStatus = connectionStatusReceiver.receiver;
            connectionStatus.manager.unregisterReceiver(connectionStatus);
            connectionStatusView.receiverRegistrar = null;
            // Pending show-connecting and hide callbacks are removed, so the status view does not
            // change after the fragment pauses.
            connectionStatusView.removeCallbacks(connectionStatusView.showConnectingRunnable);
            connectionStatusView.removeCallbacks(connectionStatusView.hideRunnable);
        }
        if (socketReadyReceiver != null) {
            formUrlReceiver.registered = false;
            BroadcastRegistrar.Receiver formUrl = formUrlReceiver.receiver;
            formUrl.manager.unregisterReceiver(formUrl);
            agentTypingReceiver.registered = false;
            BroadcastRegistrar.Receiver agentTyping = agentTypingReceiver.receiver;
            agentTyping.manager.unregisterReceiver(agentTyping);
            unauthExpiredReceiver.registered = false;
            BroadcastRegistrar.Receiver unauthExpired = unauthExpiredReceiver.receiver;
            unauthExpired.manager.unregisterReceiver(unauthExpired);
            fileUploadReceiver.registered = false;
            BroadcastRegistrar.Receiver fileUpload = fileUploadReceiver.receiver;
            fileUpload.manager.unregisterReceiver(fileUpload);
        }
        if (conversationPresenter != null) {
            BroadcastRegistrar offHoursReceiver = conversationPresenter.offHoursMessages;
            if (offHoursReceiver != null) {
                offHoursReceiver.registered = false;
                BroadcastRegistrar.Receiver offHours = offHoursReceiver.receiver;
                offHours.manager.unregisterReceiver(offHours);
            }
            BroadcastRegistrar ttrReceiver = conversationPresenter.ttrMessages;
            if (ttrReceiver != null) {
                ttrReceiver.registered = false;
                BroadcastRegistrar.Receiver ttr = ttrReceiver.receiver;
                ttr.manager.unregisterReceiver(ttr);
            }
        }
        try {
            Account account = AppController.getInstance().messagingManager.brandRegistry.accounts.get(brandId);
            boolean unAuth = account != null && account.accountInfo.authenticationType == LPAuthenticationType.UN_AUTH;
            if (unAuth) {
                if (!awaitingActivityResult) {
                    clearConversationData();
                }
                // UN_AUTH accounts go to the background with a delay of 0.
                AppController.getInstance().messagingManager.moveToBackground(brandId, 0L);
            } else {
                Context applicationContext = Infra.instance.getApplicationContext();
                // Other accounts stay connected for background_timeout_short_ms before moving to
                // the background.
                AppController.getInstance().messagingManager.moveToBackground(brandId,
                        applicationContext.getSharedPreferences("lp_runtime_config", 0)
                                .getInt(String.valueOf(R.integer.background_timeout_short_ms),
                                        applicationContext.getResources().getInteger(R.integer.background_timeout_short_ms)));
            }
        } catch (Exception e) {
            MessagingLog.logError(TAG, ErrorCode.ERR_000000ED,
                    "Failed to clear database or to close socket.", null);
        }
        ConversationStateHolder.setPaused(true);
        BaseEnterMessage baseEnterMessage = this.enterMessage;
        if (baseEnterMessage != null) {
            baseEnterMessage.hideKeyboard();
        }
        if (this.messageList != null) {
            this.messageList.setAgentIsTyping(false, "");
            MessageListController controller = this.messageList.controller;
            if (controller != null) {
                MessageListAdapter adapter = controller.adapter;
                // Pausing the adapter is posted to its handler rather than run inline. Active
                // media is stopped right away.
                adapter.handler.post(new PauseAdapterRunnable(adapter));
                if (adapter.mediaController.isActive()) {
                    adapter.mediaController.stop();
                }
                int size = controller.adapter.items.size();
                RecyclerView.LayoutManager layoutManager = controller.recyclerView.getLayoutManager();
                int position = -1;
                // itemsBelow is the count of items after the last visible one, plus one. For
                // example, 250 items with index 230 last visible give 20, then an offset of 80, or
                // 81 when extraItemIndex is set. With 250 items and index 100 visible, the
                // position stays -1.
                int itemsBelow = size - (layoutManager == null ? -1 : ((LinearLayoutManager) controller.recyclerView.getLayoutManager()).findLastVisibleItemPosition());
                // Store the first visible position relative to the last 100 items
                if (controller.adapter.items.size() < 100) {
                    if (controller.recyclerView.getLayoutManager() != null) {
                        position = ((LinearLayoutManager) controller.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    }
                } else if (itemsBelow < 100) {
                    int offset = 100 - itemsBelow;
                    position = controller.adapter.extraItemIndex != -1 ? offset + 1 : offset;
                }
                PreferenceStore.prepare();
                // Stored under the controller's brand id, so a later load of the same brand can
                // read the position back.
                PreferenceStore.putInt("last_scrolled_first_visible_item_position", controller.brandId, position);
            }
        }

    }


    /**
     * Acts only on broadcasts whose CONVERSATION_TARGET_ID matches this brand and that carry an
     * action. A close posts ConversationClosedRunnable to the list. A CSAT update switches on the
     * conversation state.
     */
    final void handleConversationUpdate(Intent intent) {
        String brandId = intent.getStringExtra("CONVERSATION_TARGET_ID");
        MessagingLog.logDebug(TAG, "Got update on brand " + brandId, null);
        if (this.brandIdProvider.getValue().equals(brandId) && intent.getAction() != null) {
            if (intent.getAction().equals("BROADCAST_UPDATE_CONVERSATION_CLOSED")) {
                String conversationId = intent.getStringExtra("CONVERSATION_ID");



                messageList.post(new ConversationClosedRunnable(messageList, conversationId));
            } else if (intent.getAction().equals("BROADCAST_UPDATE_CSAT_CONVERSATION")) {
                String conversationId = intent.getStringExtra("CONVERSATION_ID");
                // The state arrives as an ordinal of ConversationState, and the CSAT status
                // arrives as an int that CSAT_SHOW_STATUS.parse converts, defaulting to NO_VALUE.
                ConversationState conversationState = ConversationState.values()[intent.getIntExtra("CONVERSATION_STATE", -1)];
                CSAT.CSAT_SHOW_STATUS csatShowStatus = CSAT.CSAT_SHOW_STATUS.parse(intent.getIntExtra("CONVERSATION_SHOWED_CSAT", CSAT.CSAT_SHOW_STATUS.NO_VALUE.getValue()));
                String agentId = intent.getStringExtra("CONVERSATION_ASSIGNED_AGENT");
                switch (conversationState) {
                    case CLOSE:
                        MessagingLog.logDebug(TAG, "handle Dialog Update - conversation is closed. csatShowStatus = " + csatShowStatus, null);
                        SecuredFormFragment fragment = (SecuredFormFragment) this.getChildFragmentManager().findFragmentByTag("SecuredFormFragment");
                        MessagingLog.logDebug(TAG, "hideSecuredFormFragment, fragment = " + fragment, null);
                        if (fragment != null && fragment.isVisible()) {
                            fragment.requireActivity().runOnUiThread(new HideSecuredFormRunnable(fragment));
                        }

                        if (showAgentTyping) {
                            this.messageList.setAgentIsTyping(false, null);
                        }

                        // Only a status of NOT_SHOWN leads to a survey, and only when
                        // show_feedback is enabled. The cached conversation is marked SHOWN when
                        // it is the current one, the shown flag is written on the database queue,
                        // and a message query's callback carries the flow on.
                        if (csatShowStatus == CSAT.CSAT_SHOW_STATUS.NOT_SHOWN) {
                            MessagingLog.logInfo(TAG, "Dialog is closed.", null);

                            Context applicationContext = Infra.instance.getApplicationContext();
                            boolean csatRequired = applicationContext.getSharedPreferences("lp_runtime_config", 0)
                                    .getBoolean(String.valueOf(R.bool.show_feedback),
                                            applicationContext.getResources().getBoolean(R.bool.show_feedback));
                            if (!csatRequired) {
                                MessagingLog.logInfo(TAG, "show_feedback configuration is set to false", null);
                                return;
                            }

                            MessagingManager messagingManager = AppController.getInstance().messagingManager;
                            ConversationRepository conversationRepository = messagingManager.conversationsManager;
                            ConversationRecord conversation = conversationRepository.getCurrentConversation(this.brandId);
                            if (conversation != null && conversationId.equals(conversation.conversationId)) {
                                conversation.csatStatus = CSAT.CSAT_SHOW_STATUS.SHOWN;
                            }

                            DatabaseQueue.post(new MarkCsatShownTask(conversationRepository, conversationId));

                            ConversationStore dialogEntityDaoHandler = messagingManager.dialogsManager;
                            AsyncRequest asyncRequest = new AsyncRequest<>(new AccountMessagesQuery(dialogEntityDaoHandler, conversationId));
                            asyncRequest.callback = new CsatShownCallback(this, agentId, messagingManager, conversationId);
                            DatabaseQueue.post(new AsyncRequestRunner(asyncRequest));
                        } else {
                            // Any other CSAT status on close hides an open feedback fragment and
                            // brings back the input.
                            hideFeedbackFragment();
                        }
                        break;
                    case OPEN:
                        hideFeedbackFragment();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Handles the three actions of socketReadyReceiver. Socket-ready and AMS updates apply only to
     * this brand's id. Auth completion is not filtered by brand and refreshes the list or asks it
     * to load history.
     */
    final void handleConnectionUpdate(Intent intent) {
        String brandId = intent.getStringExtra("BROADCAST_KEY_BRAND_ID");
        if ("BROADCAST_KEY_SOCKET_READY_ACTION".equals(intent.getAction())) {
            if (this.brandId.equals(brandId)) {
                boolean newStatus = intent.getBooleanExtra("BROADCAST_KEY_SOCKET_READY_EXTRA", false);
                MessagingLog.logInfo(TAG, "Connection changed! new status: " + newStatus + " last status: " + this.lastConnected, null);
                if (this.lastConnected != newStatus) {
                    this.lastConnected = newStatus;
                    onConnectionChanged(newStatus);
                }
            }
        } else if ("BROADCAST_AMS_CONNECTION_UPDATE_ACTION".equals(intent.getAction())) {
            if (this.brandId.equals(brandId)) {
                boolean newStatus = intent.getBooleanExtra("BROADCAST_AMS_CONNECTION_UPDATE_EXTRA", false);
                this.enterMessage.setSocketConnected(newStatus);
            }
        } else {
            if ("BROADCAST_KEY_AUTH_COMPLETED_ACTION".equals(intent.getAction())) {
                if (messageList != null) {
                    MessageListController controller = messageList.controller;
                    if (controller != null) {
                        controller.campaignActive = CampaignInfo.isCampaignActive();
                        controller.adapter.refresh();
                        if (!controller.historyLoaded) {
                            controller.loadHistory();
                        }
                        return;
                    }
                    messageList.historyRequested = true;
                }
            }
        }
    }


    /**
     * Returns true when the press was handled inside the conversation, and false when the host
     * should handle it. It checks, in order, feedback, secured form, full image and caption
     * preview, and otherwise closes the conversation. A feedback fragment that exists but is
     * hidden returns false and stops the search.
     */
    public final boolean onBackPressed() {
        if (!isAdded()) {
            return false;
        } else {

            FeedbackFragment feedbackFragment = (FeedbackFragment) getChildFragmentManager().findFragmentByTag("FeedbackFragment");
            if (feedbackFragment != null) {
                if (feedbackFragment.isVisible()) {
                    ConversationEventNotifier userInfoDispatcher = AppController.getInstance().messagingManager.userInfoDispatcher;
                    Infra.instance.postOnMainThread(new CsatSkippedRunnable(userInfoDispatcher));
                    // Tells the dispatcher the survey was skipped before closing it, and the
                    // result of closeSurvey becomes the return value.
                    return feedbackFragment.closeSurvey();
                } else {
                    return false;
                }
            } else {

                SecuredFormFragment securedFormFragment = (SecuredFormFragment) getChildFragmentManager().findFragmentByTag("SecuredFormFragment");
                if (securedFormFragment != null) {
                    boolean isDisplayed = securedFormFragment.isVisible();
                    if (isDisplayed) {
                        securedFormFragment.close();
                    }
                    return isDisplayed;

                } else {

                    FullImageFragment fragment = (FullImageFragment) getChildFragmentManager().findFragmentByTag(FullImageFragment.TAG);
                    if (fragment != null) {
                        FragmentManager fragmentManager = getChildFragmentManager();
                        // The full image and the caption preview are both on the child back stack,
                        // so popping it removes the top one. The input then becomes accessible
                        // again.
                        fragmentManager.popBackStack();
                        this.setEnterMessageAccessibility(true);
                        return true;
                    } else {
                        CaptionPreviewFragment captionPreviewFragment = (CaptionPreviewFragment) getChildFragmentManager().findFragmentByTag("CaptionPreviewFragment");
                        if (captionPreviewFragment != null) {
                            FragmentManager fragmentManager = getChildFragmentManager();
                            fragmentManager.popBackStack();
                            this.setEnterMessageAccessibility(true);
                            return true;
                        } else {

                            // Pops the parent stack only when it has entries.
                            if (getParentFragmentManager().getBackStackEntryCount() > 0) {
                                FragmentManager fragmentManager = getParentFragmentManager();
                                fragmentManager.popBackStack();

                            }

                            ConversationRepository conversationRepository = AppController.getInstance().messagingManager.conversationsManager;

                            // Closing sends BROADCAST_CONVERSATION_FRAGMENT_CLOSED and posts
                            // ConversationFragmentClosedRunnable, then returns false so the host
                            // goes on with its own back handling.
                            LocalBroadcastSender.sendBroadcast("BROADCAST_CONVERSATION_FRAGMENT_CLOSED");
                            ConversationEventNotifier userInfoDispatcher = AppController.getInstance().messagingManager.userInfoDispatcher;
                            Infra.instance.postOnMainThread(new ConversationFragmentClosedRunnable(userInfoDispatcher));


                            return false;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the TTR snack bar and the off-hours view only when onActivityCreated got far
        // enough to build the presenter.
        if (this.conversationPresenter != null) {
            this.conversationPresenter.ttrSnackBar.cancel();
            this.conversationPresenter.offHoursView.cancel();
        }
        MessagingLog.logDebug(TAG, "onDestroy", null);
        super.onDestroy();
        ConversationStateHolder.isActive = false;
    }

    void setEnterMessageAccessibility(boolean importantForAccessibility) {
        // Changes nothing when touch exploration is off, so the container's accessibility setting
        // is left as it is for other users.
        AccessibilityManager accessibilityManager = (AccessibilityManager) getActivity().getSystemService("accessibility");
        if (accessibilityManager.isTouchExplorationEnabled()) {
            if (importantForAccessibility) {
                this.enterMessageContainer.setImportantForAccessibility(1);
            } else {
                this.enterMessageContainer.setImportantForAccessibility(4);
            }
        }
    }

    /**
     * Shows the input first, then closes a feedback fragment found by tag. When none exists, only
     * the input change happens.
     */
    private void hideFeedbackFragment() {
        this.enterMessage.setInputShown(true);
        FeedbackFragment feedbackFragment = (FeedbackFragment) this.getChildFragmentManager().findFragmentByTag("FeedbackFragment");
        MessagingLog.logDebug(TAG, "CSAT_FLOW: hideFeedBackFragment, fragment = " + feedbackFragment, null);
        if (feedbackFragment != null) {
            feedbackFragment.closeSurvey();
        }

    }

    /**
     * Does nothing for null or when the fragment is visible.
     */
    void removeFragment(final Fragment fragment) {
        // executePendingTransactions finishes the removal at once, so a caller that adds a new
        // fragment under the same tag straight after does not find the old one.
        if (fragment != null && !fragment.isVisible()) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
            getChildFragmentManager().executePendingTransactions();
        }

    }


    /**
     * Sends the same closed broadcast and dispatcher callback as the final branch of
     * onBackPressed, without popping any back stack.
     */
    public static void notifyConversationClosed() {


        ConversationRepository conversationsManager = AppController.getInstance().messagingManager.conversationsManager;

        LocalBroadcastSender.sendBroadcast("BROADCAST_CONVERSATION_FRAGMENT_CLOSED");
        ConversationEventNotifier userInfoDispatcher = AppController.getInstance().messagingManager.userInfoDispatcher;
        Infra.instance.postOnMainThread(new ConversationFragmentClosedRunnable(userInfoDispatcher));

    }


    @Override
    public final void submitRating(int message, int score) {
        // Sends the rating with the brand's consumer id and the conversationId restored from saved
        // state.
        ChatStateCommand command = new ChatStateCommand(AppController.getInstance().messagingManager.brandRegistry.getConsumerId(brandId), conversationId, message, score);
        command.execute();
    }

    @Override
    public final void submitFeedback(String feedback, int rating) {
        // When a feedback fragment exists, the host updates its toolbar for it. The dispatcher
        // receives the feedback text and rating in every case.
        FeedbackFragment feedbackFragment = (FeedbackFragment) getChildFragmentManager().findFragmentByTag("FeedbackFragment");
        if (feedbackFragment != null) {
            conversationHost.onToolBarStateChanged(feedbackFragment);
        }
        ConversationEventNotifier userInfoDispatcher = AppController.getInstance().messagingManager.userInfoDispatcher;
        Infra.instance.postOnMainThread(new ProgressRunnable(userInfoDispatcher, feedback, rating));
    }

    @Override
    public final void showFeedbackFragment(String conversationId) {
        // Forwards to the host as an agent-state change that is turned on and carries the
        // conversation id.
        conversationHost.onAgentStateChanged(true, conversationId);
    }

    @Override
    public final void setInputEnabled(boolean enabled) {
        // Forwards the flag to the host as a full-image mode change.
        conversationHost.onFullImageModeChanged(enabled);
    }

    @Override
    public final void updateFeedbackState(boolean enabled, String conversationId) {
        // Turning the state off makes the input accessible again before the host is told.
        if (!enabled) {
            this.setEnterMessageAccessibility(true);
        }
        conversationHost.showCaptionPreview(enabled, conversationId);
    }

    /**
     * Tells the host the agent state is off, pops the child stack, and restores focus. With touch
     * exploration on, focus moves to the list and then to its last row. Otherwise it moves to the
     * input.
     */
    @Override
    public final void returnToConversation() {
        conversationHost.onAgentStateChanged(false, (String) null);
        if (getActivity() != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            fragmentManager.popBackStack();
        }
        AccessibilityManager accessibilityManager = (AccessibilityManager) getActivity().getSystemService("accessibility");
        if (accessibilityManager.isTouchExplorationEnabled()) {
            this.setEnterMessageAccessibility(true);
            messageList.requestFocus();
            // The holder is null when the last row is not laid out, and focus then stays on the
            // list.
            final RecyclerView.ViewHolder holder = messageList.findViewHolderForAdapterPosition(messageList.controller.adapter.items.size() - 1);
            if (holder != null) {
                holder.itemView.requestFocus();
            }
        } else {
            enterMessage.requestFocus();
        }

    }

    /**
     * Turns feedback mode off in the host, pops the child stack, notifies the dispatcher, and with
     * touch exploration on moves focus to the last list row.
     */
    @Override
    public final void slideOutFragment() {
        MessagingLog.logDebug(TAG, "CSAT_FLOW: slideOutFragment, popping back stack", null);
        conversationHost.onFeedBackModeChanged(false, (ChatContext) null);
        if (getActivity() != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            fragmentManager.popBackStack();
        }
        MessagingLog.logDebug(TAG, "CSAT_FLOW: slideOutFragment, popping back stack completed. getFeedbackFragment() = " + ((FeedbackFragment) this.getChildFragmentManager().findFragmentByTag("FeedbackFragment")), null);
        ConversationEventNotifier userInfoDispatcher = AppController.getInstance().messagingManager.userInfoDispatcher;
        Infra.instance.postOnMainThread(new SlideOutFinishedRunnable(userInfoDispatcher));
        AccessibilityManager accessibilityManager = (AccessibilityManager) getActivity().getSystemService("accessibility");
        if (accessibilityManager.isTouchExplorationEnabled()) {
            this.setEnterMessageAccessibility(true);
            messageList.requestFocus();
            final RecyclerView.ViewHolder holder = messageList.findViewHolderForAdapterPosition(messageList.controller.adapter.items.size() - 1);
            if (holder != null) {
                holder.itemView.requestFocus();
            }
        }
    }

    @Override
    public final void onCopied(String text) {
        ClipboardManager clipboard = (ClipboardManager) Infra.instance.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text with an empty label.
        ClipData clip = ClipData.newPlainText("", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Stores the source path for the save flow. With permission, or below API 23, it opens the
     * save dialog right away. Otherwise pref_save_file_with_permissions is set to true, so a later
     * storage grant in onRequestPermissionsResult opens the dialog for this path.
     */
    @Override
    public final void onTextSelected(String srcPath) {
        if (TextUtils.isEmpty(srcPath)) {
            MessagingLog.logDebug(TAG, "invalid filepath = " + srcPath + " cannot save file ", null);
            return;
        }


        PreferenceStore.prepare();
        PreferenceStore.put("pref_save_file_path", this.brandId, srcPath);
        if (Build.VERSION.SDK_INT >= 23) {
            if (this.checkStoragePermission(getActivity())) {

                this.createDocument(srcPath);

                PreferenceStore.prepare();
                PreferenceStore.putBoolean("pref_save_file_with_permissions", this.brandId, false);
            } else {

                PreferenceStore.prepare();
                PreferenceStore.putBoolean("pref_save_file_with_permissions", this.brandId, true);
            }
        } else {

            this.createDocument(srcPath);
        }
    }

    /**
     * Opens the create-document dialog, named after the source file and typed from its lowercased
     * extension. The result comes back under SAVE_FILE_REQUEST_CODE, and any failure is logged.
     */
    private void createDocument(String srcPath) {
        try {
            String newFileName = new File(srcPath).getName();
            String extension = MimeTypeMap.getFileExtensionFromUrl(srcPath).toLowerCase();
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Intent saveFileIntent = new Intent("android.intent.action.CREATE_DOCUMENT");
            saveFileIntent.addCategory("android.intent.category.OPENABLE");
            saveFileIntent.setType(mimeType);
            saveFileIntent.putExtra("android.intent.extra.TITLE", newFileName);
            awaitingActivityResult = true;
            this.startActivityForResult(saveFileIntent, SAVE_FILE_REQUEST_CODE);
        } catch (Exception ex) {
            MessagingLog.logError(TAG, ErrorCode.ERR_000000EE, "createNewFile: Failed to send request to create new file ", ex);
        }
    }

    @Override
    public final void onLinkClicked(String link, boolean appSchema, BaseViewHolder.LinkType linkType) {
        try {
            Intent intent = null;
            Uri uri = null;
            switch (linkType) {
                case PHONE:
                    intent = new Intent(Intent.ACTION_DIAL);
                    uri = Uri.parse("tel:" + link);
                    break;
                case URL:
                    intent = new Intent(Intent.ACTION_VIEW);
                    if (appSchema || link.startsWith("http://") || link.startsWith("https://")) {
                        uri = Uri.parse(link);
                    } else {
                        uri = Uri.parse("http://" + link);
                    }
                    break;
                case EMAIL:
                    intent = new Intent(Intent.ACTION_SENDTO);
                    uri = Uri.parse("mailto:" + link);
                    break;
                default:
                    break;
            }
            if (intent != null && uri != null) {
                intent.setData(uri);
                // Starts only when an activity resolves the intent. On API 30 and above it starts
                // anyway, since resolvers can be hidden there.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null || Build.VERSION.SDK_INT >= 30) {

                    startActivity(intent);
                }
            }
        } catch (Exception ex) {

            MessagingLog.logError(TAG, ErrorCode.ERR_000000EF, "Failed to open a link.", ex);
        }
    }

    /**
     * Shares or opens a local file through a content URI built from the file provider authority
     * prefix and the package name. Read access is granted to each activity that resolves the
     * intent, and then a chooser with a matching title is shown.
     */
    @Override
    public final void onActionSelected(String filePath, ContextualItemAction.Action action) {
        if (TextUtils.isEmpty(filePath)) {

            MessagingLog.logDebug(TAG, "invalid filepath = " + filePath + " cannot perform action " + action.name(), null);
            return;
        }

        File file = new File(filePath);
        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath).toLowerCase();
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Uri contentUri = new AuthorityFileUriProvider(Infra.getFileProviderAuthorityPrefix() + getActivity().getApplicationInfo().packageName).getUriForFile(getActivity(), file);
        Intent intent = new Intent();
        String title = null;
        switch (action) {
            case SHARE: {
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                intent.setDataAndType(contentUri, mimeType);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                title = getResources().getString(R.string.lp_file_share);
                break;
            }
            case OPEN: {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(contentUri, mimeType);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                title = getResources().getString(R.string.lp_file_open);
                break;
            }
            default:
                break;
        }
        final List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resInfoList != null && !resInfoList.isEmpty()) {
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                getActivity().grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        // Marks the app as left so UN_AUTH data is not cleared by onPause() while the chooser is open.
        awaitingActivityResult = true;
        getActivity().startActivity(Intent.createChooser(intent, title));
    }

    /**
     * An empty path starts a download for the brand instead. While a contextual selection is
     * active, the tap is ignored. Images open in the full-image viewer on the child back stack,
     * and documents open through onActionSelected.
     */
    @Override
    public final void openAttachment(FileSharingType fileSharingType, String fullPath, String contentId, long fileSize, long msgSequence, String fileName) {
        if (TextUtils.isEmpty(fullPath)) {

            MessagingManager messagingManager = AppController.getInstance().messagingManager;
            String brandId = this.brandId;
            messagingManager.startDownloadFile(fileSharingType, brandId, brandId, contentId, fileSize, msgSequence, fileName);
            return;
        }

        if (contextualBehavior.isActive()) {
            return;
        }
        switch (fileSharingType.getCommonFileType()) {
            case IMAGE: {
                // An instance found by tag is reused. Otherwise a new one is created for fullPath.
                fullImageFragment = (FullImageFragment) getParentFragmentManager().findFragmentByTag("FullImageFragment");
                if (fullImageFragment == null) {
                    fullImageFragment = FullImageFragment.newInstance(fullPath);
                }

                this.setEnterMessageAccessibility(false);

                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                String backStackName = FullImageFragment.TAG;
                transaction.addToBackStack(backStackName);
                transaction.add(R.id.lpui_fragment_child_container, fullImageFragment, FullImageFragment.TAG);
                transaction.commit();
                break;
            }
            case DOCUMENT: {
                onActionSelected(fullPath, ContextualItemAction.Action.OPEN);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onHistoryLoaded() {
        // Restores the saved list position only when state was saved and a layout manager exists.
        // Otherwise it does nothing.
        if (recyclerViewState != null) {
            MessagingLog.logDebug(TAG, "onHistoryLoaded: restoring previous recyclerview state", null);
            if (messageList.getLayoutManager() != null) {
                messageList.getLayoutManager().onRestoreInstanceState(recyclerViewState);
            }
        }
    }

    @Override
    public final void showEmptyView() {
        // Swaps the list for the empty view, touching each view only when its visibility actually
        // differs.
        if (messageList.getVisibility() != View.INVISIBLE) {
            messageList.setVisibility(View.INVISIBLE);
        }
        if (emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void hideEmptyView() {
        // The reverse of showEmptyView. It makes the list visible and the empty view invisible,
        // again changing only what differs.
        if (messageList.getVisibility() != View.VISIBLE) {
            messageList.setVisibility(View.VISIBLE);
        }
        if (emptyView.getVisibility() != View.INVISIBLE) {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Set when the camera permission is requested. onResume() reads it before resetting
     * awaitingActivityResult.
     */
    boolean pendingCameraPermission;


}
