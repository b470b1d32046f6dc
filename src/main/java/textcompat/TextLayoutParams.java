/*
 * Holds the paint, text direction, break strategy and hyphenation frequency for a text layout. It
 * can be created from separate values or copied from PrecomputedText.Params. Equality compares the
 * paint attribute by attribute rather than by identity, and hashCode uses a subset of the
 * attributes that equals compares, so equal objects hash alike.
 */
package textcompat;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams {
    public final TextPaint textPaint;
    public final TextDirectionHeuristic textDirection;
    public final int breakStrategy;
    public final int hyphenationFrequency;

    public TextLayoutParams(
            TextPaint textPaint,
            TextDirectionHeuristic textDirection,
            int breakStrategy,
            int hyphenationFrequency
    ) {
        // On Android Q and later the values are passed through a PrecomputedText.Params builder,
        // but the built result is not stored; the fields below are set the same way on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PrecomputedText.Params.Builder builder = TextCompat.createBuilder(textPaint);
            TextCompat.applyBuilder(
                builder
                        .setBreakStrategy(breakStrategy)
                        .setHyphenationFrequency(hyphenationFrequency)
                        .setTextDirection(textDirection)
            );
        }
        this.textPaint = textPaint;
        this.textDirection = textDirection;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    /**
     * Copies all four values from existing platform params.
     */
    public TextLayoutParams(final PrecomputedText.Params params) {
        this.textPaint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        else if (!(other instanceof TextLayoutParams)) {
            return false;
        }
        final TextLayoutParams o = (TextLayoutParams) other;
        // The cheap int comparisons run first; the attribute-by-attribute paint comparison runs
        // only if they match, and the text direction is compared by reference.
        return  breakStrategy == o.breakStrategy &&
                hyphenationFrequency == o.hyphenationFrequency &&
                paramsEquals(o) &&
                textDirection == o.textDirection;
    }

    @Override
    public final int hashCode() {
        // Font feature settings are compared in equals but left out here, which still gives equal
        // objects equal hashes.
        return Objects.hash(
                textPaint.getTextSize(),
                textPaint.getTextScaleX(),
                textPaint.getTextSkewX(),
                textPaint.getLetterSpacing(),
                textPaint.getFlags(),
                textPaint.getTextLocales(),
                textPaint.getTypeface(),
                textPaint.isElegantTextHeight(),
                textDirection,
                breakStrategy,
                hyphenationFrequency
        );
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("{");
        builder.append(     "textSize=" + textPaint.getTextSize());
        builder.append(  ", textScaleX=" + textPaint.getTextScaleX());
        builder.append(  ", textSkewX=" + textPaint.getTextSkewX());
        builder.append(  ", letterSpacing="
                + textPaint.getLetterSpacing());
        builder.append(  ", elegantTextHeight="
                + textPaint.isElegantTextHeight());
        builder.append(", textLocale=" + textPaint.getTextLocales());
        builder.append(  ", typeface=" + textPaint.getTypeface());
        // Font variation settings are included only on Android O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.append(  ", variationSettings="
                    + textPaint.getFontVariationSettings());
        }
        builder.append(", textDir=" + textDirection);
        builder.append(", breakStrategy=" + breakStrategy);
        builder.append(", hyphenationFrequency=" + hyphenationFrequency);
        builder.append("}");
        return builder.toString();
    }

    private boolean paramsEquals(final TextLayoutParams other) {
        final TextPaint one = this.textPaint;
        final TextPaint two = other.textPaint;
        // Two paints with text size 14f and scale 1f in both match here even if they are different
        // objects, as long as every other listed attribute also matches.
        return  one.getTextSize() == two.getTextSize() &&
                one.getTextScaleX() == two.getTextScaleX() &&
                one.getTextSkewX() == two.getTextSkewX() &&
                one.getLetterSpacing() == two.getLetterSpacing() &&
                TextUtils.equals(
                        one.getFontFeatureSettings(),
                        two.getFontFeatureSettings()
                ) &&
                one.getFlags() == two.getFlags() &&
                one.getTextLocales().equals(two.getTextLocales()) &&
                (one.getTypeface() == null ?
                    two.getTypeface() == null: one.getTypeface().equals(two.getTypeface()));
    }
}
