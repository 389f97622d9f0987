package app.core;

import android.text.TextUtils;

import com.evdedex.api.response.model.UserProfile;

/**
 * A conversation participant's profile as the messaging SDK keeps it (agents from the profile
 * service, placeholders until their profile arrives).
 */
public final class ParticipantInfo {

    public static final class ContactInfo {
        public String email;
    }

    public String firstName;
    public String lastName;
    public String nickname;
    public String avatarUrl;
    public String employeeId;
    public String userId;
    public String accountId;
    public String conversationId;
    public final UserProfile.UserType userType;
    public final ContactInfo contactInfo = new ContactInfo();

    public ParticipantInfo(String firstName, String lastName, UserProfile.UserType userType) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.userType = userType;
    }

    /** True while the profile has neither a nickname nor a first name (a placeholder). */
    public final boolean needsUpdate() {
        return TextUtils.isEmpty(nickname) && TextUtils.isEmpty(firstName);
    }
}
