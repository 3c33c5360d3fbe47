// Stand-in for the dialog library's builder (shrunk name c.c.a.a.a): title, message, coloured circle,
// tinted icon and cancelable; n() shows an androidx AlertDialog whose buttons run their closures and close it.
package c.c.a.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

public abstract class a_2<T extends a_2<T>> {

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
    c.c.a.a.k.a_2 onOk;
    String noText;
    int noBackground;
    int noTextColour;
    c.c.a.a.k.a_2 onNo;

    public a_2(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T m(String title) {
        this.title = title;
        return self();
    }

    public T k(String message) {
        this.message = message;
        return self();
    }

    public T h(int colourRes) {
        this.circleColour = colourRes;
        return self();
    }

    public T j(int drawableRes, int tintColourRes) {
        this.icon = drawableRes;
        this.iconTint = tintColourRes;
        return self();
    }

    public T g(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    public void n() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(okText, (dialog, which) -> {
                    if (onOk != null) onOk.a();
                });
        if (noText != null) {
            builder.setNegativeButton(noText, (dialog, which) -> {
                if (onNo != null) onNo.a();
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
        else if (backgroundRes != 0) button.setTextColor(ContextCompat.getColor(context, f_2.white));
    }
}
