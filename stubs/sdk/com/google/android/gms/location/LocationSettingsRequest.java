// Stand-in for the Play services location settings request (the device): what the settings check is asked for.
package com.google.android.gms.location;

public final class LocationSettingsRequest {
    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
