/*
 * Receives the router's resource-monitor results, which arrive off the UI thread, and posts the
 * cpu-used and free-memory values to the UI thread through a ResourceUsageUpdater. Completion and
 * errors are ignored, so the labels keep their last values.
 */
package com.altanex.droidbox.app;

import java.util.Map;

import me.legrange.mikrotik.MikrotikApiException;
import me.legrange.mikrotik.ResultListener;

class ResourceMonitorListener implements ResultListener
    {
        final MainActivity activity;

        ResourceMonitorListener( final MainActivity activity )
        {
            this.activity = activity;
        }

        @Override
        public void receive( final Map< String, String > map ) {
            final String cpuUsed = map.get("cpu-used");
            final String freeMemory = map.get("free-memory");
            activity.runOnUiThread(new ResourceUsageUpdater(this, cpuUsed, freeMemory));
        }

        @Override
        public void completed()
        {
        }

        @Override
        public void error( final MikrotikApiException e )
        {
        }
    }
