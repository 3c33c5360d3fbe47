/*
 * Asks for fine location permission when it is missing, then requests a fix through LocationHelper
 * once permission is held and location services are on. Each fix passed to the callback overwrites
 * the Latitude, Longitude and Gac keys. The helper is stopped in onDestroy when one was created.
 */
package com.norvalia.location;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.norvalia.AppConfig.LocationPrefs;
import com.norvalia.BasePage;

import locationhelper.LocationCallback;
import locationhelper.LocationHelper;

/** Gets one location fix and stores latitude, longitude and accuracy in LocationPrefs. */
public class LocationActivity extends AppCompatActivity {

    private static final int LOCATION_REQUEST = 7;
    /**
     * Holds a single permission, matching the check of grantResults[0] alone.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};

    private LocationHelper locationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BasePage.hasPermissions(this, PERMISSIONS)) {
            requestFix();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS, LOCATION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or cancelled request, which gives empty grantResults, requests no fix, so
        // stored coordinates keep their previous values.
        if (requestCode == LOCATION_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestFix();
        }
    }

    private void requestFix() {
        locationHelper = new LocationHelper(this);
        // With location services off it returns without asking, so nothing is stored.
        if (!locationHelper.isLocationEnabled()) {
            return;
        }
        locationHelper.setPriority(1);
        locationHelper.getLocation(new LocationCallback() {
            @Override
            public void onLocationChanged(Location location) {
                // Stored as decimal strings, so a latitude of 12.5 becomes "12.5"; accuracy is
                // Location's estimated radius in metres.
                LocationPrefs.setLatitude(String.valueOf(location.getLatitude()));
                LocationPrefs.setLongitude(String.valueOf(location.getLongitude()));
                LocationPrefs.setGac(String.valueOf(location.getAccuracy()));
            }

            @Override
            public void onStatusChanged(String status) {
                Log.d("LocationActivity", status);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Null when permission was never granted, since only requestFix creates the helper.
        if (locationHelper != null) {
            locationHelper.stop();
        }
        super.onDestroy();
    }
}
