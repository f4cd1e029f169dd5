package app.core.model;

/**
 * A text pattern: the drawable that fills the text.
 */
public class PatternItem {
    /**
     * A drawable resource id, decoded and tiled over the glyphs.
     */
    public int resourceId;

    public PatternItem(int resourceId) {
        this.resourceId = resourceId;
    }
}
