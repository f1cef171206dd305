// Stand-in for the Tapjoy SDK: connects locally, keeps the virtual-currency balance (0 at start), never has offer content.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Hashtable;

public final class Tapjoy {
    static final String CURRENCY_NAME = "currency";
    private static boolean connected;
    private static int balance;
    private static TJEarnedCurrencyListener earnedCurrencyListener;

    private Tapjoy() {}

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Ignores key and flags and never reports onConnectFailure, unlike the real SDK, which
     * contacts Tapjoy's servers.
     */
    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, TJConnectListener listener) {
        connected = true;
        if (listener != null) post(listener::onConnectSuccess);
    }

    public static boolean isConnected() {
        return connected;
    }

    /**
     * Does nothing here; the real SDK turns on debug logging.
     */
    public static void setDebugEnabled(boolean enabled) {}

    // No push service here: the sender id is not used.
    public static void setGcmSender(String senderId) {}

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        earnedCurrencyListener = listener;
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        post(() -> {
            if (!connected) listener.onGetCurrencyBalanceResponseFailure("Tapjoy is not connected");
            else listener.onGetCurrencyBalanceResponse(CURRENCY_NAME, balance);
        });
    }

    public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
        post(() -> {
            if (!connected) {
                listener.onSpendCurrencyResponseFailure("Tapjoy is not connected");
            } else if (amount <= 0 || amount > balance) {
                listener.onSpendCurrencyResponseFailure(amount <= 0 ? "Nothing to spend" : "Balance too low to spend " + amount);
            } else {
                balance -= amount;
                listener.onSpendCurrencyResponse(CURRENCY_NAME, balance);
            }
        });
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(listener);
    }

    public static void onActivityStart(Activity activity) {}

    public static void onActivityStop(Activity activity) {}

    // No analytics server here: purchases are not recorded.
    public static void trackPurchase(String skuDetails, String purchaseData, String dataSignature, String campaignId) {}

    /**
     * Test hook, called by tests only: what a completed offer does on Tapjoy's side.
     * Raises the balance by amount and posts the earned-currency listener's onEarnedCurrency(name, amount).
     */
    public static void earn(int amount) {
        balance += amount;
        TJEarnedCurrencyListener listener = earnedCurrencyListener;
        if (listener != null) post(() -> listener.onEarnedCurrency(CURRENCY_NAME, amount));
    }
}
