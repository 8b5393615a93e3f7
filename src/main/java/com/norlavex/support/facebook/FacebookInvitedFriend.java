/*
 * A FacebookUser whose only addition is a toString listing uid, nickname and picture URL.
 */
package com.norlavex.support.facebook;

public class FacebookInvitedFriend extends FacebookUser {

    @Override
    public String toString() {
        return "FacebookInvitedFriend [getUid()=" + getUid()
                + ", getNickName()=" + getNickName() + ", getPicUrl()="
                + getPicUrl() + "]";
    }

}
