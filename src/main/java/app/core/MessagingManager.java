/*
 * Hub of the messaging layer: it holds the stores, registries, connection controller, uploader and
 * runtime settings, and routes app actions to them. The static initialize must run before most
 * methods, because it creates the stores they dereference and reads settings from
 * "lp_runtime_config" with resource defaults. For a brand, initBrand registers the account and
 * connection, connectBrand connects it, and moveToBackground drops cached read and unread data
 * before backgrounding it. Sends and resends check the socket, conversation and dialog state, mask
 * text through a lazily built MessageMasker, and hand work to tasks or DatabaseQueue. File
 * transfers run in-process through FileUploader or go to MessagingService as intents, depending on
 * useService.
 */
package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.evdedex.api.response.types.ConversationState;
import com.evdedex.api.response.types.DialogState;
import com.evdedex.api.response.types.DialogType;
import com.evdedex.infra.ConversationViewParams;
import com.evdedex.infra.Infra;
import com.evdedex.infra.auth.LPAuthenticationType;
import com.evdedex.infra.errors.ErrorCode;
import com.evdedex.infra.model.types.ChatState;
import com.evdedex.messaging.ActionFailureReason;
import com.evdedex.messaging.background.filesharing.FileSharingType;
import com.evdedex.messaging.controller.ClientProperties;
import com.evdedex.messaging.model.AmsMessages;
import com.evdedex.messaging.model.Form;
import com.evdedex.messaging.model.MessagingChatMessage;

import java.util.ArrayList;

