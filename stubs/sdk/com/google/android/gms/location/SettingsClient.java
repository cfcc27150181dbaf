// Stand-in for the Play services settings client (the device): the check passes while the device's location is on,
// else it fails with a resolution that opens the location settings.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        if (((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isLocationEnabled())
            return Tasks.forResult(new LocationSettingsResponse());
        PendingIntent settings = PendingIntent.getActivity(context, 0, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forException(new ResolvableApiException(new Status(6, "Location is off", settings)));
    }
}
