/* Stand-in for Firebase (instance id), not the real library. */
package com.google.firebase.iid;

public interface InstanceIdResult
{
    String getToken();
}
