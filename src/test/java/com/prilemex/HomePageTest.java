/*
 * Checks HomePage under Robolectric: each listed button must start its matching screen, read from
 * the intents the activity's shadow records, and a simulated GPS location must end up in
 * LocationPrefs once fine-location permission is granted.
 */
package com.prilemex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.norvalia.AppConfig.LocationPrefs;
import com.solritra.TPDMR.TPMTSend;
import com.solritra.dmrcmnmoneytransfer.DMRCMNBMTSend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Test
    public void eachButtonOpensItsScreen() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // Buttons and screens pair by index, so both arrays must keep the same length and order.
        int[] buttons = {R.id.home_topup, R.id.home_tp_transfer, R.id.home_dmr_transfer};
        Class<?>[] screens = {TopupRequest.class, TPMTSend.class, DMRCMNBMTSend.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the one
            // its own click started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void launcherStoresTheLocationFix() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(HomePage.class).setup();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        fix.setAccuracy(5f);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idling runs the posted location delivery, so the values are stored before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The values are joined with |, and the 5f accuracy reads back as 5.0.
        assertEquals("18.52|73.85|5.0", LocationPrefs.getLatitude() + "|" + LocationPrefs.getLongitude() + "|" + LocationPrefs.getGac());
    }
}
