// Stand-in for the Google sign-in button (com.google.android.gms:play-services-base), whose
// library comes with Google Play services sign-in that nothing here has. A frame holding one
// "Sign in" button, usable from a layout XML.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * A frame with one child Button labelled "Sign in"; a click on the child is a click on this view,
 * so the listener set on this view sees this view (and its id).
 */
public final class SignInButton extends FrameLayout {

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button button = new Button(context);
        button.setText("Sign in");
        button.setOnClickListener(v -> performClick());
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
