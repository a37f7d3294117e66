/*
 * Holds the bottom bar's look and the 'more' page's look in one class, filled by two builders.
 * Builder starts from setBottomMenuList and sets the tabs and bar colours; MoreBuilder starts from
 * moreBackgroundColor and sets the more-page fields. Each builder makes its own object, so a value
 * from Builder keeps every more-page field at its default, and one from MoreBuilder has an empty
 * tab list. The getters read either kind; enableHaptics alone is set directly on the value.
 */
package com.obvomex.baselibrary.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration of the bottom bar: its tabs and colours ({@link Builder}) and of the "more" page that
 * lists the tabs beyond the bar ({@link MoreBuilder}). Each builder starts with its first step.
 */
public class AMSBottomBarValue {

    /** Shape of the tiles on the "more" page when it shows a grid. */
    public enum TileShape {
        Square, RoundCornerSquare, Circle
    }

    /**
     * Starts as an empty list rather than null; Builder replaces it with its own copy.
     */
    private List<AMSBottomMenuList> bottomMenuList = new ArrayList<>();
    /**
     * The bar colours have no defaults and stay null unless Builder sets them.
     */
    private AMSColorItem textNormalColor;
    private AMSColorItem textSelectedColor;
    private AMSColorItem imageNormalColor;
    private AMSColorItem imageSelectedColor;
    private AMSColorItem borderColor;
    /**
     * Text and icon on the bar both default to false.
     */
    private boolean showText;
    private boolean showIcon;
    /**
     * The more-page fields can be set only through MoreBuilder. Its backgrounds (page, view, tile)
     * are AMSColorModel; borders, text and icons are AMSColorItem.
     */
    private AMSColorModel moreBackgroundColor;
    private AMSColorModel moreViewBackgroundColor;
    private AMSColorItem moreTextColor;
    private AMSColorItem moreIconColor;
    private AMSColorModel moreTileBackgroundColor;
    private AMSColorItem moreTileBorderColor;
    private boolean showGridInMore;
    private boolean moreShowIcon;
    private boolean moreShowText;
    /**
     * Three columns unless MoreBuilder sets another; no range is checked.
     */
    private int gridColumn = 3;
    /**
     * Rounded squares unless MoreBuilder sets another shape.
     */
    private TileShape tileShape = TileShape.RoundCornerSquare;
    /**
     * A single tab item, unlike the bar's list.
     */
    private AMSBottomMenuList moreBottomMenu;
    private AMSColorItem moreSelectedIconColor;
    private AMSColorItem moreSelectedTextColor;
    private AMSColorModel moreSelectedTileBackgroundColor;
    private AMSColorItem moreSelectedTileBorderColor;
    /**
     * Outside both builders; the public setter can change it on any built value.
     */
    private boolean enableHaptics;

    /**
     * Returns the held list itself, so changes through it alter this value.
     */
    public List<AMSBottomMenuList> getBottomMenuList() {
        return bottomMenuList;
    }

    public AMSColorItem getTextNormalColor() {
        return textNormalColor;
    }

    public AMSColorItem getTextSelectedColor() {
        return textSelectedColor;
    }

    public AMSColorItem getImageNormalColor() {
        return imageNormalColor;
    }

    public AMSColorItem getImageSelectedColor() {
        return imageSelectedColor;
    }

    public AMSColorItem getBorderColor() {
        return borderColor;
    }

