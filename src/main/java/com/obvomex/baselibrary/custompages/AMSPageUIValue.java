/*
 * Styling passed to AMSPageListComposeView.createPagePagingList, with any colour left null falling
 * back to a theme value.
 */
package com.obvomex.baselibrary.custompages;

import com.obvomex.baselibrary.model.AMSColorItem;
import com.obvomex.baselibrary.model.AMSColorModel;

/**
 * Colours and layout ("1" or "2") of the page list.
 */
public class AMSPageUIValue {
    /**
     * Null gives rows no tile background.
     */
    private AMSColorModel tileBackColor;
    private AMSColorModel backgroundColor;
    /**
     * Null uses the theme's primary colour for row text.
     */
    private AMSColorItem textColor;
    /**
     * Defaults to "1", so an unstyled value gives one column. Any value other than "2" also gives
     * one column.
     */
    private String uiLayout = "1";

    public AMSColorModel getTileBackColor() {
        return tileBackColor;
    }

    public void setTileBackColor(AMSColorModel tileBackColor) {
        this.tileBackColor = tileBackColor;
    }

    public AMSColorModel getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(AMSColorModel backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public AMSColorItem getTextColor() {
        return textColor;
    }

    public void setTextColor(AMSColorItem textColor) {
        this.textColor = textColor;
    }

    public String getUiLayout() {
        return uiLayout;
    }

    public void setUiLayout(String uiLayout) {
        this.uiLayout = uiLayout;
    }
}
