package com.evdedex.infra.auth;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the consumer is authenticated to the messaging service: the type, and for AUTH the JWT the
 * host app got from its token service. Travels to the conversation screen in the "auth_key" extra.
 */
public final class LPAuthenticationParams implements Parcelable {
    public final LPAuthenticationType type;
    public String hostAppJWT;

    public LPAuthenticationParams(LPAuthenticationType type) {
        this.type = type;
    }

    public final LPAuthenticationParams setHostAppJWT(String jwt) {
        this.hostAppJWT = jwt;
        return this;
    }

    private LPAuthenticationParams(Parcel in) {
        this.type = LPAuthenticationType.Lookup.fromStorageVal(in.readInt());
        this.hostAppJWT = in.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeInt(type.getStorageVal());
        out.writeString(hostAppJWT);
    }

    public static final Creator<LPAuthenticationParams> CREATOR = new Creator<LPAuthenticationParams>() {
        @Override
        public LPAuthenticationParams createFromParcel(Parcel in) {
            return new LPAuthenticationParams(in);
        }

        @Override
        public LPAuthenticationParams[] newArray(int size) {
            return new LPAuthenticationParams[size];
        }
    };
}
