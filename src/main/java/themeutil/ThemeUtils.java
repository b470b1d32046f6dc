/*
 * Returns a context with a theme overlay when the styled attributes name one. When the overlay is
 * non-zero and the context is not already a ContextThemeWrapper on it, the context is wrapped in
 * the overlay. The wrapper then gets android:theme, or the second entry of themeAttrs, applied on
 * top. In every other case the original context comes back unchanged.
 */
package themeutil;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeUtils {

    public static final int[] themeAttrs = new int[] {
            android.R.attr.theme,
            2130969796
    };

    public static final int[] overlayAttrs = {2130969380};

    public static Context resolveThemeContext(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        // Only index 0 of overlayAttrs is read, and the TypedArray is recycled right after, before
        // any further attribute lookups.
        final TypedArray a = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        final int themeId = a.getResourceId(0, 0);
        a.recycle();
        // A context that already wraps the same theme is not wrapped a second time.
        final boolean sameTheme = context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == themeId;
        if (themeId != 0 && !sameTheme) {
            final ContextThemeWrapper resolveContext = new ContextThemeWrapper(context, themeId);
            final TypedArray ta = context.obtainStyledAttributes(attrs, themeAttrs);
            int targetThemeResId = ta.getResourceId(0, /* default */ 0);
            final int appThemeResourceId = ta.getResourceId(1, /* default */ 0);
            ta.recycle();
            // If android:theme is absent (0), the second attribute is used; if both are 0, the
            // wrapper keeps only the overlay.
            if (targetThemeResId == 0) {
                // Fall back to the second theme attribute
                targetThemeResId = appThemeResourceId;
            }
            if (targetThemeResId != 0) {
                // Passing true lets the applied style override values that the overlay theme
                // already set.
                resolveContext.getTheme().applyStyle(targetThemeResId, true);
            }
            return resolveContext;
        }
        return context;
    }
}
