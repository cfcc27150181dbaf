// Stand-in for the Play services settings client (the device): the device's settings always satisfy the request.
package com.google.android.gms.location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return Tasks.forResult(new LocationSettingsResponse());
    }
}
