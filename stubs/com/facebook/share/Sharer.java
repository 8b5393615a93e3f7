// Stand-in for the Facebook Android SDK (com.facebook.share), not the real library.
package com.facebook.share;

public interface Sharer {

    /** A successful share; the post id is the one the Facebook app sent back (may be null). */
    final class Result {
        /**
         * Drops postId; the SDK's Result keeps it for getPostId().
         */
        public Result(String postId) {
        }
    }
}
