/*
 * Carries one push message id as a Parcelable. writeToParcel writes the single string, and CREATOR
 * rebuilds it through the Parcel constructor, so both sides must write and read fields in the same
 * order.
 */
package com.norvivel.pig.little.jpush;

import android.os.Parcel;
import android.os.Parcelable;

/** A custom push message handed to NotificationClickReceiver as the extra "data". */
public class CustomPushMsg implements Parcelable {

    private String pushMessageId;

    public CustomPushMsg(String pushMessageId) {
        this.pushMessageId = pushMessageId;
    }

    /**
     * Reads fields in the order writeToParcel wrote them. A new field must be added at the same
     * position in both methods.
     */
    protected CustomPushMsg(Parcel in) {
        pushMessageId = in.readString();
    }

    public String getPushMessageId() {
        return pushMessageId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pushMessageId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CustomPushMsg> CREATOR = new Creator<CustomPushMsg>() {
        @Override
        public CustomPushMsg createFromParcel(Parcel in) {
            return new CustomPushMsg(in);
        }

        @Override
        public CustomPushMsg[] newArray(int size) {
            return new CustomPushMsg[size];
        }
    };
}
