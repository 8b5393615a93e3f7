/*
 * Gates sign-in on a ready flag: checkState sets the flag, and requestLogin, once the flag is set,
 * hands the given uid back through the callback as the token, or reports an error when the uid is
 * empty. One shared instance holds the flag and the last callback across calls.
 */
package com.norlavex.support.gameplus;

import android.app.Activity;

import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;

public class GamePlusHelper
{
    private static final int RESULT_INIT_GAMEPLUS_SUCCESS = 0;
    private static final int RESULT_INIT_GAMEPLUS_WITHOUT_APP_ID = 1;
    private static final int RESULT_INIT_GAMEPLUS_WITHOUT_SECRET = 2;
    private static final int RESULT_INIT_GAMEPLUS_WITHOUT_APP = 3;

    public interface GamePlusSignInCallback{
        void onSuccess(String token);
        void onError(String token, String eMsg);
    }

    private GamePlusSignInCallback mGamePlusSignInCallback;

    private boolean checkState = false;
    private boolean isNeedLogout = false;

    private static GamePlusHelper instance = null;
    private GamePlusHelper()
    {
    }

    public static synchronized GamePlusHelper getInstance()
    {
        if(null == instance)
        {
            instance = new GamePlusHelper();
        }

        return instance;
    }

    /**
     * The result code starts at success and nothing here changes it, so the success case always
     * runs and the ready flag becomes true; the activity argument is not read.
     */
    public void checkState(Activity activity){
        int resultCode = RESULT_INIT_GAMEPLUS_SUCCESS;

        LogUtil.debug("GamePlusHelper -> checkState():resultCode = " + resultCode);

        switch (resultCode){
            case RESULT_INIT_GAMEPLUS_SUCCESS:
            {
                checkState = true;
            }
            break;
            default:
            break;
        }
    }

    public boolean isReady(){
        return checkState;
    }

    /**
     * Must come after checkState: before that it returns without calling the callback at all. The
     * callback is stored and then called synchronously, with the uid itself as the token; an empty
     * uid goes to onError with a fixed message, and a null callback means neither method is
     * called.
     */
    public void requestLogin(Activity activity, String uid, GamePlusSignInCallback callback){
        if(!isReady()){
            return;
        }

        mGamePlusSignInCallback = callback;

        String token = uid;
        if(FormatUtil.isEmpty(token)){
            if(null != mGamePlusSignInCallback){
                mGamePlusSignInCallback.onError(uid, "error");
            }
        }else {
            if(null != mGamePlusSignInCallback){
                mGamePlusSignInCallback.onSuccess(token);
            }
        }
    }

}
