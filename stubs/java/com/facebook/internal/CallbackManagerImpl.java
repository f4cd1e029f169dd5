// Stand-in for the Facebook SDK: com.facebook.internal.CallbackManagerImpl, which hands an
// activity result to the callback registered for its request code.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {

    // The SDK's default request code offset (0xface) plus the login offset (0).
    public static final int LOGIN_REQUEST_CODE = 0xface;

    final Map<Integer, Callback> callbacks = new HashMap<Integer, Callback>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // An unregistered code gives false here, unlike the SDK, which then tries its static
        // callbacks.
        Callback callback = callbacks.get(requestCode);
        if (callback != null) {
            return callback.onActivityResult(resultCode, data);
        }
        return false;
    }

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }
}
