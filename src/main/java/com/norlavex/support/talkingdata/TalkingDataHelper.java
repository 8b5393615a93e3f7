/*
 * Reads an on/off flag, an app id and a channel id from the application's metadata, starts
 * TalkingData game analytics, then forwards account details and custom events to it.
 * initApplication must run first, because isEnable and initState gate every other call. When the
 * flag is off, calls do nothing silently; when it is on but an id is missing, they log a "not
 * ready" error instead. getInstance is not synchronized, unlike the Weibo helper's.
 */
package com.norlavex.support.talkingdata;

import android.app.Application;

import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAAccount.AccountType;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Iterator;
import java.util.Map;

public class TalkingDataHelper {
	private static TalkingDataHelper instance = null;
	/**
	 * isEnable comes from metadata; initState becomes true only when both ids are non-empty and
	 * init has been called.
	 */
	private boolean isEnable = false;
	private boolean initState = false;

	private TalkingDataHelper() {
	}

	public static TalkingDataHelper getInstance() {
		if (null == instance) {
			instance = new TalkingDataHelper();
		}
		return instance;
	}

	public void initApplication(Application app) {
		// The flag defaults to false when the metadata key is absent, which keeps the whole helper
		// silent.
		isEnable = AppUtil.getAppMeta(app).getBoolean("talkingdata_enable", false);
		if (isEnable) {
			String tdAppId = AppUtil.getAppMeta(app).getString("talkingdata_app_id", "");
			LogUtil.debug("TalkingDataHelper -> initApplication():tdAppId = " + tdAppId);
			String tdChannelId = AppUtil.getAppMeta(app).getString("talkingdata_channel_id", "");
			LogUtil.debug("TalkingDataHelper -> initApplication():tdChannelId = " + tdChannelId);

			// With either id empty, init is skipped and later calls log "not ready".
			if ((FormatUtil.isEmpty(tdAppId)) || (FormatUtil.isEmpty(tdChannelId))) {
				initState = false;
			} else {
				initState = true;
				TalkingDataGA.init(app, tdAppId, tdChannelId);
			}
		}
	}

	public boolean isReady() {
		return initState;
	}

	public void setAccount(String accountType, String accountName) {
		if (isEnable) {
			if (isReady()) {
				TDGAAccount account = TDGAAccount.setAccount(accountName);
				// Codes "0" to "6" map to ANONYMOUS and TYPE1 to TYPE6; any other string still
				// sets the account but leaves its type unset, and a null accountType throws
				// NullPointerException.
				if (accountType.equals("0")) {
					account.setAccountType(AccountType.ANONYMOUS);
				} else if (accountType.equals("1")) {
					account.setAccountType(AccountType.TYPE1);
				} else if (accountType.equals("2")) {
					account.setAccountType(AccountType.TYPE2);
				} else if (accountType.equals("3")) {
					account.setAccountType(AccountType.TYPE3);
				} else if (accountType.equals("4")) {
					account.setAccountType(AccountType.TYPE4);
				} else if (accountType.equals("5")) {
					account.setAccountType(AccountType.TYPE5);
				} else if (accountType.equals("6")) {
					account.setAccountType(AccountType.TYPE6);
				}

				LogUtil.debug("TalkingDataHelper -> setAccount(" + accountType + "," + accountName + ")");
			} else {
				LogUtil.error("TalkingDataHelper -> setAccount(" + accountType + "," + accountName + "):not ready");
			}
		}
	}

	public void trackEventCustom(String eventName, Map<String, Object> param) {
		if (isEnable) {
			if (isReady()) {
				// A non-empty map is logged entry by entry and sent with the event; a null or
				// empty map sends the bare event name.
				if ((null != param) && (param.size() > 0)) {
					Iterator<Map.Entry<String, Object>> iter = param.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry<String, Object> entry = iter.next();
						LogUtil.debug("TalkingDataHelper -> trackEventCustom(" + eventName + "):" + entry.getKey() + " = " + entry.getValue());
					}

					TalkingDataGA.onEvent(eventName, param);
				} else {
					LogUtil.debug("TalkingDataHelper -> trackEventCustom(" + eventName + ")");
					TalkingDataGA.onEvent(eventName);
				}
			} else {
				LogUtil.error("TalkingDataHelper -> trackEventCustom(" + eventName + "):not ready");
			}
		}
	}
}
