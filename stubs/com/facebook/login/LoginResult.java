// Stand-in for the Facebook Android SDK (com.facebook.login), not the real library.
package com.facebook.login;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** What a successful login reports: the permissions asked for in that login and granted. */
public class LoginResult {

    private final Set<String> recentlyGrantedPermissions;

    /**
     * Unlike the SDK, takes no access token.
     */
    public LoginResult(Set<String> recentlyGrantedPermissions) {
        this.recentlyGrantedPermissions = Collections.unmodifiableSet(null == recentlyGrantedPermissions
                ? new LinkedHashSet<String>() : new LinkedHashSet<String>(recentlyGrantedPermissions));
    }

    public Set<String> getRecentlyGrantedPermissions() {
        return recentlyGrantedPermissions;
    }
}
