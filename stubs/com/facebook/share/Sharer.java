// Stand-in for the Facebook Android SDK (com.facebook.share), not the real library.
package com.facebook.share;

public interface Sharer {

    /** A successful share; the post id is the one the Facebook app sent back (may be null). */
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
