/*
 * Holds the settings that AMSFloatingView draws. An empty imageUrl makes the view fall back to its
 * default drawable, and the icon is tinted with imageIconColor only when flatIcon is set.
 */
package com.obvomex.baselibrary.floatingIcon;

import com.obvomex.baselibrary.model.AMSColorItem;
import com.obvomex.baselibrary.model.AMSColorModel;

/**
 * The floating button: its icon, the icon's colour and the button's background.
 */
public class AMSFloatingModel {
    private String imageUrl = "";
    /**
     * Starts as a fresh AMSColorModel, so the view can read a background even when no setter ran;
     * imageIconColor, by contrast, stays null until it is set.
     */
    private AMSColorModel viewBackgroundColor = new AMSColorModel();
    private AMSColorItem imageIconColor;
    private boolean flatIcon;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public AMSColorModel getViewBackgroundColor() {
        return viewBackgroundColor;
    }

    public void setViewBackgroundColor(AMSColorModel viewBackgroundColor) {
        this.viewBackgroundColor = viewBackgroundColor;
    }

    public AMSColorItem getImageIconColor() {
        return imageIconColor;
    }

    public void setImageIconColor(AMSColorItem imageIconColor) {
        this.imageIconColor = imageIconColor;
    }

    public boolean getFlatIcon() {
        return flatIcon;
    }

    public void setFlatIcon(boolean flatIcon) {
        this.flatIcon = flatIcon;
    }
}
