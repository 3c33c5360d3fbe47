package com.solritra.TPDMR;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.AppConfig.AppSettings;

public class TPBasePage extends AppCompatActivity {

    // Both dialogs are built on the given context, so a bare TPBasePage can show them for a screen.
    public void showError(Context context, String message) {
        c.c.a.a.b_2 dialog = new c.c.a.a.b_2(context);
        dialog.m(AppSettings.getAppName());
        dialog.k(message);
        dialog.h(R.color.dialogErrorBackgroundColor);
        dialog.j(R.drawable.ic_dialog_error, R.color.white);
        dialog.g(false);
        dialog.q(context.getString(R.string.dialog_ok_button));
        dialog.p(R.color.dialogErrorBackgroundColor);
        dialog.r(() -> { });
        dialog.n();
    }

    public void showSuccess(Context context, String message) {
        c.c.a.a.d_2 dialog = new c.c.a.a.d_2(context);
        dialog.m(AppSettings.getAppName());
        dialog.k(message);
        dialog.h(R.color.dialogSuccessBackgroundColor);
        dialog.j(R.drawable.ic_success, R.color.white);
        dialog.g(false);
        dialog.s(context.getString(R.string.dialog_ok_button));
        dialog.u(R.color.dialogSuccessBackgroundColor);
        dialog.t(R.color.white);
        dialog.r(() -> { });
        dialog.n();
    }
}
