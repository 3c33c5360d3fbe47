package com.prilemex;

import android.content.Intent;
import android.os.Bundle;

import com.norvalia.location.LocationActivity;
import com.solritra.TPDMR.TPMTSend;
import com.solritra.dmrcmnmoneytransfer.DMRCMNBMTSend;

/** The launcher: one button for each screen of this part of the app; it takes the app's location fix. */
public class HomePage extends LocationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page);
        findViewById(R.id.home_topup).setOnClickListener(v -> startActivity(new Intent(this, TopupRequest.class)));
        findViewById(R.id.home_tp_transfer).setOnClickListener(v -> startActivity(new Intent(this, TPMTSend.class)));
        findViewById(R.id.home_dmr_transfer).setOnClickListener(v -> startActivity(new Intent(this, DMRCMNBMTSend.class)));
    }
}
