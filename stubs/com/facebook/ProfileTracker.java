// Stand-in for the Facebook Android SDK (com.facebook), not the real library.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Told of every change of the current profile (Profile.setCurrentProfile) while tracking.
 */
public abstract class ProfileTracker {

    private static final List<ProfileTracker> TRACKERS = new ArrayList<ProfileTracker>();

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    /**
     * Tracking starts only with this call; the SDK's constructor already starts it.
     */
    public void startTracking() {
        if (!TRACKERS.contains(this)) {
            TRACKERS.add(this);
        }
    }

    public void stopTracking() {
        TRACKERS.remove(this);
    }

    static void dispatch(Profile oldProfile, Profile currentProfile) {
        // A copy, since a tracker may stop tracking from inside its own notification.
        for (ProfileTracker tracker : new ArrayList<ProfileTracker>(TRACKERS)) {
            if (TRACKERS.contains(tracker)) {
                tracker.onCurrentProfileChanged(oldProfile, currentProfile);
            }
        }
    }
}
