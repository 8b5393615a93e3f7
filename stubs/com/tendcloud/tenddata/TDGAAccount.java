/*
 * Stand-in for the TalkingData game analytics SDK (com.tendcloud.tenddata), not the real library.
 * Only the members the project calls. The account set last (id and type) is kept and logged.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
    public enum AccountType {
        ANONYMOUS, TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6
    }

    static TDGAAccount current;

    private final String accountId;
    private AccountType accountType;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        current = new TDGAAccount(accountId);
        Log.d(TalkingDataGA.TAG, "setAccount(" + accountId + ")");
        return current;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
        Log.d(TalkingDataGA.TAG, "setAccountType(" + accountId + ", " + accountType + ")");
    }

    // Read-back for the app and its tests.
    public static TDGAAccount getAccount() { return current; }
    public String getAccountId() { return accountId; }
    public AccountType getAccountType() { return accountType; }
}
