package app.ui.typeface;

// Decompiled Material internals (com.google.android.material.resources.TextAppearance): they need non-public
// ResourcesCompat/TypefaceUtils members, and nothing uses them, so they stay out of the build.
/*
import app.font.AppHelper;
import app.holiday.FontLoader;
import app.util.AppUtils;
import app.format.FormatUtils;
import app.res.TextAppearanceAttrs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Holds values read from a text appearance style resource and applies them to a TextPaint, loading
 * the font resource when one is set.
 */
/*
public final class TextAppearance {

    public final int textStyle;
    /**
     * fontFamily
     */
/*
    public final int fontFamily;

    /**
     * Font resource id.
     */
/*
    public final int fontId;

    public final String fontFamilyName;
    /**
     * shadowColor
     */
/*
    public final ColorStateList shadowColor;
    /**
     * shadowDx
     */
/*
    public final float shadowDx;
    /**
     * shadowDy
     */
/*
    public final float shadowDy;
    /**
     * shadowRadius
     */
/*
    public final float shadowRadius;

    public final boolean hasLetterSpacing;
    public final float letterSpacing;

    /**
     * Whether the font has finished loading.
     */
/*
    public boolean fontLoaded = false;
    public Typeface resolvedTypeface;

    /**
     * fontSize
     */
/*
    public float textSize;
    /**
     * textColor
     */
/*
    public ColorStateList textColor;

    public TextAppearance(Context context, int resId) {
        // Each TypedArray is recycled as soon as it has been read, and the fields are fixed from
        // then on.
        TypedArray a = context.obtainStyledAttributes(resId, TextAppearanceAttrs.TEXT_APPEARANCE_ATTRS);
        textSize = a.getDimension(0, 0);
        textColor = AppUtils.resolveColorStateListFromArray(context, a, 3);
        AppUtils.resolveColorStateListFromArray(context, a, 4);
        AppUtils.resolveColorStateListFromArray(context, a, 5);
        textStyle = a.getInt(2, 0);
        fontFamily = a.getInt(1, 1);
        // Index 12 takes priority over 10 when both are present. fontId is 0 when neither names a
        // font resource.
        int fontFamilyIndex = a.hasValue(12)
                ? 12 : 10;
        fontId = a.getResourceId(fontFamilyIndex, 0);
        fontFamilyName = a.getString(fontFamilyIndex);
        a.getBoolean(14, false);
        shadowColor = AppUtils.resolveColorStateListFromArray(context, a, 6);
        shadowDx = a.getFloat(7, 0);
        shadowDy = a.getFloat(8, 0);
        shadowRadius = a.getFloat(9, 0);
        a.recycle();
        TypedArray a2 = context.obtainStyledAttributes(resId, TextAppearanceAttrs.TEXT_APPEARANCE_EXTRA_ATTRS);
        // letterSpacing is applied only when the style sets it, so an unset value never overrides
        // the paint with 0.
        hasLetterSpacing = a2.hasValue(0);
        letterSpacing = a2.getFloat(0, 0);
        a2.recycle();
    }

    /**
     * Falls back in order: the family name, then the fontFamily enum (1 sans, 2 serif, 3
     * monospace, else default). textStyle is applied on top.
     */
/*
    public final void resolveTypeface() {
        if (resolvedTypeface == null) {
            if (fontFamilyName != null) {
                resolvedTypeface = Typeface.create(fontFamilyName, textStyle);
            }
        }
        if (resolvedTypeface == null) {
            switch (fontFamily) {
                case 1:
                    resolvedTypeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    resolvedTypeface = Typeface.SERIF;
                    break;
                case 3:
                    resolvedTypeface = Typeface.MONOSPACE;
                    break;
                default:
                    resolvedTypeface = Typeface.DEFAULT;
                    break;
            }
            resolvedTypeface = Typeface.create(resolvedTypeface, textStyle);
        }
    }

    /**
     * Synchronous load, done at most once per instance. It always ends with fontLoaded true, even
     * after a failure, so later calls return the cached value.
     */
