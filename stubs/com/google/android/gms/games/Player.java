/* Stand-in for Google Play services (games), not the real library. */
package com.google.android.gms.games;

public class Player
{
    private final String displayName;

    Player(String displayName)
    {
        this.displayName = displayName;
    }

    public String getDisplayName()
    {
        return displayName;
    }
}
