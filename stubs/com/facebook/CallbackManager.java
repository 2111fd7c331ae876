package com.facebook;

import android.content.Intent;

/**
 * Stand-in for Facebook's callback manager (the SDK is served only as an AAR): hands each
 * activity result to the callback registered for its request code.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
