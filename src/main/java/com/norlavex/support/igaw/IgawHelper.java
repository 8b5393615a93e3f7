/*
 * Lazy singleton that connects purchase events to IGAW AdBrix Remaster. initApplication reads the
 * enable switch and both keys from the manifest meta-data and initialises AdBrixRm only when both
 * keys are there. trackEventPurchase then reports a purchase only when the helper is both enabled
 * and ready; otherwise it stays silent (disabled) or logs an error (not ready). initApplication
 * must therefore run before any purchase is tracked.
 */
package com.norlavex.support.igaw;

import android.app.Application;

import com.igaworks.v2.core.AdBrixRm;
import com.norlavex.support.base.Meta;
import com.norlavex.support.base.Settings;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;

/**
 * IGAW (AdBrix Remaster): enabled by meta-data igaw_enable, ready with AdBrixRmAppKey and
 * AdBrixRmSecretKey; it receives purchases only.
 */
public class IgawHelper {

	/**
	 * These result codes only appear in debug logs.
	 */
	private static final int RESULT_INIT_IGAW_SUCCESS = 0;
	private static final int RESULT_INIT_IGAW_WITHOUT_PARAM = 1;
	private static final int RESULT_INIT_IGAW_WITHOUT_ENABLE = 2;

	private static IgawHelper instance = null;

	// Enable
	private boolean isEnable = false;
	// Check
	private boolean checkState = false;

	private IgawHelper() {
		// do nothing
	}

	public static synchronized IgawHelper getInstance() {
		if (null == instance) {
			instance = new IgawHelper();
		}
		return instance;
	}

	public void initApplication(Application application) {
		// The meta-data bundle is fetched again for each key; a missing key gives false or "".
		isEnable = AppUtil.getAppMeta(application).getBoolean(Meta.CHANNEL_IGAW_ENABLE, false);
		if (isEnable) {
			String appKey = AppUtil.getAppMeta(application).getString(Meta.CHANNEL_IGAW_ADBRIX_RM_APP_KEY, "");
			String secretKey = AppUtil.getAppMeta(application).getString(Meta.CHANNEL_IGAW_ADBRIX_RM_SECRET_KEY, "");
			// Ready only when both keys are non-empty; when disabled, checkState keeps its earlier
			// value.
			checkState = !FormatUtil.isEmpty(appKey) && !FormatUtil.isEmpty(secretKey);

			if (checkState) {
				AdBrixRm.initialize(application, appKey, secretKey);
				LogUtil.debug("IgawHelper -> initApplication(" + RESULT_INIT_IGAW_SUCCESS + "):appKey = " + appKey);
			} else {
				LogUtil.debug("IgawHelper -> initApplication(" + RESULT_INIT_IGAW_WITHOUT_PARAM + ")");
			}
		} else {
			LogUtil.debug("IgawHelper -> initApplication(" + RESULT_INIT_IGAW_WITHOUT_ENABLE + ")");
		}
	}

	public void trackEventPurchase(String revenue, String eglsOrderId, String productId, String productName) {
		// Disabled means a silent return, before readiness is checked.
		if (isEnable) {
			if (isReady()) {
				LogUtil.debug("IgawHelper -> trackEventPurchase(" + revenue + "," + eglsOrderId + "," + productId + "," + productName + ")");
				if (!FormatUtil.isEmpty(revenue)) {
					// revenue must parse as a double: "4.99" gives 4.99. The currency is whatever
					// Settings.eglsPayCurrency holds at call time.
					AdBrixRm.purchase(eglsOrderId, productId, productName, Double.valueOf(revenue), Settings.eglsPayCurrency);
				} else {
					LogUtil.error("IgawHelper -> trackEventPurchase():error");
				}
			} else {
				LogUtil.error("IgawHelper -> trackEventPurchase(" + revenue + "," + eglsOrderId + "):not ready");
			}
		}
	}

	public boolean isReady() {
		return checkState;
	}
}