import org.bom.bank.R;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessagingManager implements ChatActionHandler
{
    public PendingIntent pendingIntent = null;
    public Notification.Builder notificationBuilder = null;
    public Notification.Builder foregroundNotificationBuilder = null;

    /**
     * Built in initialize from the init attributes' app id and install id, or as a default when
     * there are no attributes and none exists yet; the brand registry is built from it.
     */
    ClientProperties clientProperties;
    public AccountsController brandRegistry;

    /**
     * Cached masker created by getMessagingSession on first use; BrandSessionController.stop nulls
     * it so that it is rebuilt.
     */
    MessageMasker messagingSession;

    public boolean isActive;
    public boolean isDebugEnabled;

    /**
     * Read in initialize; when true, uploads and downloads are sent to MessagingService as intents
     * instead of running through fileUploader.
     */
    boolean useService;

    public AmsMessages amsMessages;
    public AgentStore connectionsController;
    public AgentProfileStore cache;
    public ConversationStore dialogsManager;
    public ConversationHelper helper;
    public ConversationRepository conversationsManager;
    public PushRegistrar pushRegistrar;

    /**
     * Set by initBrand to the last brand initialized; getMessagingSession builds the masker with
     * this value, not with its own argument.
     */
    public String brandId;
    public String sessionToken;

    public ConversationViewParams conversationViewParams;
    /** The notices shown for a message masked in real time / on this device only (the screen's language). */
    public String realTimeMaskedMessage;
    public String clientOnlyMaskedMessage;

    public IntentExtras backgroundHandler;

    public AudioRecorderPlayer queueHelper;

    public ConversationEventNotifier userInfoDispatcher;

    public FileUploader fileUploader;

    /**
     * Joins the message row ids of in-progress uploads with commas. Example: uploads for rows 5
     * and 9 build "5,9," and return "5,9"; with no uploads the result is "".
     */
    public final String getInProgressUploadIds()
    {
        MessagingLog.debug("Messaging", "getInProgressUploadMessageRowIdsString: direct call (no service)", null);

        StringBuilder idsBuilder = new StringBuilder();

        for (BaseTask uploadTask : fileUploader.inProgressUploads) {
            idsBuilder.append(uploadTask.messageRowId);
            idsBuilder.append(",");
        }

        if (idsBuilder.length() > 0) {
            return idsBuilder.substring(0, idsBuilder.length() - 1);
        } else {
            return "";
        }

    }

    /**
     * These three limits are read in initialize from "lp_runtime_config", keyed by the resource id
     * as a string, with the integer resource as the default.
     */
    public int messageLimit;
    public int retryInterval;
    public int threshold;

    /**
     * Builds the masker once and then returns the same instance for any brand id. It returns null
     * only while no masker exists and the brand is not registered. The masker's flag is true only
     * when the account has accountInfo of type AUTH.
     */
    public final MessageMasker getMessagingSession(String brandsId)
    {
        if (messagingSession == null) {
            Account brandInfo = brandRegistry.accounts.get(brandsId);
            if (brandInfo == null) {
                return null;
            }
            AuthenticationParams accountInfo = brandRegistry.accounts.get(brandsId).accountInfo;
            messagingSession = new MessageMasker(
                accountInfo != null && accountInfo.authenticationType == LPAuthenticationType.AUTH,
                sessionToken, brandId);
        }

        return messagingSession;
    }

    /** As the conversation screen connects: retried for as long as the screen wants the connection. */
    public final void connectBrand(String brandsId, AuthenticationParams accountInfo, ConversationViewParams params)
    {
        connectBrand(brandsId, accountInfo, params, true);
    }

    /**
     * initBrand always runs first. If no connection is registered under brandsId afterwards,
     * nothing connects and no error is raised. The infinite flag is passed through to
     * BrandConnection.connect.
     */
    public final void connectBrand(String brandsId, AuthenticationParams accountInfo, ConversationViewParams params, boolean infinite)
    {
        initBrand(brandsId, accountInfo, params);
        String msg = "Connecting to brand " + brandsId;
        MessagingLog.debug("Messaging", msg, null);
        BrandConnection brand = connectionsController.connections.get(brandsId);
        if (brand != null) {
            brand.connect(infinite);
        }

    }

    /**
     * Stops audio playback, clears the cached read-ack conversation ids, drops the unread-count
     * mapping, sends analytics, resets the consumer manager and unregisters the brand from
     * ForegroundRegistry. Any failure in these steps is logged, and the brand connection is still
     * moved to the background with the given timeout.
     */
    public final void moveToBackground(String brandsId, long timeout)
    {
        // Playback is stopped through AppController's singleton manager rather than this instance.
        AppController.getInstance().messagingManager.queueHelper.playbackController.stop();
        try {
            if (ReadAckTask.cachedConversationIds != null) {
                MessagingLog.debug("SendReadAcknowledgementCommand", "Removing all cached conversation ids", null);
                ReadAckTask.cachedConversationIds.clear();
            }
            MessagingLog.debug("GetUnreadMessagesCountCommand", "Removing all mapped unread count data", null);
            UnreadCountRequest.unreadCountMapping = null;
            Infra.instance.getAnalyticsService().sendAnalyticsDataToLoggos(true);
            Infra.instance.getConsumerManager().reset();
            ForegroundRegistry.getInstance().unregisterBrand(brandsId);
            Account account = brandRegistry.accounts.get(brandsId);
            // An unknown account counts as not unauthenticated, so removal of the last outbound
            // message is queued for it as well; only UN_AUTH accounts skip it.
            boolean isUnauthenticated = account != null && account.accountInfo.authenticationType == LPAuthenticationType.UN_AUTH;
            if (!isUnauthenticated) {
                AmsMessages messages = amsMessages;
                // The removal runs later on DatabaseQueue, not in this call.
                AsyncRequest request = new AsyncRequest<>(() -> messages.removeLastOutboundMessage());
                DatabaseQueue.enqueue(new AsyncRequestRunner(request));
            }
        } catch (Exception exception) {
            MessagingLog.error("Messaging", ErrorCode.ERR_0000006C, "moveToBackground: Failed to clear acknowledged conversations", exception);
        }
        BrandConnection brand = connectionsController.connections.get(brandsId);
        if (brand != null) {
            brand.moveToBackground(timeout);
        }
    }

    /**
     * Registers the account, records brandsId as the current brandId and attaches the auth params
     * if the account exists. A null params keeps the earlier conversation view params. The
     * connection for the brand is set up last.
     */
    public final void initBrand(String brandsId, AuthenticationParams accountInfo, ConversationViewParams params)
    {
        String msg = "Init brand " + brandsId;
        MessagingLog.debug("Messaging", msg, null);

        brandRegistry.addAccount(brandsId);
        this.brandId = brandsId;

        Account brandInfo = brandRegistry.accounts.get(brandsId);
        if (brandInfo != null) {
            brandInfo.accountInfo = accountInfo;
        }

        if (params != null) {
            setConversationViewParams(params);
        }

        connectionsController.initConnection(brandsId);
    }

    public final void sendTextMessage(String targetId, String brandId, String message, JsonArrayHolder csat)
    {
        MessageMasker session = getMessagingSession(brandId);
        // validate is called with true. The send task runs only when the masked result has a
        // non-empty server message; otherwise only a warning is logged.
        MaskedMessage masked = session.validate(message, true);
        if (masked != null && !TextUtils.isEmpty(masked.serverMessage)) {
            BaseSendTask sendTask = new BaseSendTask(this, targetId, brandId, masked, csat);
            sendTask.execute();
        } else {
            MessagingLog.warn("Messaging", "cannot send empty message", null);
        }
    }

    /**
     * Returns a string resource id describing why a resend is refused, or -1 when the resend was
     * queued. The closed-dialog check comes first, but "TEMP_DIALOG" bypasses it. Example: an open
     * dialog with a consumer-masked message returns lp_resend_failed_masked_message, while an open
     * dialog with a plain message returns -1.
     */
    public final int resendMessage(String brandsId, String dialogId, long eventId, MessagingChatMessage.MessageType messageType)
    {
        if (isDialogClosed(dialogId) && !"TEMP_DIALOG".equals(dialogId)) {
            MessagingLog.warn("Messaging", "Resend message- conversation does not exists or closed.", null);
            return R.string.lp_resend_failed_conversation_closed;
        } else {
            if (MessagingChatMessage.MessageType.isConsumerMaskedMessage(messageType)) {
                MessagingLog.warn("Messaging", "Resend message- message is masked, resend is not available.", null);
                return R.string.lp_resend_failed_masked_message;
            } else {

                // The message lookup runs on DatabaseQueue; ResendTask continues from its result
                // with the dialog, message type, brand and event id.
                AsyncRequest getMessageRequest = amsMessages.getMessageByEventId(brandsId);
                getMessageRequest.callback = new ResendTask(this, dialogId, messageType, brandsId, eventId);
                DatabaseQueue.enqueue(new AsyncRequestRunner(getMessageRequest));
                return -1;
            }
        }
    }

    public final boolean isDialogClosed(String dialogId)
    {
        // A dialog missing from the map counts as closed, the same as a dialog in state CLOSE.
        DialogRecord dialog = dialogsManager.dialogs.get(dialogId);
        if (dialog == null || dialog.state == DialogState.CLOSE) {
            String dialogToString = dialog == null ? "null" : String.valueOf(dialog.state);
            String msg = "isDialogClosed - dialog (dialogId = " + dialogId + ") does not exists or closed. (dialog = " + dialogToString + ")";
            MessagingLog.debug("Messaging", msg, null);
            return true;
        } else {
            return false;
        }
    }

    final void reSendImageMessage(FileSharingType fileType, String brandId, String targetId, String imageFilePath, String fileExtension, long timeSent, long originalMessageId)
    {
        Context context = Infra.instance.getApplicationContext();
        // The in-process path only logs the outcome; neither callback reports anything further.
        if (!this.useService) {
            MessagingLog.debug("Messaging", "reSendImageMessage: re-uploading photo without a service", null);

            this.fileUploader.reUploadFile(fileType, brandId, targetId, fileExtension, imageFilePath, timeSent, originalMessageId, new FileUploader.UploadCallback()
            {
                @Override
                public void onDone()
                {
                    MessagingLog.debug("Messaging", "onDoneUpload!", null);

                    //do nothing
                }

                @Override
                public void onFailed(Throwable throwable)
                {
                    MessagingLog.debug("Messaging", "onFailedUpload! ", throwable);

                    // do nothing
                }
            });
        } else {
            MessagingLog.debug("Messaging", "reSendImageMessage: re-uploading photo using a service", null);


            // Action type 3 marks a re-upload for the service. The extension is sent under
            // "service_extra_message" and the path under "service_extra_event_id".
            Intent intent = new Intent(context, MessagingService.class);
            intent.putExtra("extra_action_type", 3);
            intent.putExtra("extra_file_type", fileType.ordinal());
            intent.putExtra("service_extra_brand_id", brandId);
            intent.putExtra("service_extra_target_id", targetId);
            intent.putExtra("service_extra_message", fileExtension);
            intent.putExtra("service_extra_event_id", imageFilePath);
            intent.putExtra("extra_original_message_time", timeSent);
            intent.putExtra("service_extra_file_row_id", originalMessageId);
            context.startService(intent);
        }

    }


    public final void startUploadPhoto(FileSharingType fileType, String brandId, String targetId, String imageFilePath, String fileExtension, boolean isCompress) {
        Context context = Infra.instance.getApplicationContext();
        if (this.useService) {
            MessagingLog.debug("Messaging", "startUploadPhoto: uploading photo using a service", null);

            Intent intent = new Intent(context, MessagingService.class);
            // Action type 1 marks a new upload. The extension travels as the caption extra, and
            // isCompress as "service_extra_image_from_camera".
            intent.putExtra("extra_action_type", 1);
            intent.putExtra("extra_file_type", fileType.ordinal());
            intent.putExtra("service_extra_brand_id", brandId);
            intent.putExtra("service_extra_target_id", targetId);
            intent.putExtra("service_extra_file_uri", imageFilePath);
            intent.putExtra("service_extra_file_caption", fileExtension);
            intent.putExtra("service_extra_image_from_camera", isCompress);
            context.startService(intent);
        } else {
            MessagingLog.debug("Messaging", "startUploadPhoto: uploading photo without a service", null);

            this.fileUploader.uploadFile(fileType, brandId, targetId, imageFilePath, fileExtension, isCompress, new FileUploader.UploadCallback()
            {
                @Override
                public void onDone()
                {
                    MessagingLog.debug("Messaging", "onDoneUpload!", null);

                    //do nothing
                }

                @Override
                public void onFailed(Throwable throwable)
                {
                    MessagingLog.debug("Messaging", "onFailedUpload! ", throwable);
                    final Handler handler = Infra.instance.getApplicationHandler();
                    // An in-process upload failure is reported by posting UploadFailedRunnable to
                    // the application handler; success only logs.
                    handler.post(new UploadFailedRunnable());
                }
            });
        }

    }

    public final void startDownloadFile(FileSharingType fileType, String brandId, String targetId, String fileUri, long messageRowId, long fileRowId, String conversationId) {
        Context context = Infra.instance.getApplicationContext();
        if (this.useService) {
            MessagingLog.debug("Messaging", "startUploadPhoto: uploading photo using a service", null);

            Intent intent = new Intent(context, MessagingService.class);
            // Action type 2 marks a download; the same action-type extra distinguishes upload,
            // download and re-upload in MessagingService.
            intent.putExtra("extra_action_type", 2);
            intent.putExtra("extra_file_type", fileType.ordinal());
            intent.putExtra("service_extra_brand_id", brandId);
            intent.putExtra("service_extra_target_id", targetId);
            intent.putExtra("service_extra_file_uri", fileUri);
            intent.putExtra("service_extra_file_row_id", fileRowId);
            intent.putExtra("service_extra_message_row_id", messageRowId);
            intent.putExtra("extra_conversation_id", conversationId);
            context.startService(intent);
        } else {
            this.fileUploader.downloadFile(fileType, brandId, targetId, fileUri, messageRowId, fileRowId, conversationId, new FileUploader.DownloadCallback()
            {
                @Override
                public void onDone()
                {
                    MessagingLog.debug("Messaging", "onDoneDownload!", null);

                    //do nothing
                }

                @Override
                public void onFailed(Throwable throwable)
                {
                    MessagingLog.debug("Messaging", "onFailedDownload! ", throwable);
                    Handler handler = Infra.instance.getApplicationHandler();
                    // A download failure is reported by posting DownloadFailedRunnable to the
                    // application handler.
                    handler.post(new DownloadFailedRunnable());
                }
            });
        }

    }

    /**
     * Re-submits a stored form. It builds a JSON object of submissionId and invitationId, submits
     * it, and masks it through the session of the form's dialog brand. It then queues a send task
     * and marks the PCI message SUBMITTED. A failed mask marks the form and its PCI message ERROR
     * instead.
     */
    public final void resendForm(String invitationID, String dialogID)
    {
        Form form = this.amsMessages.formsManager.getForm(invitationID);

        if (form == null) {
            ErrorCode errorCode = ErrorCode.ERR_0000006F;
            String msg = "Failed to re-send form ID " + invitationID + " : form not found in FormsManager.";
            MessagingLog.error("Messaging", errorCode, msg, null);
        }
        else {
            try {
                JSONObject formJson = new JSONObject();
                formJson.put("submissionId", form.submissionId);
                formJson.put("invitationId", form.invitationId);
                // submitForm runs before the session check, so it has already happened when the
                // method returns early below.
                this.amsMessages.formsManager.submitForm(form.invitationId, form.submissionId);
                DialogRecord dialog = this.dialogsManager.dialogs.get(form.dialogId);
                MessageMasker session = dialog != null ? this.getMessagingSession(dialog.brandId) : null;
                if (session == null) {
                    MessagingLog.warn("Messaging", "Failed to re-send form: dialog or messaging session not found.", null);
                    return;
                }
                String brandID = dialog.brandId;
                MaskedMessage maskedMessage = session.validate(formJson
                    .toString(), false);

                // validate is called with false here. A null result stops the resend and leaves
                // the PCI message in state ERROR.
                if (maskedMessage == null) {
                    form.setStatus(Form.FormStatus.ERROR);
                    String invitationId = form.invitationId;
                    String dialogId = form.dialogId;
                    MessagingChatMessage.MessageType formMessageType = MessagingChatMessage.MessageType.AGENT_FORM;

                    MessagingChatMessage.MessageState errorState = MessagingChatMessage.MessageState.ERROR;
                    this.updatePciMessage(invitationId, dialogId, errorState);
                    return;
                }

                // The server copy is set before formTitle is added, so the server gets two fields
                // while the stored copy has three.
                maskedMessage.setServerMessage(formJson.toString());
                formJson.put("formTitle", form.title);
                maskedMessage.dbMessage = formJson.toString();
                // The dialogID argument only chooses between the two task types; the PCI updates
                // use form.dialogId.
                if (!TextUtils.isEmpty(dialogID)) {
                    new SendFormMessageTask(form, dialogID, maskedMessage, this).execute();
                } else {
                    new BaseFormTask(form, maskedMessage, this).execute();
                }
                String eventInvitationID = form.invitationId;
                String eventDialogID = form.dialogId;
                MessagingChatMessage.MessageType messageType = MessagingChatMessage.MessageType.AGENT_FORM;

                MessagingChatMessage.MessageState messageState = MessagingChatMessage.MessageState.SUBMITTED;
                this.updatePciMessage(eventInvitationID, eventDialogID, messageState);
            } catch (JSONException exception) {
                MessagingLog.error("Messaging", ErrorCode.ERR_00000072, "JSONException while constructing JSON Object.", exception);
            }
        }
    }

    /**
     * Queues a PCI state change for the form's event id form.eventId. This happens only when the form
     * exists and its dialog is present and not closed.
     */
    private void updatePciMessage(String invitationId, String dialogId, MessagingChatMessage.MessageState messageState)
    {
        Form form = this.amsMessages.formsManager.getForm(invitationId);
        if (form == null) {
            MessagingLog.warn("Messaging", "pci update message- form does not exists or closed.", null);
        } else {
            DialogRecord dialog = this.dialogsManager.dialogs.get(dialogId);
            if (dialog != null && dialog.state != DialogState.CLOSE) {
                // The list holds the single event id of the form, so exactly one stored message is
                // updated.
                ArrayList ids = new ArrayList();
                ids.add(form.eventId);
                String msg = "pci update message- with eventID " + form.eventId + " to state: " + messageState;
                MessagingLog.warn("Messaging", msg, null);
                UpdatePciMessageTask updateTask = new UpdatePciMessageTask(amsMessages, ids, messageState);
                DatabaseQueue.enqueue(updateTask);
            } else {
                MessagingLog.warn("Messaging", "pci update message- dialog does not exists or closed.", null);
            }
        }
    }

    @Override
    public final ActionFailureReason handleAction(String dialogId, String brandId, ChatState action)
    {
        // A non-null reason is returned without sending anything. A null reason means the action
        // was sent over the brand's websocket url.
        ActionFailureReason reason = checkCanSend(dialogId, brandId);
        if (reason != null) {
            return reason;
        } else {
            new SendActionTask(dialogsManager, brandRegistry.getWebSocketUrl(brandId), action).execute();
            return null;
        }
    }

    /**
     * The checks run in order: a closed or missing socket gives NO_NETWORK before the conversation
     * is looked at; a conversation that is not OPEN gives NOT_ACTIVE; null means sending is
     * allowed.
     */
    public final ActionFailureReason checkCanSend(String dialogId, String brandId)
    {
        BrandConnection connection = this.connectionsController.connections.get(brandId);
        boolean isConnected = connection != null ? connection.socketOpen : false;
        if (!isConnected) {
            MessagingLog.debug("Messaging", "Socket is not open", null);
            return ActionFailureReason.NO_NETWORK;
        } else {
            ConversationRecord conversationState = this.conversationsManager.getCurrentConversation(brandId);
            boolean isActive = conversationState != null && conversationState.state == ConversationState.OPEN;
            if (!isActive) {
                MessagingLog.debug("Messaging", "There's no active dialog", null);
                return ActionFailureReason.NOT_ACTIVE;
            } else {
                return null;
            }
        }
    }

    /**
     * There are three cases: a null or non-OPEN dialog gives NOT_ACTIVE; an OPEN POST_SURVEY
     * dialog gives POST_SURVEY_IN_PROGRESS; any other OPEN dialog gives null.
     */
    public static ActionFailureReason checkDialogState(DialogRecord dialogInfo)
    {
        return dialogInfo != null && dialogInfo.state == DialogState.OPEN ? (dialogInfo.type == DialogType.POST_SURVEY ? ActionFailureReason.POST_SURVEY_IN_PROGRESS : null) : ActionFailureReason.NOT_ACTIVE;
    }

    /**
     * Refuses with false while the brand's conversation is OPEN. Otherwise the dialog and
     * conversation entries are removed from memory at once, and three database clears (messages,
     * dialogs, conversations) are queued; true means only that they were queued.
     */
    public final boolean clearHistory(String brandsId)
    {
        ConversationRecord conversationState = this.conversationsManager.getCurrentConversation(brandsId);
        boolean isActive = conversationState != null && conversationState.state == ConversationState.OPEN;
        if (isActive) {
            MessagingLog.info("Messaging", "clearHistory: There is an open conversation. Cannot clear history", null);
            return false;
        } else {
            AsyncRequest clearHistoryChatMessagesRequest = new AsyncRequest(new ClearHistoryTask(amsMessages, brandsId));
            clearHistoryChatMessagesRequest.callback = new ClearHistoryCallback();
            DatabaseQueue.enqueue(new AsyncRequestRunner(clearHistoryChatMessagesRequest));

            dialogsManager.removeDialogsOfBrand(brandsId);
            ConversationStoreClearTask dialogsClearRequest = new ConversationStoreClearTask(dialogsManager, brandsId);
            AsyncRequest clearDialogsRequest = new AsyncRequest(dialogsClearRequest);
            clearDialogsRequest.callback = new ClearDialogsCallback();
            DatabaseQueue.enqueue(new AsyncRequestRunner(clearDialogsRequest));


            conversationsManager.removeConversationsOfBrand(brandsId);
            ConversationRepositoryClearTask conversationsClearRequest = new ConversationRepositoryClearTask(conversationsManager, brandsId);
            AsyncRequest clearConversationsRequest = new AsyncRequest(conversationsClearRequest);
            clearConversationsRequest.callback = new ClearConversationsCallback();
            DatabaseQueue.enqueue(new AsyncRequestRunner(clearConversationsRequest));
            return true;
        }
    }

    public final void clearAllConversationData(String brandsId)
    {
        MessagingLog.debug("Messaging", "clearAllConversationData", null);

        // A single queued task clears the brand's data; ClearDataCallback receives this manager
        // and the brand id for the follow-up.
        AsyncRequest clearDataRequest = new AsyncRequest(new ClearAllDataTask(amsMessages, brandsId));
        clearDataRequest.callback = new ClearDataCallback(this, brandsId);
        DatabaseQueue.enqueue(new AsyncRequestRunner(clearDataRequest));
    }

    public final void updateUserInfo(ParticipantInfo participantInfo, boolean force)
    {
        Context context = Infra.instance.getApplicationContext();
        // Without an application context, nothing is read or dispatched.
        if (context == null) {
            return;
        }

        final int key = R.bool.update_agent_details;
        Context configContext = Infra.instance.getApplicationContext();
        SharedPreferences pref = configContext.getSharedPreferences("lp_runtime_config", 0);
        boolean defaultValue = configContext.getResources().getBoolean(key);

        // The key is the resource id as a string, the same convention initialize uses, with the
        // boolean resource as the default.
        boolean send = pref.getBoolean(String.valueOf(key), defaultValue);

        // force sends even when the setting is off. A null participant still sends an event, with
        // null details.
        if (send || force) {
            AgentDetails userDetails = null;
            if (participantInfo != null) {
                userDetails = new AgentDetails();
                userDetails.mFirstName = participantInfo.firstName;
                userDetails.mLastName = participantInfo.lastName;
                userDetails.mAvatarURL = participantInfo.avatarUrl;
                userDetails.mEmployeeId = participantInfo.employeeId;
                userDetails.mNickName = participantInfo.nickname;
            }

            ConversationEventNotifier dispatcher = this.userInfoDispatcher;
            // The event is posted to the main thread, so listeners do not run in this call.
            Infra.instance.postOnMainThread(new UserInfoEvent(dispatcher, userDetails));
        }
    }

    @Override
    public final boolean canHandle(String brandId)
    {
        BrandConnection brand = connectionsController.connections.get(brandId);
        // True only for a registered brand connection that reports itself connected.
        return brand != null ? brand.isConnected() : false;
    }

    public final void setConversationViewParams(ConversationViewParams viewParams)
    {
        String msg = "Setting conversation view params : " + viewParams;
        MessagingLog.debug("Messaging", msg, null);
        this.conversationViewParams = viewParams;
    }

    // Creates the controllers of the manager and reads its runtime configuration
    static void initialize(MessagingManager messagingManager, Context context, LiveChatInitAttributes initParams)
    {
        MessagingLog.debug("Messaging", "Initializing...", null);

        // Non-null attributes always rebuild the properties; null attributes keep the existing
        // ones or create a default.
        if (initParams != null) {
            messagingManager.clientProperties = new ClientProperties(initParams.appId, initParams.appInstallId);
        } else if (messagingManager.clientProperties == null) {
            messagingManager.clientProperties = new ClientProperties();
        }

        // Each call replaces every store with a fresh instance, discarding earlier in-memory
        // state; the dialog store gets a back-reference to this manager.
        messagingManager.connectionsController = new AgentStore(messagingManager);
        messagingManager.brandRegistry = new AccountsController(messagingManager.clientProperties);
        messagingManager.amsMessages = new AmsMessages(messagingManager);
        messagingManager.conversationsManager = new ConversationRepository();
        messagingManager.dialogsManager = new ConversationStore();
        messagingManager.dialogsManager.messagingManager = messagingManager;
        messagingManager.cache = new AgentProfileStore();
        messagingManager.helper = new ConversationHelper();
        messagingManager.pushRegistrar = new PushRegistrar(messagingManager);

        final int useService = R.bool.upload_with_service;
        Context applicationContext = Infra.instance.getApplicationContext();
        SharedPreferences pref = applicationContext.getSharedPreferences("lp_runtime_config", 0);
        boolean defaultValue = applicationContext.getResources().getBoolean(useService);
        // Each runtime setting is looked up in "lp_runtime_config" under the resource id as a
        // string, with the resource value as the default.
        messagingManager.useService = pref.getBoolean(String.valueOf(useService), defaultValue);

        messagingManager.fileUploader = new FileUploader(messagingManager, context);

        final int debugEnabled = R.bool.debug_enabled;
        SharedPreferences debugPrefs = applicationContext.getSharedPreferences("lp_runtime_config", 0);
        boolean debugDefault = applicationContext.getResources().getBoolean(debugEnabled);
        messagingManager.isDebugEnabled = debugPrefs.getBoolean(String.valueOf(debugEnabled), debugDefault);

        messagingManager.backgroundHandler = new IntentExtras();

        final int messageLimitKey = R.integer.message_limit;
        messagingManager.messageLimit = applicationContext.getSharedPreferences("lp_runtime_config", 0)
            .getInt(String.valueOf(messageLimitKey), applicationContext.getResources().getInteger(messageLimitKey));

        final int retryIntervalKey = R.integer.retry_interval;
        messagingManager.retryInterval = applicationContext.getSharedPreferences("lp_runtime_config", 0)
            .getInt(String.valueOf(retryIntervalKey), applicationContext.getResources().getInteger(retryIntervalKey));

        final int thresholdKey = R.integer.threshold;
        messagingManager.threshold = applicationContext.getSharedPreferences("lp_runtime_config", 0)
            .getInt(String.valueOf(thresholdKey), applicationContext.getResources().getInteger(thresholdKey));

        messagingManager.queueHelper = new AudioRecorderPlayer();

        AgentStore agentStore = messagingManager.connectionsController;
        // A receiver for CONNECTION_CONNECTED and CONNECTION_DISCONNECTED is built only if the
        // store has none; BrandSessionController tears it down by nulling this field.
        if (agentStore.receiver == null) {
            MessagingLog.debug("ConnectionsController", "Registering Connection Receiver", null);
            BroadcastRegistrar.Builder builder = new BroadcastRegistrar.Builder();
            builder.actions.add("CONNECTION_CONNECTED");
            builder.actions.add("CONNECTION_DISCONNECTED");
            ConnectionReceiverCallback receiverCallback = new ConnectionReceiverCallback(agentStore);
            agentStore.receiver = new BroadcastRegistrar(builder, receiverCallback, (byte) 0);
        }
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        ConnectionEventListener listener = new ConnectionEventListener(messagingManager);
        // The new listener replaces any earlier one on the shared event manager.
        serviceLocator.eventManager.connectionListener = listener;
    }

    /**
     * Only the dispatcher is created here; the stores and settings stay null until initialize
     * runs.
     */
    public MessagingManager()
    {
        this.userInfoDispatcher = new ConversationEventNotifier();
    }
}
