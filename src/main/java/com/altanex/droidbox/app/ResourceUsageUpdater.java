/*
 * Writes one monitor result into MainActivity's CPU and free-memory labels on the UI thread; a
 * value missing from the result leaves its label's text as it was.
 */
package com.altanex.droidbox.app;

class ResourceUsageUpdater implements Runnable
    {
        final ResourceMonitorListener owner;
        final String                  cpuUsed;
        final String                  freeMemory;

        ResourceUsageUpdater( final ResourceMonitorListener owner, final String cpuUsed, final String freeMemory )
        {
            this.owner = owner;
            this.cpuUsed = cpuUsed;
            this.freeMemory = freeMemory;
        }

        @Override
        public void run()
        {
            if( this.cpuUsed != null )
            {
                // Example: cpu-used "7" gives the prefix string followed by "7%", and free-memory
                // "1024" gives the prefix followed by "1024KiB"; values are shown as received,
                // without conversion.
                this.owner.activity.cpuLabel.setText( this.owner.activity.getResources().getString( R.string.drawer_cpul_prefix ) + " " + this.cpuUsed + "%" );
            }
            if( this.freeMemory != null )
            {
                this.owner.activity.freeMemoryLabel.setText( this.owner.activity.getResources().getString( R.string.drawer_free_memory_prefix ) + " " + this.freeMemory + "KiB" );
            }
        }
    }
