/*
 * Receives the results of the beneficiary adapter: a row tap, a loaded list with its message, and
 * the list after a delete.
 */
package com.solritra.TPDMR.listener;

import com.solritra.TPDMR.model.Beneficiary;

import java.util.ArrayList;

public interface BeneficiaryView {

    void onBeneficiarySelected(int position);

    void onBeneficiariesLoaded(ArrayList<Beneficiary> beneficiaries, String message);

    void onBeneficiaryDeleted(ArrayList<Beneficiary> beneficiaries);
}
