// Stand-in for the tap-target tour library: only the members this app calls. Not the published library.
package com.getkeepsafe.taptargetview;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;

/** One step of a tour: a title and a description, plus the styling the callers set. */
public class TapTarget {
    final CharSequence title;
    final CharSequence description;
    int id = -1;
    boolean cancelable = true;
    boolean transparentTarget;
    boolean tintTarget = true;
    boolean drawShadow;
    Drawable icon;
    // Colour resource ids; 0 means "use the default".
    int dimColorRes, outerCircleColorRes, targetCircleColorRes, textColorRes, titleTextColorRes;

    protected TapTarget(CharSequence title, CharSequence description) {
        this.title = title;
        this.description = description;
    }

    public static TapTarget forView(View view, CharSequence title) {
        return forView(view, title, null);
    }

    /**
     * The view is ignored here, so no target holds a position. In the library, the target is drawn
     * over that view's bounds.
     */
    public static TapTarget forView(View view, CharSequence title, CharSequence description) {
        return new TapTarget(title, description);
    }

    /**
     * The bounds are ignored as well, whereas the library places the target at that rectangle.
     */
    public static TapTarget forBounds(Rect bounds, CharSequence title, CharSequence description) {
        return new TapTarget(title, description);
    }

    public static TapTarget forToolbarNavigationIcon(Toolbar toolbar, CharSequence title) {
        return forToolbarNavigationIcon(toolbar, title, null);
    }

    public static TapTarget forToolbarNavigationIcon(Toolbar toolbar, CharSequence title, CharSequence description) {
        if (toolbar.getNavigationIcon() == null) {
            throw new IllegalStateException("Toolbar has no navigation icon");
        }
        return new TapTarget(title, description);
    }

    public static TapTarget forToolbarMenuItem(Toolbar toolbar, int menuItemId, CharSequence title, CharSequence description) {
        View view = toolbar.findViewById(menuItemId);
        if (view == null) {
            throw new IllegalArgumentException("Given menu item id is not in the toolbar");
        }
        return forView(view, title, description);
    }

    public TapTarget id(int id) { this.id = id; return this; }

    public int id() { return id; }

    public TapTarget cancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

    public TapTarget transparentTarget(boolean transparent) { this.transparentTarget = transparent; return this; }

    public TapTarget tintTarget(boolean tint) { this.tintTarget = tint; return this; }

    public TapTarget drawShadow(boolean draw) { this.drawShadow = draw; return this; }

    public TapTarget icon(Drawable icon) { this.icon = icon; return this; }

    public TapTarget dimColor(int colorRes) { this.dimColorRes = colorRes; return this; }

    public TapTarget outerCircleColor(int colorRes) { this.outerCircleColorRes = colorRes; return this; }

    public TapTarget targetCircleColor(int colorRes) { this.targetCircleColorRes = colorRes; return this; }

    public TapTarget textColor(int colorRes) { this.textColorRes = colorRes; return this; }

    public TapTarget titleTextColor(int colorRes) { this.titleTextColorRes = colorRes; return this; }
}
