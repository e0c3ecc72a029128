package R1;

// Decompiled Material MaterialCheckBox (an older form of com.google.android.material.checkbox.MaterialCheckBox)
// under obfuscated library names; nothing uses it and the build has the real class, so it stays out of the build.
/*
import V.b_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import m.C_2;

/** A custom {@link C_2} that displays Material themed CheckBoxes. */
/*
public final class a_2 extends C_2 {
    /**
     * Each state set names both enabled and checked, so exactly one of the four matches any view
     * state and their order cannot change the chosen color.
     */
/*
    public static final int[][] j = new int[][] {
        new int[] {android.R.attr.state_enabled, android.R.attr.state_checked}, // checked
        new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked}, // unchecked
        new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked}, // disabled checked
        new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked} // disabled unchecked
    };

    public ColorStateList e;

    public boolean i;

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Built once and cached in e, so colors resolved on the first call are kept for the life of
     * the view.
     */
/*
    private ColorStateList getMaterialThemeColorsTintList() {
        if (e == null) {
            int[] colorList = new int[j.length];
            int colorControlNormal = d0.a_2.A(this, 2130968843);
            int controlActivated = d0.a_2.A(this, 2130968862);
            int colorOnSurface = d0.a_2.A(this, 2130968885);

            // State enabled and checked
            colorList[0] = d0.a_2.Q(colorOnSurface, colorControlNormal, 1.0f);
            // State enabled and unchecked
            colorList[1] = d0.a_2.Q(colorOnSurface, controlActivated, 0.54f);
            // State disabled and checked
            colorList[2] = d0.a_2.Q(colorOnSurface, controlActivated, 0.38f);
            // State disabled and unchecked
            colorList[3] = d0.a_2.Q(colorOnSurface, controlActivated, 0.38f);

            e = new ColorStateList(j, colorList);
        }
        return e;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies the tint only when i is set and b_2.a returns null for this view.
        if (i && b_2.a(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * The flag is stored first so onAttachedToWindow can reapply the tint later; false passes null
     * to b_2.c.
     */
/*
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.i = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            b_2.c(this, getMaterialThemeColorsTintList());
        } else {
            b_2.c(this, null);
        }
    }

}
*/
