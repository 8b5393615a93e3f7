/* Stand-in for Google Play services (games), not the real library. */
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Achievements of the player, kept per achievement id in this process (isUnlocked, getSteps).
 * The achievements screen is the Intent with action ACTION_SHOW_ACHIEVEMENTS.
 */
public class Achievements
{
    private static final String TAG = "Achievements";

    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private final Set<String> unlocked = new HashSet<String>();
    private final Map<String, Integer> steps = new HashMap<String, Integer>();

    public Achievements()
    { }

    public Intent getAchievementsIntent(GoogleApiClient client)
    {
        requireConnected(client);
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }

    public void unlock(GoogleApiClient client, String id)
    {
        requireConnected(client);
        unlocked.add(id);
        Log.d(TAG, "unlock " + id);
    }

    public void increment(GoogleApiClient client, String id, int numSteps)
    {
        requireConnected(client);
        // Steps are only summed here; Play Games unlocks the achievement once they reach its
        // total.
        steps.put(id, getSteps(id) + numSteps);
        Log.d(TAG, "increment " + id + " by " + numSteps + " to " + getSteps(id));
    }

    public boolean isUnlocked(String id)
    {
        return unlocked.contains(id);
    }

    /** Sum of the steps incremented for id. */
    public int getSteps(String id)
    {
        Integer count = steps.get(id);
        return count == null ? 0 : count;
    }

    private static void requireConnected(GoogleApiClient client)
    {
        if (!client.isConnected())
        {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }
}
