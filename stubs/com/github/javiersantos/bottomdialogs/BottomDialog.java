// Stand-in for the BottomDialogs library's BottomDialog and its Builder: a Dialog at the
// bottom of the screen holding a title with icon, an optional content text and the caller's own view.
package com.github.javiersantos.bottomdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomDialog {

    private final Dialog dialog;

    private BottomDialog(Builder builder) {
        Context context = builder.context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setText(builder.title);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setCompoundDrawablePadding(padding / 2);
        titleView.setCompoundDrawablesWithIntrinsicBounds(builder.icon, 0, 0, 0);
        layout.addView(titleView);

        if (builder.content != null) {
            TextView contentView = new TextView(context);
            contentView.setText(builder.content);
            layout.addView(contentView);
        }

        if (builder.customView != null) {
            // The same view is reused for each new dialog: take it out of the old one first.
            if (builder.customView.getParent() != null) {
                ((ViewGroup) builder.customView.getParent()).removeView(builder.customView);
            }
            layout.addView(builder.customView);
        }

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(builder.cancelable);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * The BottomDialogs library's Builder also offers positive and negative buttons with click
     * callbacks, such as setPositiveText and onPositive. This stub has no buttons, so its dialog
     * holds only the title, the optional content and the caller's view.
     */
    public static class Builder {

        private final Context context;
        private String title;
        private int icon;
        private String content;
        private boolean cancelable = true;
        private View customView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(int iconRes) {
            this.icon = iconRes;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public BottomDialog build() {
            return new BottomDialog(this);
        }
    }
}
