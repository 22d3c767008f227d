package com.selnerix.droidevo3d.app;

/**
 * Mutable entry describing one menu or model item. Every field is public and is read directly by
 * the adapters.
 */
public final class MenuItem2 {
    public boolean embedded;
    public String fileName;
    public boolean enabled;
    public String text;
    public int type;
    public int iconResId;
    public String title;
    public int textResId;
    public boolean dirty;
    public boolean flipped;
    public String description;
    
    /**
     * Defaults: enabled, not embedded, no title or description, file name "noname.b3d".
     */
    public MenuItem2(final int pType, final boolean pflipped, final int piconResId, final int ptextResId, final String ptext) {
        this.embedded = false;
        this.enabled = true;
        this.dirty = false;
        this.title = null;
        this.description = null;
        this.fileName = "noname.b3d";
        this.type = pType;
        this.flipped = pflipped;
        this.iconResId = piconResId;
        this.text = ptext;
        this.textResId = ptextResId;
    }
    
    /**
     * Same as the first constructor, except that enabled comes from the argument.
     */
    public MenuItem2(final int pType, final boolean pflipped, final int piconResId, final int ptextResId, final String ptext, final boolean enable) {
        this.embedded = false;
        this.enabled = true;
        this.dirty = false;
        this.title = null;
        this.description = null;
        this.fileName = "noname.b3d";
        this.type = pType;
        this.flipped = pflipped;
        this.iconResId = piconResId;
        this.text = ptext;
        this.embedded = false;
        this.enabled = enable;
        this.textResId = ptextResId;
    }
    
    /**
     * Full form. It sets every field from the arguments and dirty is always false.
     */
    public MenuItem2(final int pType, final boolean pflipped, final int piconResId, final int ptextResId, final String ptext, final boolean pembedded, final boolean pEnable, final String ptitle, final String pdescription, final String pfileName) {
        this.embedded = false;
        this.enabled = true;
        this.dirty = false;
        this.title = null;
        this.description = null;
        this.fileName = "noname.b3d";
        this.type = pType;
        this.flipped = pflipped;
        this.iconResId = piconResId;
        this.text = ptext;
        this.embedded = pembedded;
        this.enabled = pEnable;
        this.title = ptitle;
        this.description = pdescription;
        this.dirty = false;
        this.fileName = pfileName;
        this.textResId = ptextResId;
    }
    
    /**
     * The byte argument is never read. This overload only exists to mark the item as embedded.
     */
    public MenuItem2(final int pType, final boolean pflipped, final int piconResId, final int ptextResId, final String ptext, final byte b) {
        this.embedded = false;
        this.enabled = true;
        this.dirty = false;
        this.title = null;
        this.description = null;
        this.fileName = "noname.b3d";
        this.type = pType;
        this.flipped = pflipped;
        this.iconResId = piconResId;
        this.text = ptext;
        this.embedded = true;
        this.textResId = ptextResId;
    }
}
