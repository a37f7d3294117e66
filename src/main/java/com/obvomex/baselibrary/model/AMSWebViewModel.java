/*
 * Holds the settings of the web-view screen as a plain mutable bean: one private field per
 * setting, each with a matching getter and setter and no logic between them. The show/hide
 * switches and several other options are kept as Strings. The permission, title and cache switches
 * are booleans, and the four colours are AMSColorModel references. Every value starts at its Java
 * default (null, false or 0) except the title alignment, the progress flag and the cache unit.
 * Nothing is checked on the way in, so a getter returns exactly what its setter last received.
 */
package com.obvomex.baselibrary.model;

import com.obvomex.baselibrary.utils.AMSViewUtils;

/**
 * Configuration of the web-view screen: which parts of the site are shown or hidden, the title bar
 * look, the permissions the page may ask for and how long pages are cached.
 */
public class AMSWebViewModel {
    /** Unit of {@link #getNumberOfDaysCache()}. */
    public enum CacheDurationFormat {
        /**
         * The unit that the number of cached days is counted in, so a count of 2 with HOURS means
         * two hours and with WEEKS means two weeks.
         */
        HOURS, DAYS, WEEKS, MONTH
    }

    /**
     * These page-part switches are Strings, not booleans, and stay null until set, so readers must
     * handle null as well as whatever text the theme supplies.
     */
    private String homeHeader;
    private String showWebsiteHeader;
    private String showWebsiteFooter;
    private String showWebsiteSideBar;
    /**
     * Both element selectors are plain Strings stored as given, with no parsing or trimming here.
     */
    private String elementByClass;
    private String elementById;
    private String showDomain;
    private String showBackandForth;
    private String showOption;
    private String enablePinchToZoom;
    /**
     * Unlike the String switches above, swipe refresh is a primitive boolean, so it reads false
     * until set rather than null.
     */
    private boolean swipeRefresh;
    private String rememberCookies;
    private boolean newChange;
    /**
     * The five permission switches all default to false, so a page gets none of these until a
     * setter turns it on.
     */
    private boolean cameraEnable;
    private boolean contactEnable;
    private boolean microphoneEnable;
    private boolean photoEnable;
    private boolean videoEnable;
    /**
     * The website title and the custom title are separate switches, and both can be true at once.
     * Which one wins, if any, is decided by the reader of this model, not here.
     */
    private boolean showWebSiteTitle;
    private boolean showCustomTitle;
    private String customTitle;
    /**
     * An int that defaults to 0 when never set, and it is stored without a range check.
     */
    private int progressBarDuration;
    /**
     * Starts at START, so a model built without a setter call still has an alignment and never
     * null.
     */
    private AMSViewUtils.TitleTextAlign titleAlignment = AMSViewUtils.TitleTextAlign.START;
    /**
     * All four colour models are null until set, so code that reads them must handle a missing
     * colour.
     */
    private AMSColorModel backgroundColor;
    private AMSColorModel borderColor;
    private AMSColorModel iconColor;
    private AMSColorModel textColor;
    /**
     * The only boolean here that starts true, so the progress indicator is on unless it is turned
     * off.
     */
    private boolean showProgress = true;
    private String appendCodeVersion;
    /**
     * The CSS override comes as an int switch next to the String of CSS. The two are independent
     * fields, and setting one does not change the other.
     */
    private int overrideCSS;
    private String overrideStringCSS;
    /**
     * Both cache switches default to false, so no cache policy applies until one is set.
     */
    private boolean enableWebsiteCachePolicy;
    private boolean enableForcefulCacheWebpages;
    /**
     * The count is in the unit held by the cache-duration format, not always in days. For example,
     * 3 with WEEKS means three weeks.
     */
    private int numberOfDaysCache;
    /**
     * Defaults to DAYS, which makes the count match its name until another unit is set.
     */
    private CacheDurationFormat cacheDurationFormat = CacheDurationFormat.DAYS;

    public String getHomeHeader() {
        return homeHeader;
    }

    public void setHomeHeader(String homeHeader) {
        this.homeHeader = homeHeader;
    }

    public String getShowWebsiteHeader() {
        return showWebsiteHeader;
    }

    public void setShowWebsiteHeader(String showWebsiteHeader) {
        this.showWebsiteHeader = showWebsiteHeader;
    }

    public String getShowWebsiteFooter() {
        return showWebsiteFooter;
    }

    public void setShowWebsiteFooter(String showWebsiteFooter) {
        this.showWebsiteFooter = showWebsiteFooter;
    }

    public String getShowWebsiteSideBar() {
        return showWebsiteSideBar;
    }

    public void setShowWebsiteSideBar(String showWebsiteSideBar) {
        this.showWebsiteSideBar = showWebsiteSideBar;
    }

    public String getElementByClass() {
        return elementByClass;
    }

    public void setElementByClass(String elementByClass) {
        this.elementByClass = elementByClass;
    }

    public String getElementById() {
        return elementById;
    }

    public void setElementById(String elementById) {
        this.elementById = elementById;
    }

    public String getShowDomain() {
        return showDomain;
    }

    public void setShowDomain(String showDomain) {
        this.showDomain = showDomain;
    }

    public String getShowBackandForth() {
        return showBackandForth;
    }

