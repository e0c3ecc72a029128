/*
 * Passes window insets to a DrawerLayout and consumes them. The drawer draws a top-inset
 * background only when there is an inset to fill or a background to draw.
 */
package app.drawer;

import android.view.View;
import android.view.WindowInsets;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        DrawerLayout drawerLayout = (DrawerLayout) view;
        int systemWindowInsetTop = windowInsets.getSystemWindowInsetTop();
        boolean z = false;
        // willNotDraw is true only with no top inset and no background. For example, a top inset
        // of 24 keeps drawing on.
        if (!(systemWindowInsetTop > 0)) {
            if (drawerLayout.getBackground() == null) {
                z = true;
            }
        }
        drawerLayout.setChildInsets(windowInsets, systemWindowInsetTop > 0);
        drawerLayout.setWillNotDraw(z);
        drawerLayout.requestLayout();
        // The consumed insets are returned, so child views do not receive them again.
        return windowInsets.consumeSystemWindowInsets();
    }
}
