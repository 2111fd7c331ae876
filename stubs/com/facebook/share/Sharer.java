package com.facebook.share;

/**
 * Stand-in for Facebook's share result (the SDK is served only as an AAR).
 */
public interface Sharer {
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
