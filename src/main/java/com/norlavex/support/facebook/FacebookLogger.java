/*
 * Sends app events to the Facebook SDK's AppEventsLogger, gated by a readiness flag that
 * checkState computes from an app meta-data switch, EglsSupport's isGooglePay result and
 * Settings.facebookAppId. One shared instance is created lazily through getInstance. checkState
 * must run first: it is the only place that sets the ready flag and creates the SDK logger, so
 * until it succeeds with a non-empty app id every log method does nothing. Each log method
 * rechecks isGooglePay, packs its arguments into a Bundle under fb_* keys, hands them to the SDK
 * logger and writes each value to the debug log.
 */
package com.norlavex.support.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.norlavex.support.base.Settings;
import com.norlavex.support.components.EglsSupport;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookLogger {

    /**
     * Result codes 0, 1 and 2 appear only in checkState's debug messages; they are never returned
     * to callers.
     */
    private static final int RESULT_INIT_FACEBOOK_LOGGER_SUCCESS = 0;

    private static final int RESULT_INIT_FACEBOOK_LOGGER_WITHOUT_APPID = 1;

    private static final int RESULT_INIT_FACEBOOK_LOGGER_NOT_ENABLE = 2;

    /**
     * True only after the most recent checkState call found the switch on, isGooglePay true and an
     * app id present; isReady reports this value.
     */
    private boolean checkState = false;

    private boolean isEnable = false;

    private static FacebookLogger instance = null;

    /**
     * Created only in checkState's success branch, so it is non-null whenever checkState is true;
     * a later failing checkState call sets the flag false but leaves the old logger in place.
     */
    private AppEventsLogger mLogger;

    private FacebookLogger() {
    }

    /**
     * get FacebookLogger
     *
     * @return FacebookLogger
     */
    public static synchronized FacebookLogger getInstance() {
        // The method is synchronized on the class, so concurrent first calls still create a single
        // instance.
        if (null == instance) {
            instance = new FacebookLogger();
        }
        return instance;
    }

    /**
     * check logger state
     *
     * @return check result
     */
    public boolean isReady() {
        return checkState;
    }

    /**
     * check whether facebook event data may be sent
     *
     * @param activity Activity
     */
    public void checkState(Activity activity) {
        // Reads the "facebook_logger_enable" boolean from the app's meta-data, defaulting to
        // false, and recomputes it on every call.
        isEnable = AppUtil.getAppMeta(activity).getBoolean("facebook_logger_enable", false);
        // Example: with the switch true and isGooglePay true but an empty Settings.facebookAppId,
        // code 1 is logged and the logger stays not ready; with the switch false or isGooglePay
        // false, code 2 is logged instead.
        if (isEnable && EglsSupport.getInstance().isGooglePay()) {
            if (FormatUtil.isEmpty(Settings.facebookAppId)) {
                LogUtil.debug("FacebookLogger -> checkState():resultCode = " + RESULT_INIT_FACEBOOK_LOGGER_WITHOUT_APPID);
                checkState = false;
            } else {
                LogUtil.debug("FacebookLogger -> checkState():resultCode = " + RESULT_INIT_FACEBOOK_LOGGER_SUCCESS);
                checkState = true;
                // The SDK logger is created for Settings.facebookAppId, so events are sent under
                // that app id.
                mLogger = AppEventsLogger.newLogger(activity, Settings.facebookAppId);
            }
        } else {
            LogUtil.debug("FacebookLogger -> checkState():resultCode = " + RESULT_INIT_FACEBOOK_LOGGER_NOT_ENABLE);
            checkState = false;
        }
    }

    /**
     * logCompletedRegistrationEvent
     *
     * @param registrationMethod user login method,eg:google,facebook,guest......
     */
    public void logCompletedRegistrationEvent(String registrationMethod) {
        // isGooglePay is checked again at send time, so if it is false when an event is logged,
        // nothing is sent even though the logger is ready.
        if (isReady() && EglsSupport.getInstance().isGooglePay()) {
            Bundle params = new Bundle();
            params.putString("fb_registration_method", registrationMethod);
            mLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);
            LogUtil.debug("FacebookLogger -> logCompletedRegistrationEvent():registrationMethod = " + registrationMethod);
        }
    }

    /**
     * logSpentCreditsEvent
     *
     * @param contentId   logSpentCreditsEvent ID
     * @param contentType contentType
     * @param totalValue  totalValue
     */
    public void logSpentCreditsEvent(String contentId, String contentType, double totalValue) {
        if (isReady() && EglsSupport.getInstance().isGooglePay()) {
            Bundle params = new Bundle();
            params.putString("fb_content_id", contentId);
            params.putString("fb_content_type", contentType);
            // totalValue goes in as the event's value to sum, not as a Bundle entry; spending 50.0
            // credits logs the event with value 50.0 plus the id and type parameters.
            mLogger.logEvent(AppEventsConstants.EVENT_NAME_SPENT_CREDITS, totalValue, params);
            LogUtil.debug("FacebookLogger -> logSpentCreditsEvent():contentId = " + contentId);
            LogUtil.debug("FacebookLogger -> logSpentCreditsEvent():contentType = " + contentType);
            LogUtil.debug("FacebookLogger -> logSpentCreditsEvent():totalValue = " + totalValue);
        }

    }

    /**
     * logAchievedLevelEvent
     *
     * @param level level
     */
    public void logAchievedLevelEvent(String level) {
        if (isReady() && EglsSupport.getInstance().isGooglePay()) {
            Bundle params = new Bundle();
            params.putString("fb_level", level);
            mLogger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, params);
            LogUtil.debug("FacebookLogger -> logAchievedLevelEvent():level = " + level);
        }

    }

    /**
     * logUnlockedAchievementEvent
     *
     * @param description description
     */
    public void logUnlockedAchievementEvent(String description) {
        if (isReady() && EglsSupport.getInstance().isGooglePay()) {
            Bundle params = new Bundle();
            params.putString("fb_description", description);
            mLogger.logEvent(AppEventsConstants.EVENT_NAME_UNLOCKED_ACHIEVEMENT, params);
            LogUtil.debug("FacebookLogger -> logUnlockedAchievementEvent():description = " + description);
        }

    }

    /**
     * logCompletedTutorialEvent
     *
     * @param contentId contentId
     * @param success   success
     */
    public void logCompletedTutorialEvent(String contentId, boolean success) {
        if (isReady() && EglsSupport.getInstance().isGooglePay()) {
            Bundle params = new Bundle();
            params.putString("fb_content_id", contentId);
            // The boolean is stored as the int 1 or 0 rather than as a Bundle boolean, so success
            // true sends fb_success = 1.
            params.putInt("fb_success", success ? 1 : 0);
            mLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL, params);
            LogUtil.debug("FacebookLogger -> logCompletedTutorialEvent():contentId = " + contentId);
            LogUtil.debug("FacebookLogger -> logCompletedTutorialEvent():success = " + success);
        }
    }

    /**
     * logInitiatedCheckoutEvent
     *
     * @param contentId            contentId
     * @param contentType          contentType
     * @param numItems             numItems
     * @param paymentInfoAvailable paymentInfoAvailable
     * @param currency             currency
     * @param totalPrice           totalPrice
     */
    public void logInitiatedCheckoutEvent(String contentId, String contentType, int numItems, boolean paymentInfoAvailable, String currency, double totalPrice) {
        if (isReady() && EglsSupport.getInstance().isGooglePay()) {
            Bundle params = new Bundle();
            params.putString("fb_content_id", contentId);
            params.putString("fb_content_type", contentType);
            params.putInt("fb_num_items", numItems);
            // Same 1/0 mapping as for fb_success; totalPrice is sent as the event's value to sum,
            // and the currency is passed only as a plain parameter string, so it is not checked
            // here.
            params.putInt("fb_payment_info_available", paymentInfoAvailable ? 1 : 0);
            params.putString("fb_currency", currency);
            mLogger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, totalPrice, params);
            LogUtil.debug("FacebookLogger -> logInitiatedCheckoutEvent():contentId = " + contentId);
            LogUtil.debug("FacebookLogger -> logInitiatedCheckoutEvent():contentType = " + contentType);
            LogUtil.debug("FacebookLogger -> logInitiatedCheckoutEvent():numItems = " + numItems);
            LogUtil.debug("FacebookLogger -> logInitiatedCheckoutEvent():paymentInfoAvailable = " + paymentInfoAvailable);
            LogUtil.debug("FacebookLogger -> logInitiatedCheckoutEvent():currency = " + currency);
            LogUtil.debug("FacebookLogger -> logInitiatedCheckoutEvent():totalPrice = " + totalPrice);
        }
    }

    /**
     * logPurchasedEvent
     *
     * @param numItems    numItems
     * @param contentType contentType
     * @param contentId   contentId
     * @param currency    currency
     * @param price       price
     */
    public void logPurchasedEvent(int numItems, String contentType, String contentId, String currency, BigDecimal price) {
        if (isReady() && EglsSupport.getInstance().isGooglePay()) {
            Bundle params = new Bundle();
            params.putInt("fb_num_items", numItems);
            params.putString("fb_content_type", contentType);
            params.putString("fb_content_id", contentId);
            params.putString("fb_currency", currency);
            // Currency.getInstance needs an ISO 4217 code such as "USD"; an unknown code throws
            // IllegalArgumentException and null throws NullPointerException, both before anything
            // is logged. price becomes the purchase amount.
            mLogger.logPurchase(price, Currency.getInstance(currency), params);
            LogUtil.debug("FacebookLogger -> logPurchasedEvent():numItems = " + numItems);
            LogUtil.debug("FacebookLogger -> logPurchasedEvent():contentType = " + contentType);
            LogUtil.debug("FacebookLogger -> logPurchasedEvent():contentId = " + contentId);
            LogUtil.debug("FacebookLogger -> logPurchasedEvent():currency = " + currency);
            LogUtil.debug("FacebookLogger -> logPurchasedEvent():price = " + price);
        }
    }

    /**
     * logPurchaseCancelledEvent
     *
     * @param numItems    numItems
     * @param contentType contentType
     * @param contentId   contentId
     * @param currency    currency
     */
    public void logPurchaseCancelledEvent(int numItems, String contentType, String contentId, String currency) {
        if (isReady() && EglsSupport.getInstance().isGooglePay()) {
            Bundle params = new Bundle();
            params.putInt("fb_num_items", numItems);
            params.putString("fb_content_type", contentType);
            params.putString("fb_content_id", contentId);
            params.putString("fb_currency", currency);
            // A custom event name sent with no numeric value; unlike logPurchasedEvent, the
            // currency is not parsed, so any string is accepted.
            mLogger.logEvent("custom_purchase_cancelled_event", params);
            LogUtil.debug("FacebookLogger -> logPurchaseCancelledEvent():numItems = " + numItems);
            LogUtil.debug("FacebookLogger -> logPurchaseCancelledEvent():contentType = " + contentType);
            LogUtil.debug("FacebookLogger -> logPurchaseCancelledEvent():contentId = " + contentId);
            LogUtil.debug("FacebookLogger -> logPurchaseCancelledEvent():currency = " + currency);
        }

    }

}
