/*
 * Carries the account, user, token, scopes and authentication type used to authenticate, and can
 * be passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must write and read the fields in the same order, with the type stored as its enum ordinal or -1
 * for null.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdedex.infra.auth.LPAuthenticationType;

import java.util.ArrayList;
import java.util.List;

/**
 * An Object containing all the information that needed for the authentication with the service
 */
public final class AuthenticationParams implements Parcelable {

    public String accountId;

    public String userId;

    public String token;

    public List<String> scopes = new ArrayList<>();

    public LPAuthenticationType authenticationType;


    /**
     * The no-argument form sets the type to SIGN_UP.
     */
    public AuthenticationParams() {
        this(LPAuthenticationType.SIGN_UP);
    }

    public AuthenticationParams(LPAuthenticationType type) {
        this.authenticationType = type;
    }

    public AuthenticationParams(Parcel in) {
        accountId = in.readString();
        userId = in.readString();
        token = in.readString();
        scopes = in.createStringArrayList();
        // The stored ordinal indexes values(); -1 marks a null type and leaves authenticationType
        // null, so reordering the enum changes what existing parcels decode to.
        int index = in.readInt();
        if (index != -1) {
            authenticationType = LPAuthenticationType.values()[index];
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountId);
        dest.writeString(userId);
        dest.writeString(token);
        dest.writeStringList(scopes);
        dest.writeInt(authenticationType == null ? -1 : authenticationType.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AuthenticationParams> CREATOR = new Creator<AuthenticationParams>() {
        @Override
        public AuthenticationParams createFromParcel(Parcel in) {
            return new AuthenticationParams(in);
        }

        @Override
        public AuthenticationParams[] newArray(int size) {
            return new AuthenticationParams[size];
        }
    };
}
