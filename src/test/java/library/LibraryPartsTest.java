/*
 * Tests small library parts: TextLayoutParams equality by text attributes, SynchronizedPool
 * capacity and double-release checks, ThemeUtils theme-overlay wrapping, and the ordering of
 * StyleableAttrs tables. Each test builds its objects directly, with Robolectric supplying the
 * platform text, theme and attribute classes.
 */
package library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.view.ContextThemeWrapper;

import com.solbenix.livewallpaper.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pool.SynchronizedPool;
import textcompat.TextLayoutParams;
import themeutil.ThemeUtils;
import ui.attr.StyleableAttrs;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    /**
     * Builds params with the given text size and break strategy, left-to-right direction and a
     * final argument of 0.
     */
    private static TextLayoutParams params(float textSize, int breakStrategy) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        return new TextLayoutParams(paint, TextDirectionHeuristics.LTR, breakStrategy, 0);
    }

    @Test
    public void textLayoutParamsCompareAttributesNotPaints() {
        // Paints built separately still compare equal when size and strategy match, and either
        // difference makes them unequal.
        TextLayoutParams one = params(12f, 1);

        assertEquals(one, params(12f, 1));
        assertEquals(one.hashCode(), params(12f, 1).hashCode());
        assertNotEquals(one, params(14f, 1));
        assertNotEquals(one, params(12f, 2));
        assertTrue(one.toString().contains("textSize=12.0"));
        // Platform params built with the same values convert to an equal TextLayoutParams.
        PrecomputedText.Params platform = new PrecomputedText.Params.Builder(one.textPaint)
                .setBreakStrategy(1).setHyphenationFrequency(0).setTextDirection(TextDirectionHeuristics.LTR).build();
        assertEquals(one, new TextLayoutParams(platform));
    }

    @Test
    public void synchronizedPoolHoldsTwelveDistinctInstances() {
        SynchronizedPool pool = new SynchronizedPool();
        assertNull(pool.acquire());
        Object first = new Object();
        assertTrue(pool.release(first));
        // Releasing an object still in the pool throws instead of storing it twice.
        assertThrows(IllegalStateException.class, () -> pool.release(first));
        // This acquire empties the pool, so the loop fills it from zero: twelve releases succeed
        // and the thirteenth returns false.
        assertSame(first, pool.acquire());
        for (int i = 0; i < 12; i++) {
            assertTrue(pool.release(new Object()));
        }
        assertFalse(pool.release(new Object()));
    }

    private static boolean isLight(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true);
        // A nonzero isLightTheme value means the resolved theme is light.
        return value.data != 0;
    }

    @Test
    public void resolveThemeContextWrapsInTheOverlayOnce() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet overlay = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.themeOverlay, "@style/ThemeOverlay.AppCompat.Dark").build();

        // A themeOverlay attribute wraps the context in a ContextThemeWrapper carrying that style.
        Context wrapped = ThemeUtils.resolveThemeContext(context, overlay, 0, 0);
        assertEquals(R.style.ThemeOverlay_AppCompat_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        assertFalse(isLight(wrapped));
        // A context already wrapped in the same overlay comes back unchanged, so overlays do not
        // stack.
        assertSame(wrapped, ThemeUtils.resolveThemeContext(wrapped, overlay, 0, 0));
        // With no theme attributes the original context is returned as is.
        assertSame(context, ThemeUtils.resolveThemeContext(context, Robolectric.buildAttributeSet().build(), 0, 0));

        AttributeSet themed = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.themeOverlay, "@style/ThemeOverlay.AppCompat.Dark")
                .addAttribute(R.attr.theme, "@style/ThemeOverlay.AppCompat.Light").build();
        // When theme and themeOverlay are both given, the resulting context is light.
        assertTrue(isLight(ThemeUtils.resolveThemeContext(context, themed, 0, 0)));
    }

    @Test
    public void styleableTablesAreAscending() throws Exception {
        // Checks every public int[] table; strict rising order also rules out duplicate ids.
        for (Field field : StyleableAttrs.class.getFields()) {
            int[] table = (int[]) field.get(null);
            for (int i = 1; i < table.length; i++) {
                assertTrue(field.getName() + "[" + i + "]", table[i - 1] < table[i]);
            }
        }
    }
}
