/*
 * Checks how TalkingDataHelper.setAccount turns a string type code into a TalkingData AccountType
 * on the account it sets. The helper singleton and TalkingDataGA are reset, the metadata enables
 * TalkingData with an app id and channel, and EglsTracker.initApplication starts it before any
 * account is set.
 */
package com.norlavex.support.talkingdata;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.norlavex.support.TestSupport;
import com.norlavex.support.components.EglsTracker;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAAccount.AccountType;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TalkingDataHelperTest {

    /** E5: the account type codes "0".."6" become ANONYMOUS, TYPE1..TYPE6; another code leaves the type unset. */
    @Test
    public void accountTypes() {
        TestSupport.resetSingletons(TalkingDataHelper.class);
        TalkingDataGA.reset();
        TestSupport.meta().putBoolean("talkingdata_enable", true);
        TestSupport.meta().putString("talkingdata_app_id", "TD0A1B2C");
        TestSupport.meta().putString("talkingdata_channel_id", "google_play");
        EglsTracker.initApplication(RuntimeEnvironment.getApplication());

        TalkingDataHelper td = TalkingDataHelper.getInstance();
        td.setAccount("0", "guest-1");
        // Code "0" maps to ANONYMOUS, while the account id is taken as given.
        assertEquals(asList("guest-1", AccountType.ANONYMOUS), asList(TDGAAccount.getAccount().getAccountId(), TDGAAccount.getAccount().getAccountType()));
        td.setAccount("4", "player-9");
        assertEquals(asList("player-9", AccountType.TYPE4), asList(TDGAAccount.getAccount().getAccountId(), TDGAAccount.getAccount().getAccountType()));
        // Code "9" lies outside "0".."6": the account id still changes to player-10, but the type
        // stays null.
        td.setAccount("9", "player-10");
        assertEquals(asList("player-10", null), asList(TDGAAccount.getAccount().getAccountId(), TDGAAccount.getAccount().getAccountType()));
    }
}