    public void setShowBackandForth(String showBackandForth) {
        this.showBackandForth = showBackandForth;
    }

    public String getShowOption() {
        return showOption;
    }

    public void setShowOption(String showOption) {
        this.showOption = showOption;
    }

    public String getEnablePinchToZoom() {
        return enablePinchToZoom;
    }

    public void setEnablePinchToZoom(String enablePinchToZoom) {
        this.enablePinchToZoom = enablePinchToZoom;
    }

    /**
     * The boolean getters are named getX rather than isX, so Kotlin callers see them as properties
     * like swipeRefresh.
     */
    public boolean getSwipeRefresh() {
        return swipeRefresh;
    }

    public void setSwipeRefresh(boolean swipeRefresh) {
        this.swipeRefresh = swipeRefresh;
    }

    public String getRememberCookies() {
        return rememberCookies;
    }

    public void setRememberCookies(String rememberCookies) {
        this.rememberCookies = rememberCookies;
    }

    public boolean getNewChange() {
        return newChange;
    }

    public void setNewChange(boolean newChange) {
        this.newChange = newChange;
    }

    public boolean getCameraEnable() {
        return cameraEnable;
    }

    public void setCameraEnable(boolean cameraEnable) {
        this.cameraEnable = cameraEnable;
    }

    public boolean getContactEnable() {
        return contactEnable;
    }

    public void setContactEnable(boolean contactEnable) {
        this.contactEnable = contactEnable;
    }

    public boolean getMicrophoneEnable() {
        return microphoneEnable;
    }

    public void setMicrophoneEnable(boolean microphoneEnable) {
        this.microphoneEnable = microphoneEnable;
    }

    public boolean getPhotoEnable() {
        return photoEnable;
    }

    public void setPhotoEnable(boolean photoEnable) {
        this.photoEnable = photoEnable;
    }

    public boolean getVideoEnable() {
        return videoEnable;
    }

    public void setVideoEnable(boolean videoEnable) {
        this.videoEnable = videoEnable;
    }

    public boolean getShowWebSiteTitle() {
        return showWebSiteTitle;
    }

    public void setShowWebSiteTitle(boolean showWebSiteTitle) {
        this.showWebSiteTitle = showWebSiteTitle;
    }

    public boolean getShowCustomTitle() {
        return showCustomTitle;
    }

    public void setShowCustomTitle(boolean showCustomTitle) {
        this.showCustomTitle = showCustomTitle;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public int getProgressBarDuration() {
        return progressBarDuration;
    }

    public void setProgressBarDuration(int progressBarDuration) {
        this.progressBarDuration = progressBarDuration;
    }

    public AMSViewUtils.TitleTextAlign getTitleAlignment() {
        return titleAlignment;
    }

    public void setTitleAlignment(AMSViewUtils.TitleTextAlign titleAlignment) {
        this.titleAlignment = titleAlignment;
    }

    public AMSColorModel getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * The setter keeps the caller's AMSColorModel reference, not a copy, so the model is shared
     * with whoever passed it in.
     */
    public void setBackgroundColor(AMSColorModel backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public AMSColorModel getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(AMSColorModel borderColor) {
        this.borderColor = borderColor;
    }

    public AMSColorModel getIconColor() {
        return iconColor;
    }

    public void setIconColor(AMSColorModel iconColor) {
        this.iconColor = iconColor;
    }

    public AMSColorModel getTextColor() {
        return textColor;
    }

    public void setTextColor(AMSColorModel textColor) {
        this.textColor = textColor;
    }

    public boolean getShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public String getAppendCodeVersion() {
        return appendCodeVersion;
    }

    public void setAppendCodeVersion(String appendCodeVersion) {
        this.appendCodeVersion = appendCodeVersion;
    }

    public int getOverrideCSS() {
        return overrideCSS;
    }

    public void setOverrideCSS(int overrideCSS) {
        this.overrideCSS = overrideCSS;
    }

    public String getOverrideStringCSS() {
        return overrideStringCSS;
    }

    public void setOverrideStringCSS(String overrideStringCSS) {
        this.overrideStringCSS = overrideStringCSS;
    }

    public boolean getEnableWebsiteCachePolicy() {
        return enableWebsiteCachePolicy;
    }

    public void setEnableWebsiteCachePolicy(boolean enableWebsiteCachePolicy) {
        this.enableWebsiteCachePolicy = enableWebsiteCachePolicy;
    }

    public boolean getEnableForcefulCacheWebpages() {
        return enableForcefulCacheWebpages;
    }

    public void setEnableForcefulCacheWebpages(boolean enableForcefulCacheWebpages) {
        this.enableForcefulCacheWebpages = enableForcefulCacheWebpages;
    }

    public int getNumberOfDaysCache() {
        return numberOfDaysCache;
    }

    public void setNumberOfDaysCache(int numberOfDaysCache) {
        this.numberOfDaysCache = numberOfDaysCache;
    }

    public CacheDurationFormat getCacheDurationFormat() {
        return cacheDurationFormat;
    }

    /**
     * A null argument is stored as given and replaces the DAYS default, after which the getter
     * returns null.
     */
    public void setCacheDurationFormat(CacheDurationFormat cacheDurationFormat) {
        this.cacheDurationFormat = cacheDurationFormat;
    }
}
