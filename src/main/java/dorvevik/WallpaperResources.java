/*
 * Holds three parallel arrays of resource IDs, one entry per wallpaper. The same position in each
 * array refers to the same wallpaper: its raw video, thumbnail drawable and label string. The
 * position is the value stored as "SELECTED_WALLPAPER" and the list position used by
 * VideoPreviewListener. All three arrays have 14 entries, and they must stay the same length and
 * order.
 */
package dorvevik;

public abstract class WallpaperResources {
    // raw video resources of the wallpapers
    public static final Integer[] wallpaperIds = {
        2131820544,
        2131820550,
        2131820551,
        2131820552,
        2131820553,
        2131820554,
        2131820555,
        2131820556,
        2131820557,
        2131820545,
        2131820546,
        2131820547,
        2131820548,
        2131820549
    };

    /**
     * Drawable thumbnails, in the same order as wallpaperIds.
     */
    public static final Integer[] thumbnailIds = {
            2131230950,
            2131230956,
            2131230957,
            2131230958,
            2131230959,
            2131230960,
            2131230961,
            2131230962,
            2131230963,
            2131230951,
            2131230952,
            2131230953,
            2131230954,
            2131230955
    };

    /**
     * String labels, in the same order as wallpaperIds.
     */
    public static final Integer[] labelIds = {
            2131886274,
            2131886280,
            2131886281,
            2131886282,
            2131886283,
            2131886284,
            2131886285,
            2131886286,
            2131886287,
            2131886275,
            2131886276,
            2131886277,
            2131886278,
            2131886279
    };
}
