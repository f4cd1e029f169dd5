// Stand-in for Google Play services: com.google.android.gms.common.api.GoogleApiClient. The client
// is local and counts as connected from the start, so the failure listener is never called.
package com.google.android.gms.common.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {

    final Context context;
    final Map<Api<?>, Object> apis;

    GoogleApiClient(Context context, Map<Api<?>, Object> apis) {
        this.context = context;
        this.apis = apis;
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {

        final Context context;
        final Map<Api<?>, Object> apis = new HashMap<Api<?>, Object>();
        OnConnectionFailedListener failedListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The activity is ignored, so nothing connects or disconnects with its lifecycle as in the
         * library; the listener is only stored.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            failedListener = listener;
            return this;
        }

        public Builder addApi(Api<?> api) {
            apis.put(api, null);
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, apis);
        }
    }
}
