// Stand-in for the Facebook Android SDK (com.facebook), not the real library.
package com.facebook;

import android.content.Intent;

/**
 * Takes the activity results that the hosting Activity forwards and hands each one to the
 * dialog or login that registered for its request code.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
