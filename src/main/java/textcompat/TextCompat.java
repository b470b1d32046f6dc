/*
 * Static helpers that call platform text APIs directly. applyBuilder builds PrecomputedText
 * parameters and discards the result, and markAsHeading flags a view as an accessibility heading.
 */
package textcompat;

import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.View;

public abstract class TextCompat {
    public static PrecomputedText.Params.Builder createBuilder(final TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static void applyBuilder(PrecomputedText.Params.Builder builder) {
        builder.build();
    }

    public static void markAsHeading(final View v) {
        v.setAccessibilityHeading(true);
    }
}
