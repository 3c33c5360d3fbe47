/*
 * Holds and shows a sender's beneficiaries and talks to DMRService.asmx to list or delete them.
 * Data goes through two lists: the view fills items with setItems or clearItems, prepare copies
 * items into rows, and the RecyclerView shows only rows. After a successful reply, post passes the
 * parsed list to the view and then calls prepare and display. Whatever the view put into items
 * during that callback is therefore on screen once the callback returns.
 */
package com.solritra.TPDMR.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import com.norvalia.AppConfig.AppSettings;
import com.norvalia.BasePage;
import com.norvalia.MrXmlRequests;
import com.solritra.TPDMR.R;
import com.solritra.TPDMR.SenderSession;
import com.solritra.TPDMR.TPBasePage;
import com.solritra.TPDMR.listener.BeneficiaryView;
import com.solritra.TPDMR.model.Beneficiary;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Rows of the sender's beneficiaries. setItems / clearItems change the list, prepare takes it as
 * the rows to show and display redraws them. Refresh and delete ask the service and hand the new
 * list to the view, which sets it back here.
 */
public class BeneficiaryAdapter extends RecyclerView.Adapter<BeneficiaryAdapter.RowHolder> {

    private final BeneficiaryView view;
    /**
     * Staging list filled by the view; it is not shown until prepare copies it.
     */
    private final ArrayList<Beneficiary> items = new ArrayList<>();
    /**
     * The list the RecyclerView reads; it is replaced only by prepare, so getItemCount and
     * onBindViewHolder stay consistent between changes to items.
     */
    private ArrayList<Beneficiary> rows = new ArrayList<>();
    /**
     * Null until the adapter is attached to a RecyclerView; refresh depends on it, so it must not
     * run before attachment.
     */
    private Context context;

    public BeneficiaryAdapter(BeneficiaryView view) {
        this.view = view;
    }

    /**
     * Appends instead of replacing: to show a fresh list, call clearItems first, or the old
     * entries stay and appear twice after prepare.
     */
    public void setItems(ArrayList<Beneficiary> beneficiaries) {
        items.addAll(beneficiaries);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Takes a copy, so later changes to items do not alter what is on screen until the next
     * prepare and display.
     */
    public void prepare() {
        rows = new ArrayList<>(items);
    }

    public void display() {
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    // The list has no pages on the service: every refresh reloads it whole.
    public void refresh(int page) {
        // Sends the sender number saved in SenderSession; the view receives the parsed list and
        // STMSG. No progress dialog is opened here.
        String srv = MrXmlRequests.buildCompanyRequest("TPBL", new SenderSession(context).getString(SenderSession.KEY_SENDER, ""));
        post(context, srv, "TP_BeneficiaryList", mrresp -> view.onBeneficiariesLoaded(readList(mrresp), mrresp.getString("STMSG")));
    }

    /**
     * The progress dialog opened here is closed in post's callbacks, whatever the outcome.
     */
    private void delete(final Context ctx, Beneficiary beneficiary) {
        BasePage.showProgressDialog(ctx);
        String srv = MrXmlRequests.buildBeneficiaryRequest("TPDB", beneficiary.getBeneficiaryId(), new SenderSession(ctx).getString(SenderSession.KEY_SENDER, ""));
        post(ctx, srv, "TP_DeleteBeneficiary", mrresp -> view.onBeneficiaryDeleted(readList(mrresp)));
    }

    /**
     * Every request goes to DMRService.asmx. A non-zero STCODE shows STMSG and leaves items and
     * rows as they were. Status 0 runs answer and then redraws from items. An exception thrown by
     * answer, for example a missing JSON key, also ends in the common error dialog.
     */
    private void post(final Context ctx, String srv, String method, final Answer answer) {
        BasePage.postRequest(AppSettings.getServerUrl() + "DMRService.asmx", srv, method, new StringRequestListener() {
            @Override
            public void onError(ANError anError) {
                BasePage.closeProgressDialog();
                new TPBasePage().showError(ctx, ctx.getString(R.string.common_error));
            }

            @Override
            public void onResponse(String response) {
                BasePage.closeProgressDialog();
                try {
                    JSONObject mrresp = BasePage.readResponse(response);
                    if (mrresp.getInt("STCODE") != 0) {
                        new TPBasePage().showError(ctx, mrresp.getString("STMSG"));
                        return;
                    }
                    answer.onSuccess(mrresp);
                    prepare();
                    display();
                } catch (Exception e) {
                    e.printStackTrace();
                    new TPBasePage().showError(ctx, ctx.getString(R.string.common_error));
                }
            }
        });
    }

    /**
     * Turns each entry of BLIST into a Beneficiary, keeping the array order. An empty BLIST gives
     * an empty list, while a missing key or a VER that is not a number throws. The exception goes
     * to post's catch.
     */
    private static ArrayList<Beneficiary> readList(JSONObject mrresp) throws Exception {
        ArrayList<Beneficiary> list = new ArrayList<>();
        JSONArray blist = mrresp.getJSONArray("BLIST");
        for (int i = 0; i < blist.length(); i++) {
            JSONObject object_bene = blist.getJSONObject(i);
            Beneficiary beneficiary = new Beneficiary();
            beneficiary.setBeneficiaryId(object_bene.getString("BID"));
            beneficiary.setBankId(object_bene.getString("BKID"));
            beneficiary.setBankName(object_bene.getString("BNKNM"));
            beneficiary.setName(object_bene.getString("BNM"));
            beneficiary.setMobile(object_bene.getString("BMOB"));
            beneficiary.setIfsc(object_bene.getString("IFSC"));
            beneficiary.setAccountNo(object_bene.getString("ACNO"));
            beneficiary.setVerified(object_bene.getInt("VER"));
            beneficiary.setImpsVerified(object_bene.getString("IVER"));
            list.add(beneficiary);
        }
        return list;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.beneficiary_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        // Reads rows, not items, so rows that are bound always match the count from getItemCount.
        Beneficiary beneficiary = rows.get(position);
        holder.name.setText(beneficiary.getName());
        holder.bank.setText(beneficiary.getBankName());
        holder.account.setText(beneficiary.getAccountNo());
        holder.ifsc.setText(beneficiary.getIfsc());
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Allowed to throw, so JSON errors met while building the answer reach the catch block in
     * post.
     */
    private interface Answer {
        void onSuccess(JSONObject mrresp) throws Exception;
    }

    class RowHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView bank;
        final TextView account;
        final TextView ifsc;

        RowHolder(final View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.bene_name);
            bank = itemView.findViewById(R.id.bene_bank);
            account = itemView.findViewById(R.id.bene_account);
            ifsc = itemView.findViewById(R.id.bene_ifsc);
            Button deleteButton = itemView.findViewById(R.id.bene_delete);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position given is an index into rows, the list on screen.
                    view.onBeneficiarySelected(getAdapterPosition());
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the beneficiary shown in this row, using the context of the row's
                    // own view for the progress and error dialogs.
                    delete(itemView.getContext(), rows.get(getAdapterPosition()));
                }
            });
        }
    }
}
