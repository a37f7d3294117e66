package com.obvomex.baselibrary.tagsCat;

/**
 * How the category screen lays out its tiles.
 */
public class AMSCategoryValue {
    private int uiType;
    private int uiLayout;
    private boolean hasBackground = true;
    private boolean showImage = true;
    private boolean showRefresh;
    private boolean inverted;
    private boolean textInSide;

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public int getUiLayout() {
        return uiLayout;
    }

    public void setUiLayout(int uiLayout) {
        this.uiLayout = uiLayout;
    }

    public boolean getHasBackground() {
        return hasBackground;
    }

    public void setHasBackground(boolean hasBackground) {
        this.hasBackground = hasBackground;
    }

    public boolean getShowImage() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public boolean getShowRefresh() {
        return showRefresh;
    }

    public void setShowRefresh(boolean showRefresh) {
        this.showRefresh = showRefresh;
    }

    public boolean getInverted() {
        return inverted;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public boolean getTextInSide() {
        return textInSide;
    }

    public void setTextInSide(boolean textInSide) {
        this.textInSide = textInSide;
    }
}
