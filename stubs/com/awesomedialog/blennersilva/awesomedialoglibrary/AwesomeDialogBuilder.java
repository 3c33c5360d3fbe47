// Stand-in for the AwesomeDialog library's builder: title, message, coloured circle,
// tinted icon and cancelable; show() shows an androidx AlertDialog whose buttons run their closures and close it.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public abstract class AwesomeDialogBuilder<T extends AwesomeDialogBuilder<T>> {

    private final Context context;
    private String title;
    private String message;
    private int circleColour;
    private int icon;
    private int iconTint;
    private boolean cancelable = true;

    String okText;
    int okBackground;
    int okTextColour;
    Closure onOk;
    String noText;
    int noBackground;
    int noTextColour;
    Closure onNo;

    public AwesomeDialogBuilder(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setTitle(String title) {
        this.title = title;
        return self();
    }

    public T setMessage(String message) {
        this.message = message;
        return self();
    }

    public T setColoredCircle(int colourRes) {
        this.circleColour = colourRes;
        return self();
    }

    public T setDialogIconAndColor(int drawableRes, int tintColourRes) {
        this.icon = drawableRes;
        this.iconTint = tintColourRes;
        return self();
    }

    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    /**
     * The AwesomeDialog library builds its dialog from its own layout, with the coloured circle
     * and the icon drawn as views above the title. This stub shows a plain androidx AlertDialog
     * instead and puts the circle-and-icon layers in the title's icon slot, so the message sits in
     * the AlertDialog's standard message view.
     */
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(okText, (dialog, which) -> {
                    if (onOk != null) onOk.exec();
                });
        if (noText != null) {
            builder.setNegativeButton(noText, (dialog, which) -> {
                if (onNo != null) onNo.exec();
            });
        }
        if (icon != 0) {
            Drawable drawable = ContextCompat.getDrawable(context, icon).mutate();
            drawable.setTint(ContextCompat.getColor(context, iconTint));
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(ContextCompat.getColor(context, circleColour));
            // the icon sits inside the circle with a margin, so the circle shows around it
            int size = drawable.getIntrinsicWidth();
            circle.setSize(2 * size, 2 * size);
            LayerDrawable layers = new LayerDrawable(new Drawable[]{circle, drawable});
            layers.setLayerInset(1, size / 2, size / 2, size / 2, size / 2);
            builder.setIcon(layers);
        }
        AlertDialog dialog = builder.show();
        colour(dialog.getButton(AlertDialog.BUTTON_POSITIVE), okBackground, okTextColour);
        colour(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), noBackground, noTextColour);
    }

    private void colour(Button button, int backgroundRes, int textColourRes) {
        if (backgroundRes != 0) button.setBackgroundColor(ContextCompat.getColor(context, backgroundRes));
        if (textColourRes != 0) button.setTextColor(ContextCompat.getColor(context, textColourRes));
        else if (backgroundRes != 0) button.setTextColor(ContextCompat.getColor(context, R.color.white));
    }
}
