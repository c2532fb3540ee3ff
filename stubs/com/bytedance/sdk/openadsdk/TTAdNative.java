/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), not served by any registry; ad services are not rebuilt.
 * A plain stand-in that lets the app's ad helpers run: every load answers with plain placeholder ad views (a solid
 * shape with the word "AD", sized from the slot), rendering succeeds, dislike reports through the given callback.
 * No network.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Loads ads; each answer arrives on the main thread's next turn, an error when the app has not registered. */
public class TTAdNative {
    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        main.post(() -> {
            if (!TTAdSdk.isInitSuccess()) {
                listener.onError(4000, "ad sdk not initialized");
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) ads.add(new TTNativeExpressAd(context, slot));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
        main.post(() -> {
            if (!TTAdSdk.isInitSuccess()) {
                listener.onError(4000, "ad sdk not initialized");
                return;
            }
            listener.onSplashAdLoad(new TTSplashAd(context));
        });
    }
}
