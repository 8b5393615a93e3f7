// Stand-in for the Facebook Android SDK (com.facebook), not the real library.
package com.facebook;

public enum HttpMethod {
    /**
     * Only GET here; the SDK also has POST and DELETE.
     */
    GET
}
