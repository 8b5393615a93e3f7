/* Stand-in for Google Play services (common.api), not the real library. */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A connection to Play services for the APIs it was built with. connect() succeeds and calls
 * onConnected(null), unless the test, playing Play services, has called failNextConnect: then
 * that ConnectionResult goes to the failure listeners. An auto-managed client connects when its
 * activity starts and disconnects when it stops.
 */
public class GoogleApiClient
{
    private static final String TAG = "GoogleApiClient";

    public interface ConnectionCallbacks
    {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener
    {
        void onConnectionFailed(ConnectionResult result);
    }

    private static ConnectionResult nextFailure;

    /** Test side: Play services answers the next connect() of any client with this failure. */
    public static void failNextConnect(ConnectionResult result)
    {
        nextFailure = result;
    }

    private final Context context;
    private final Map<Api<?>, Object> apis;
    private final List<Scope> scopes;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private Application.ActivityLifecycleCallbacks autoManage;
    private boolean connected = false;

    private GoogleApiClient(Builder builder)
    {
        context = builder.context;
        apis = builder.apis;
        scopes = builder.scopes;
        connectionCallbacks = builder.connectionCallbacks;
        failedListeners = builder.failedListeners;
        if (builder.autoManageActivity != null)
        {
            autoManage = new AutoManage(builder.autoManageActivity);
            builder.autoManageActivity.getApplication().registerActivityLifecycleCallbacks(autoManage);
        }
    }

    /**
     * Connects at once and calls onConnected before returning, whereas Play services connects
     * asynchronously and delivers onConnected later on the main thread.
     */
    public void connect()
    {
        if (connected)
        {
            return;
        }
        ConnectionResult failure = nextFailure;
        nextFailure = null;
        if (failure != null)
        {
            Log.d(TAG, "connect() failed: " + failure.getErrorCode() + " " + apis.keySet());
            for (OnConnectionFailedListener listener : new ArrayList<OnConnectionFailedListener>(failedListeners))
            {
                listener.onConnectionFailed(failure);
            }
            return;
        }
        connected = true;
        Log.d(TAG, "connect(): " + apis.keySet() + " " + scopes);
        for (ConnectionCallbacks callbacks : new ArrayList<ConnectionCallbacks>(connectionCallbacks))
        {
            callbacks.onConnected(null);
        }
    }

    public void disconnect()
    {
        connected = false;
    }

    public boolean isConnected()
    {
        return connected;
    }

    public void stopAutoManage(FragmentActivity activity)
    {
        if (autoManage != null)
        {
            activity.getApplication().unregisterActivityLifecycleCallbacks(autoManage);
            autoManage = null;
        }
        disconnect();
    }

    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener)
    {
        failedListeners.remove(listener);
    }

    /** The application this client talks for (used by the other stand-ins). */
    public Context getContext()
    {
        return context;
    }

    /** The options the client was built with for api, or null (used by the other stand-ins). */
    @SuppressWarnings("unchecked")
    public <O> O getApiOptions(Api<O> api)
    {
        return (O) apis.get(api);
    }

    private class AutoManage implements Application.ActivityLifecycleCallbacks
    {
        private final Activity activity;

        AutoManage(Activity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onActivityStarted(Activity a)
        {
            if (a == activity)
            {
                connect();
            }
        }

        @Override
        public void onActivityStopped(Activity a)
        {
            if (a == activity)
            {
                disconnect();
            }
        }

        @Override
        public void onActivityDestroyed(Activity a)
        {
            if (a == activity)
            {
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState)
        { }

        @Override
        public void onActivityResumed(Activity a)
        { }

        @Override
        public void onActivityPaused(Activity a)
        { }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState)
        { }
    }

    public static final class Builder
    {
        private final Context context;
        private final Map<Api<?>, Object> apis = new LinkedHashMap<Api<?>, Object>();
        private final List<Scope> scopes = new ArrayList<Scope>();
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
        private FragmentActivity autoManageActivity;

        public Builder(Context context)
        {
            this.context = context.getApplicationContext();
        }

        /**
         * In this stub every connection failure goes straight to unresolvedListener; real
         * auto-management first tries to resolve a failure that has a resolution and calls this
         * listener only for failures it cannot resolve.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener unresolvedListener)
        {
            autoManageActivity = activity;
            failedListeners.add(unresolvedListener);
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options)
        {
            apis.put(api, options);
            return this;
        }

        public Builder addApi(Api<?> api)
        {
            apis.put(api, null);
            return this;
        }

        public Builder addScope(Scope scope)
        {
            scopes.add(scope);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
        {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
        {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build()
        {
            return new GoogleApiClient(this);
        }
    }
}
