// Stand-in for the Play services location settings response (the device): a passed settings check.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
}
