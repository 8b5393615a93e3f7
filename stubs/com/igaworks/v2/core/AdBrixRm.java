/*
 * Stand-in for the IGAW AdBrix Remaster SDK, not the real library: it keeps the app keys and every
 * purchase handed to it, where the app and its tests can read them, and logs them.
 */
package com.igaworks.v2.core;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AdBrixRm {
    private static final String TAG = "AdBrixRm";

    /** A purchase as the app handed it. */
    public static class Purchase {
        public final String orderId, productId, productName, currency;
        public final double price;

        Purchase(String orderId, String productId, String productName, double price, String currency) {
            this.orderId = orderId;
            this.productId = productId;
            this.productName = productName;
            this.price = price;
            this.currency = currency;
        }
    }

    private static String appKey;
    private static final List<Purchase> PURCHASES = new ArrayList<Purchase>();

    public static void initialize(Application application, String appKey, String secretKey) {
        AdBrixRm.appKey = appKey;
        Log.i(TAG, "initialize " + application.getPackageName() + " appKey=" + appKey);
    }

    public static void purchase(String orderId, String productId, String productName, double price, String currency) {
        PURCHASES.add(new Purchase(orderId, productId, productName, price, currency));
        Log.i(TAG, "purchase " + orderId + " " + productId + " " + price + " " + currency);
    }

    public static String getAppKey() {
        return appKey;
    }

    public static List<Purchase> getPurchases() {
        return PURCHASES;
    }
}
