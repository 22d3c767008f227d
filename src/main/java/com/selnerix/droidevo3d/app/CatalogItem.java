package com.selnerix.droidevo3d.app;

/**
 * Mutable entry describing one item of the model catalog. Every field is public and is read
 * directly by the catalog and its adapter.
 */
public final class CatalogItem {
    public boolean generated;
    public String cacheFileName;
    public boolean textured;
    public String text;
    public int source;
    public int iconResId;
    public String objAsset;
    public int textResId;
    public boolean cacheable;
    public boolean flipped;
    public String mtlAsset;
    
    /**
     * Defaults: textured, not generated, no objAsset or mtlAsset, file name "noname.b3d".
     */
    public CatalogItem(final int pSource, final boolean pflipped, final int piconResId, final int ptextResId, final String ptext) {
        // Every constructor first writes these same defaults, then its arguments, so a later
        // assignment to a field overrides the earlier one.
        this.generated = false;
        this.textured = true;
        this.cacheable = false;
        this.objAsset = null;
        this.mtlAsset = null;
        // Items built without a file name all share this cache file name.
        this.cacheFileName = "noname.b3d";
        this.source = pSource;
        this.flipped = pflipped;
        this.iconResId = piconResId;
        this.text = ptext;
        this.textResId = ptextResId;
    }
    
    /**
     * Same as the first constructor, except that textured comes from the argument.
     */
    public CatalogItem(final int pSource, final boolean pflipped, final int piconResId, final int ptextResId, final String ptext, final boolean textured) {
        this.generated = false;
        this.textured = true;
        this.cacheable = false;
        this.objAsset = null;
        this.mtlAsset = null;
        this.cacheFileName = "noname.b3d";
        this.source = pSource;
        this.flipped = pflipped;
        this.iconResId = piconResId;
        this.text = ptext;
        this.generated = false;
        // Assigned after the default true, so the argument decides; generated is written twice and
        // ends false.
        this.textured = textured;
        this.textResId = ptextResId;
    }
    
    /**
     * Full form. It sets every field from the arguments and cacheable is always false.
     */
    public CatalogItem(final int pSource, final boolean pflipped, final int piconResId, final int ptextResId, final String ptext, final boolean pgenerated, final boolean ptextured, final String pobjAsset, final String pmtlAsset, final String pcacheFileName) {
        this.generated = false;
        this.textured = true;
        this.cacheable = false;
        this.objAsset = null;
        this.mtlAsset = null;
        this.cacheFileName = "noname.b3d";
        this.source = pSource;
        this.flipped = pflipped;
        this.iconResId = piconResId;
        this.text = ptext;
        this.generated = pgenerated;
        this.textured = ptextured;
        this.objAsset = pobjAsset;
        this.mtlAsset = pmtlAsset;
        // cacheable is false after every constructor; only a direct write to the public field sets
        // it.
        this.cacheable = false;
        this.cacheFileName = pcacheFileName;
        this.textResId = ptextResId;
    }
    
    /**
     * The byte argument is never read. This overload only exists to mark the item as generated.
     */
    public CatalogItem(final int pSource, final boolean pflipped, final int piconResId, final int ptextResId, final String ptext, final byte b) {
        this.generated = false;
        this.textured = true;
        this.cacheable = false;
        this.objAsset = null;
        this.mtlAsset = null;
        this.cacheFileName = "noname.b3d";
        this.source = pSource;
        this.flipped = pflipped;
        this.iconResId = piconResId;
        this.text = ptext;
        // Only this constructor sets generated to true; textured keeps its default true and both
        // assets stay null.
        this.generated = true;
        this.textResId = ptextResId;
    }
}
