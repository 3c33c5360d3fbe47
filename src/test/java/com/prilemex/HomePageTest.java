package com.prilemex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.solritra.TPDMR.TPMTSend;
import com.solritra.dmrcmnmoneytransfer.DMRCMNBMTSend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Test
    public void eachButtonOpensItsScreen() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        int[] buttons = {R.id.home_topup, R.id.home_tp_transfer, R.id.home_dmr_transfer};
        Class<?>[] screens = {TopupRequest.class, TPMTSend.class, DMRCMNBMTSend.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
