/*
 * Parcelable option with a name, a value and a JSONArray of choices. The array crosses the Parcel
 * as its JSON text, where an empty string stands for no choices, and is parsed back when read.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evdedex.infra.errors.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;

public final class MessageOption implements Parcelable
{
    public String optionName;
    public String optionValue;
    public JSONArray choices;

    private MessageOption(Parcel in)
    {
        optionName = in.readString();
        optionValue = in.readString();
        // An empty string, written for null choices, skips parsing and leaves choices null. Text
        // that fails to parse is logged with its error code and also leaves choices null.
        String jsonArray = in.readString();
        if (!TextUtils.isEmpty(jsonArray))
        {
            try
            {
                choices = new JSONArray(jsonArray);
            }
            catch (JSONException e)
            {
                MessagingLog.errorWithCode("MessageOption", ErrorCode.ERR_00000043, "Failed to parse JSON.", e);
            }
        }
    }

    /**
     * Raw Creator, so createFromParcel and newArray are typed as Object and Object[].
     */
    public static final Creator CREATOR = new Creator()
    {
        @Override
        public final Object createFromParcel(Parcel in)
        {
            return new MessageOption(in);
        }

        @Override
        public final Object[] newArray(int size)
        {
            return new MessageOption[size];
        }
    };

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        // Field order here must match the Parcel constructor: name, value, then the choices text.
        dest.writeString(optionName);
        dest.writeString(optionValue);
        dest.writeString(choices == null ? "" : choices.toString());
    }
}