    public boolean isShowText() {
        return showText;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public AMSColorModel getMoreBackgroundColor() {
        return moreBackgroundColor;
    }

    public AMSColorModel getMoreViewBackgroundColor() {
        return moreViewBackgroundColor;
    }

    public AMSColorItem getMoreTextColor() {
        return moreTextColor;
    }

    public AMSColorItem getMoreIconColor() {
        return moreIconColor;
    }

    public AMSColorModel getMoreTileBackgroundColor() {
        return moreTileBackgroundColor;
    }

    public AMSColorItem getMoreTileBorderColor() {
        return moreTileBorderColor;
    }

    public boolean isShowGridInMore() {
        return showGridInMore;
    }

    public boolean isMoreShowIcon() {
        return moreShowIcon;
    }

    public boolean isMoreShowText() {
        return moreShowText;
    }

    public int getGridColumn() {
        return gridColumn;
    }

    public TileShape getTileShape() {
        return tileShape;
    }

    public AMSBottomMenuList getMoreBottomMenu() {
        return moreBottomMenu;
    }

    public AMSColorItem getMoreSelectedIconColor() {
        return moreSelectedIconColor;
    }

    public AMSColorItem getMoreSelectedTextColor() {
        return moreSelectedTextColor;
    }

    public AMSColorModel getMoreSelectedTileBackgroundColor() {
        return moreSelectedTileBackgroundColor;
    }

    public AMSColorItem getMoreSelectedTileBorderColor() {
        return moreSelectedTileBorderColor;
    }

    /**
     * False unless the setter is called.
     */
    public boolean isEnableHaptics() {
        return enableHaptics;
    }

    public void setEnableHaptics(boolean enableHaptics) {
        this.enableHaptics = enableHaptics;
    }

    /**
     * The private constructor makes setBottomMenuList the only way in.
     */
    public static final class Builder {
        private final AMSBottomBarValue value = new AMSBottomBarValue();

        private Builder() {
        }

        public static Builder setBottomMenuList(List<AMSBottomMenuList> bottomMenuList) {
            Builder builder = new Builder();
            // Copying keeps later changes to the caller's list out of the bar, though the tab
            // objects are shared. A null list throws NullPointerException from the ArrayList
            // constructor.
            builder.value.bottomMenuList = new ArrayList<>(bottomMenuList);
            return builder;
        }

        /**
         * Each setter stores its argument as given, null included, and returns the same builder so
         * calls chain.
         */
        public Builder setTextNormalColor(AMSColorItem textNormalColor) {
            value.textNormalColor = textNormalColor;
            return this;
        }

        public Builder setTextSelectedColor(AMSColorItem textSelectedColor) {
            value.textSelectedColor = textSelectedColor;
            return this;
        }

        public Builder setImageNormalColor(AMSColorItem imageNormalColor) {
            value.imageNormalColor = imageNormalColor;
            return this;
        }

        public Builder setImageSelectedColor(AMSColorItem imageSelectedColor) {
            value.imageSelectedColor = imageSelectedColor;
            return this;
        }

        public Builder setBorderColor(AMSColorItem borderColor) {
            value.borderColor = borderColor;
            return this;
        }

        public Builder setShowText(boolean showText) {
            value.showText = showText;
            return this;
        }

        /**
         * Sets showIcon, which isShowIcon reads.
         */
        public Builder setShowIcon_2(boolean showIcon) {
            value.showIcon = showIcon;
            return this;
        }

        /**
         * Returns the same object every time, so a setter called after build still changes a value
         * already handed out.
         */
        public AMSBottomBarValue build() {
            return value;
        }
    }

    /**
     * Its private constructor makes moreBackgroundColor the only way in.
     */
    public static final class MoreBuilder {
        private final AMSBottomBarValue value = new AMSBottomBarValue();

        private MoreBuilder() {
        }

        public static MoreBuilder moreBackgroundColor(AMSColorModel moreBackgroundColor) {
            MoreBuilder builder = new MoreBuilder();
            builder.value.moreBackgroundColor = moreBackgroundColor;
            return builder;
        }

        /**
         * Same chaining as Builder: the argument is stored as is and the builder returned.
         */
        public MoreBuilder moreViewBackgroundColor(AMSColorModel moreViewBackgroundColor) {
            value.moreViewBackgroundColor = moreViewBackgroundColor;
            return this;
        }

        public MoreBuilder moreTextColor(AMSColorItem moreTextColor) {
            value.moreTextColor = moreTextColor;
            return this;
        }

        public MoreBuilder moreIconColor(AMSColorItem moreIconColor) {
            value.moreIconColor = moreIconColor;
            return this;
        }

        public MoreBuilder moreTileBackgroundColor(AMSColorModel moreTileBackgroundColor) {
            value.moreTileBackgroundColor = moreTileBackgroundColor;
            return this;
        }

        public MoreBuilder moreTileBorderColor(AMSColorItem moreTileBorderColor) {
            value.moreTileBorderColor = moreTileBorderColor;
            return this;
        }

        /**
         * Despite its getter-like name, this sets the flag and returns the builder.
         */
        public MoreBuilder isShowGridInMore(boolean showGridInMore) {
            value.showGridInMore = showGridInMore;
            return this;
        }

        public MoreBuilder isMoreShowIcon(boolean moreShowIcon) {
            value.moreShowIcon = moreShowIcon;
            return this;
        }

        public MoreBuilder isMoreShowText(boolean moreShowText) {
            value.moreShowText = moreShowText;
            return this;
        }

        /**
         * Any int is stored, zero or negative included.
         */
        public MoreBuilder gridColumn(int gridColumn) {
            value.gridColumn = gridColumn;
            return this;
        }

        /**
         * A null argument replaces the rounded-square default with null.
         */
        public MoreBuilder tileShape(TileShape tileShape) {
            value.tileShape = tileShape;
            return this;
        }

        public MoreBuilder moreBottomMenu(AMSBottomMenuList moreBottomMenu) {
            value.moreBottomMenu = moreBottomMenu;
            return this;
        }

        /**
         * The selected colours start null like the others; nothing here falls back to the
         * unselected ones.
         */
        public MoreBuilder moreSelectedIconColor(AMSColorItem moreSelectedIconColor) {
            value.moreSelectedIconColor = moreSelectedIconColor;
            return this;
        }

        public MoreBuilder moreSelectedTextColor(AMSColorItem moreSelectedTextColor) {
            value.moreSelectedTextColor = moreSelectedTextColor;
            return this;
        }

        public MoreBuilder moreSelectedTileBackgroundColor(AMSColorModel moreSelectedTileBackgroundColor) {
            value.moreSelectedTileBackgroundColor = moreSelectedTileBackgroundColor;
            return this;
        }

        public MoreBuilder moreSelectedTileBorderColor(AMSColorItem moreSelectedTileBorderColor) {
            value.moreSelectedTileBorderColor = moreSelectedTileBorderColor;
            return this;
        }

        /**
         * Like Builder.build, returns one shared object on each call.
         */
        public AMSBottomBarValue build() {
            return value;
        }
    }
}
