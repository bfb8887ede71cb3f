// Stand-in for the Audience Network SDK load settings: they carry only the listener.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdLoadConfig<L extends AdListener> {
    final L listener;

    private AdLoadConfig(L listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main looper after the call returns: loaded for a non-empty placement id, an
     * error for an empty one.
     */
    void answer(Ad ad, String placementId, Runnable onLoaded) {
        // Nothing is fetched over the network here, unlike the SDK.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(ad, new AdError("No placement id"));
            } else {
                onLoaded.run();
                listener.onAdLoaded(ad);
            }
        });
    }

    public static class Builder<L extends AdListener> {
        private L listener;

        public Builder<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public AdLoadConfig<L> build() {
            return new AdLoadConfig<>(listener);
        }
    }
}
