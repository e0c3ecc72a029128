package app.drawer;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.util.AppUtils;

import drag.DragHelper;

import runner.DelayedRunnable;

public final class DrawerDragCallback extends AppUtils {
    public DragHelper dragHelper;
    public final int edgeGravity;
    public final DrawerLayout drawerLayout;
    public final DelayedRunnable peekRunnable;

    public DrawerDragCallback(DrawerLayout drawerLayout, int edgeGravity) {
        super(0);
        this.drawerLayout = drawerLayout;
        this.peekRunnable = new DelayedRunnable(this, 11);
        this.edgeGravity = edgeGravity;
    }

    @Override
    public final boolean tryCaptureView(View view, int i) {
        // Capture is refused unless all three checks pass.
        return DrawerLayout.o(view) && this.drawerLayout.b(view, this.edgeGravity) && this.drawerLayout.i(view) == 0;
    }

    @Override
    public final int getViewPosition(View view) {
        return DrawerLayout.o(view) ? view.getWidth() : 0;
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int i) {
        // The allowed left edge is -width..0 here and layoutWidth-width..layoutWidth otherwise.
        // For example, width 300 in a 1080 layout gives 780..1080.
        if (this.drawerLayout.b(view, 3)) {
            return Math.max(-view.getWidth(), Math.min(i, 0));
        }
        int width = this.drawerLayout.getWidth();
        return Math.max(width - view.getWidth(), Math.min(i, width));
    }

    @Override
    public final int clampViewPositionVertical(View view, int i) {
        // Returning the current top keeps the view from moving vertically.
        return view.getTop();
    }

    @Override
    public final void onProgress(int i, int i2) {
        View view;
        DrawerLayout drawerLayout = this.drawerLayout;
        // Bit 0 of i picks gravity 3 (Gravity.LEFT) over 5 (Gravity.RIGHT). Capture happens only
        // when i(view) is 0.
        if ((i & 1) == 1) {
            view = drawerLayout.f(3);
        } else {
            view = drawerLayout.f(5);
        }
        if (view != null && drawerLayout.i(view) == 0) {
            this.dragHelper.captureChildView(view, i2);
        }
    }

    @Override
    public final void onStop() {
        DrawerLayout drawerLayout = this.drawerLayout;
        // peekRunnable runs 160 ms after this call.
        drawerLayout.postDelayed(this.peekRunnable, 160);
    }

    @Override
    public final void onChildAttached(View view, int i) {
        ((DrawerLayoutParams) view.getLayoutParams()).peeking = false;
        // Picks the opposite side: edge 3 gives 5, and any other edge gives 3.
        int i2 = 3;
        if (this.edgeGravity == 3) {
            i2 = 5;
        }
        DrawerLayout drawerLayout = this.drawerLayout;
        View f = drawerLayout.f(i2);
        if (f != null) {
            drawerLayout.c(f, true);
        }
    }

    @Override
    public final void setFocusIndex(int i) {
        View view = this.dragHelper.capturedView;
        this.drawerLayout.v(view, i);
    }

    @Override
    public final void onViewMoved(View view, int i, int i2) {
        int width = view.getWidth();
        DrawerLayout drawerLayout = this.drawerLayout;
        float f;
        // The fraction is (width + left) / width or (layoutWidth - left) / width. For example,
        // width 300 at left -150 gives 0.5.
        if (drawerLayout.b(view, 3)) {
            f = (float) (width + i);
        } else {
            f = (float) (drawerLayout.getWidth() - i);
        }
        float f2 = f / (float) width;
        drawerLayout.s(view, f2);
        int i3 = 0;
        // At fraction 0 the view becomes INVISIBLE (4); otherwise it is VISIBLE (0).
        if (f2 == 0.0f) {
            i3 = 4;
        }
        view.setVisibility(i3);
        drawerLayout.invalidate();
    }

    @Override
    public final void onViewReleased(View view, float xVel, float f2) {
        int[] iArr = DrawerLayout.G;
        float f = ((DrawerLayoutParams) view.getLayoutParams()).onScreen;
        int width = view.getWidth();
        DrawerLayout drawerLayout = this.drawerLayout;
        int i;
        // Velocity sign decides the target. Only at zero velocity does onScreen above 0.5 settle
        // fully on screen, at 0 or layoutWidth - width.
        if (drawerLayout.b(view, 3)) {
            i = !(xVel > 0.0f) && !(xVel == 0.0f && f > 0.5f) ? -width : 0;
        } else {
            int layoutWidth = drawerLayout.getWidth();
            i = xVel < 0.0f || xVel == 0.0f && f > 0.5f ? layoutWidth - width : layoutWidth;
        }
        this.dragHelper.settleCapturedViewAt(i, view.getTop());
        drawerLayout.invalidate();
    }
}
