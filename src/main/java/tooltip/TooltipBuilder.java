package tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Builds a tip for an anchor view: a short text in a rounded dark box below the anchor
 * (gravity Gravity.BOTTOM, the default) or above it (Gravity.TOP). build() shows it.
 */
public final class TooltipBuilder {
    public final View anchor;
    public int textId;
    public int gravity = Gravity.BOTTOM;

    public TooltipBuilder(View anchor) {
        this.anchor = anchor;
    }

    public TooltipBuilder setText(int textId) {
        this.textId = textId;
        return this;
    }

    public TooltipBuilder setMessage(int textId) {
        return setText(textId);
    }

    /**
     * Shows the tip and returns it.
     */
    public Tooltip build() {
        if (anchor == null) {
            // The anchor (a menu item's view) is not on screen: there is nothing to point at.
            return new Tooltip(new PopupWindow());
        }
        Context context = anchor.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(context);
        text.setText(textId);
        text.setTextColor(Color.WHITE);
        int padding = (int) (12 * density);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        text.setMaxWidth((int) (280 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6323232);
        background.setCornerRadius(6 * density);
        text.setBackground(background);
        final PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        text.setOnClickListener(v -> popup.dismiss());
        if (anchor.getWindowToken() != null) {
            int yOffset = 0;
            if (gravity == Gravity.TOP) {
                text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                yOffset = -(anchor.getHeight() + text.getMeasuredHeight());
            }
            popup.showAsDropDown(anchor, 0, yOffset);
        }
        return new Tooltip(popup);
    }
}
