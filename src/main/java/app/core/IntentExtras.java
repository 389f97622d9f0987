package app.core;

/**
 * Names of the extras the messaging service's intents carry (MessagingManager's upload and
 * download intents).
 */
public final class IntentExtras {
    public static final String ACTION_TYPE = "extra_action_type";
    public static final String FILE_TYPE = "extra_file_type";
    public static final String BRAND_ID = "service_extra_brand_id";
    public static final String TARGET_ID = "service_extra_target_id";
}
