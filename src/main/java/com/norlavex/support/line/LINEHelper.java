/*
 * Lazy singleton that records whether the LINE channel id in Settings is set. checkState reads
 * Settings.lineChannelId and sets the ready flag from it; onDestroy clears the flag again. isReady
 * is false until checkState runs and again after onDestroy.
 */
package com.norlavex.support.line;

import android.app.Activity;

import com.norlavex.support.base.Settings;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;

/**
 * LINE: ready once checkState finds the channel id (meta-data line_channel_id) in Settings.
 */
public class LINEHelper
{
    private static final int RESULT_INIT_LINE_SUCCESS = 0;
    private static final int RESULT_INIT_LINE_WITHOUT_APP_ID = 1;

    private boolean checkState = false;

    private static LINEHelper instance = null;
    private LINEHelper()
    {
    }

    public static synchronized LINEHelper getInstance()
    {
        if(null == instance)
        {
            instance = new LINEHelper();
        }

        return instance;
    }

    public void checkState(Activity activity){
        // An empty channel id gives result 1 (not ready); any other value gives 0.
        int resultCode = FormatUtil.isEmpty(Settings.lineChannelId) ? RESULT_INIT_LINE_WITHOUT_APP_ID : RESULT_INIT_LINE_SUCCESS;

        LogUtil.debug("LINEHelper -> checkState():resultCode = " + resultCode);

        checkState = (RESULT_INIT_LINE_SUCCESS == resultCode);
    }

    public boolean isReady(){
        return checkState;
    }

    public void onDestroy(Activity activity){
        LogUtil.debug("LINEHelper -> onDestroy()");

        // After this, isReady stays false until checkState runs again.
        checkState = false;
    }
}
