// Stand-in for the Play services location request (the device): priority and intervals of the updates.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    private int priority;
    private long interval;
    private long fastestInterval;

    /**
     * Every field starts at zero here, while Play services' create() defaults to balanced power
     * priority and a one-hour interval.
     */
    public static LocationRequest create() {
        return new LocationRequest();
    }

    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public long getInterval() { return interval; }
    public void setInterval(long interval) { this.interval = interval; }
    public long getFastestInterval() { return fastestInterval; }
    public void setFastestInterval(long fastestInterval) { this.fastestInterval = fastestInterval; }
}
