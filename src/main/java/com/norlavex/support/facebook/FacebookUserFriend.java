/*
 * A FacebookUser subtype that only overrides toString to print the uid, nick name and picture URL.
 */
package com.norlavex.support.facebook;

public class FacebookUserFriend extends FacebookUser {
    @Override
    public String toString() {
        return "FacebookUserFriend [" +
                "getUid()=" + getUid() +
                ", getNickName()=" + getNickName() +
                ", getPicUrl()=" + getPicUrl() +
                ']';
    }
}
