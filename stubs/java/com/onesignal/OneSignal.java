// Stand-in for the push-notification SDK: only the members this app calls. Not the published SDK.
// No push service is set up: init() just returns so that login can go on.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) { return this; }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) { return this; }

        public void init() {
        }
    }
}
