/*
 * An immutable latitude and longitude pair, wrapped in a nested Location that the constructor
 * builds, so getLocation returns the same object every time.
 */
package com.draralio.sdk.common.entity;

/**
 * Where the device is; the location is never null (0, 0 when unknown).
 */
public class LocationInfo {
    private final Location location;

    public LocationInfo(double lat, double lng) {
        location = new Location(lat, lng);
    }

    public Location getLocation() {
        return location;
    }

    public static class Location {
        private final double lat;
        private final double lng;

        /**
         * Package-private, so code outside this package gets a Location only through a
         * LocationInfo.
         */
        Location(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
