/*
 * Singleton wrapper around the Adjust SDK, configured from the application's manifest metadata.
 * initApplication has to run first: it reads adjust_enable, the app token, the environment and the
 * purchase event token, starts Adjust, and registers lifecycle callbacks that pass every
 * activity's resume and pause on to Adjust. After that, trackEvent sends a plain event and
 * trackEventPurchase a revenue event. When the feature is disabled both do nothing, and when no
 * app token was configured they only log an error.
 */
package com.norlavex.support.adjust;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.norlavex.support.base.Settings;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;

public class AdjustHelper {

	/**
	 * Status numbers used only in the log lines of initApplication.
	 */
	private static final int RESULT_INIT_ADJUST_SUCCESS = 0;
	private static final int RESULT_INIT_ADJUST_WITHOUT_PARAM = 1;
	private static final int RESULT_INIT_ADJUST_WITHOUT_ENABLE = 2;
	private static final int RESULT_INIT_ADJUST_WITHOUT_APP = 3;

	public static final String ENVIRONMENT_SANDBOX = "sandbox";
	public static final String ENVIRONMENT_PRODUCTION = "production";

	/**
	 * Created lazily in getInstance, which is synchronized so that concurrent first calls share
	 * one instance.
	 */
	private static AdjustHelper instance = null;
	
	// Enable
	private boolean isEnable = false;
	// Check
	private boolean checkState = false;
	// iap event token
	private String iapEventToken = "";

	private AdjustHelper() {
		// do nothing
	}

	public static synchronized AdjustHelper getInstance() {
		if (null == instance) {
			instance = new AdjustHelper();
		}
		return instance;
	}

	public void initApplication(Application application) {
		isEnable = AppUtil.getAppMeta(application).getBoolean("adjust_enable", false);
		if (isEnable) {
			String appToken = AppUtil.getAppMeta(application).getString("adjust_app_token", "");
			String environment = AppUtil.getAppMeta(application).getString("adjust_app_environment", ENVIRONMENT_PRODUCTION);
			iapEventToken = AppUtil.getAppMeta(application).getString("adjust_iap_event_token", "");
			// checkState becomes true only with a non-empty app token, and nothing here sets it
			// back to false.
			if (!FormatUtil.isEmpty(appToken)) {
				checkState = true;
			}

			if (checkState) {
				AdjustConfig config = new AdjustConfig(application, appToken, environment);
				// The environment defaults to production, and only the exact string sandbox turns
				// on debug logging.
				if (environment.equals(ENVIRONMENT_SANDBOX)) {
					config.setLogLevel(LogLevel.DEBUG);
				}
				Adjust.onCreate(config);
				// Registering on the Application covers every activity, so no activity has to call
				// Adjust itself.
				application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

				LogUtil.debug("AdjustHelper -> initApplication(" + RESULT_INIT_ADJUST_SUCCESS + "):appToken = " + appToken);
				LogUtil.debug("AdjustHelper -> initApplication(" + RESULT_INIT_ADJUST_SUCCESS + "):environment = " + environment);
				LogUtil.debug("AdjustHelper -> initApplication(" + RESULT_INIT_ADJUST_SUCCESS + "):iapEventToken = " + iapEventToken);
			} else {
				LogUtil.debug("AdjustHelper -> initApplication(" + RESULT_INIT_ADJUST_WITHOUT_PARAM + ")");
			}
		} else {
			LogUtil.debug("AdjustHelper -> initApplication(" + RESULT_INIT_ADJUST_WITHOUT_ENABLE + ")");
		}

	}

	public void trackEvent(String eventToken) {
		if (isEnable) {
			if (isReady()) {
				LogUtil.debug("AdjustHelper -> trackEvent(" + eventToken + ")");
				AdjustEvent event = new AdjustEvent(eventToken);
				Adjust.trackEvent(event);
			} else {
				LogUtil.error("AdjustHelper -> trackEvent(" + eventToken + "):not ready");
			}
		}

	}

	/**
	 * revenue is a decimal string parsed by Double.valueOf, so "4.99" is recorded as 4.99 in
	 * Settings.eglsPayCurrency, and a non-numeric string throws NumberFormatException out of this
	 * method. The purchase event token and revenue must both be non-empty, otherwise only an error
	 * is logged.
	 */
	public void trackEventPurchase(String revenue, String eglsOrderId) {
		if (isEnable) {
			if (isReady()) {
				LogUtil.debug("AdjustHelper -> trackEventRevenue(" + revenue + "," + eglsOrderId + ")");
				if (!FormatUtil.isEmpty(iapEventToken) && !FormatUtil.isEmpty(revenue)) {
					AdjustEvent event = new AdjustEvent(iapEventToken);
					event.setRevenue(Double.valueOf(revenue), Settings.eglsPayCurrency);
					event.setOrderId(eglsOrderId);
					Adjust.trackEvent(event);
				} else {
					LogUtil.error("AdjustHelper -> trackEventRevenue():error");
				}
			} else {
				LogUtil.error("AdjustHelper -> trackEventRevenue(" + revenue + "," + eglsOrderId + "):not ready");
			}
		}
	}

	/**
	 * True once initApplication has found an app token; callers check isEnable separately.
	 */
	public boolean isReady() {
		return checkState;
	}

	private final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			// do nothing
		}

		@Override
		public void onActivityStarted(Activity activity) {
			// do nothing
		}

		@Override
		public void onActivityResumed(Activity activity) {
			// Both flags are checked here, although these callbacks are only registered once both
			// are already true.
			if (isEnable && isReady()) {
				LogUtil.debug("AdjustHelper -> onResume()");
				Adjust.onResume();
			}
		}

		@Override
		public void onActivityPaused(Activity activity) {
			if (isEnable && isReady()) {
				LogUtil.debug("AdjustHelper -> onPause()");
				Adjust.onPause();
			}
		}

		@Override
		public void onActivityStopped(Activity activity) {
			// do nothing
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			// do nothing
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			// do nothing
		}
	}
}