/*
    public final Typeface loadFont(Context context) {
        if (fontLoaded) {
            return resolvedTypeface;
        }
        if (!context.isRestricted()) {
            try {
                resolvedTypeface = FontLoader.loadResource(context, fontId);
                if (resolvedTypeface != null) {
                    resolvedTypeface = Typeface.create(resolvedTypeface, textStyle);
                }
            } catch (Exception e) {
                // Falls back to the family typeface below.
            }
        }

        resolveTypeface();

        fontLoaded = true;
        return resolvedTypeface;
    }

    /**
     * Delivers exactly one callback: onFontLoaded immediately when the result is already known,
     * otherwise through ResourceFontCallback or onFailed.
     */
/*
    public final void loadFontAsync(final Context context, final AppHelper callback) {
        if (hasFontResource(context)) {
            loadFont(context);
        } else {
            resolveTypeface();
        }

        if (fontId == 0) {
            // No font resource to request, the resolved typeface is final.
            fontLoaded = true;
        }

        // Return early if we're synchronously loaded, either previously or above.
        if (fontLoaded) {
            callback.onFontLoaded(resolvedTypeface, true);
            return;
        }

        try {
            ResourceFontCallback wrappedCallback = new ResourceFontCallback(this, callback);
            if (context.isRestricted()) {
                // A restricted context cannot load resources, so failure is reported without a
                // request.
                wrappedCallback.deliverFailure(-4);
                return;
            }
            FontLoader.requestFont(context, fontId, new TypedValue(), 0, wrappedCallback, false, false);
        } catch (Resources.NotFoundException e) {
            fontLoaded = true;
            callback.onFailed(1);
        } catch (Exception e) {
            fontLoaded = true;
            callback.onFailed(-3);
        }
    }

    /**
     * True only when the font resource returns a typeface synchronously. The null callback means
     * no asynchronous request is queued.
     */
/*
    public final boolean hasFontResource(Context context) {
        Typeface typeface = null;
        if (fontId != 0 && !context.isRestricted()) {
            typeface = FontLoader.requestFont(context, fontId, new TypedValue(), 0, null, false, true);
        }
        return typeface != null;
    }

    /**
     * Updates text paint object.
     */
/*
    public final void applyToPaint(Context context, TextPaint textPaint, AppHelper callback) {
        applyFontOrLoad(context, textPaint, callback);

        ColorStateList textColor = this.textColor;
        // A missing text color falls back to black. The shadow color is 0 when no shadowColor is
        // set.
        textPaint.setColor(
                textColor != null ? textColor.getColorForState(
                        textPaint.drawableState, textColor.getDefaultColor()
                ) : Color.BLACK);

        int shadowColorValue = 0;
        ColorStateList shadowColor = this.shadowColor;
        if (shadowColor != null) {
            shadowColorValue = shadowColor.getColorForState(textPaint.drawableState, shadowColor.getDefaultColor());
        }
        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColorValue);
    }

    /**
     * Loads font
     */
/*
    public final void applyFontOrLoad(final Context context, final TextPaint textPaint, final AppHelper callback) {
        if (hasFontResource(context)) {
            applyTypeface(context, textPaint, loadFont(context));
        } else {
            resolveTypeface();
            applyTypeface(context, textPaint, resolvedTypeface);
            loadFontAsync(context, new PaintFontCallback(this, context, textPaint, callback));
        }
    }

    public final void applyTypeface(Context context, TextPaint textPaint, Typeface typeface) {
        // A null result from adjustForConfiguration keeps the given typeface.
        Typeface adjustedForConfig = FormatUtils.adjustForConfiguration(context.getResources().getConfiguration(), typeface);
        if (adjustedForConfig != null) {
            typeface = adjustedForConfig;
        }
        textPaint.setTypeface(typeface);
        // Style bits the typeface lacks are simulated. For example, textStyle BOLD|ITALIC (3) with
        // a BOLD (1) typeface gives fake = 2, so only the skew is applied.
        int fake = textStyle & ~typeface.getStyle();
        textPaint.setFakeBoldText((fake & Typeface.BOLD) != 0);
        textPaint.setTextSkewX((fake & Typeface.ITALIC) != 0 ? -0.25f : 0);
        textPaint.setTextSize(textSize);
        if (hasLetterSpacing) {
            textPaint.setLetterSpacing(letterSpacing);
        }
    }
}
*/
