/*
 * Plain getter and setter holder read by AMSConsentView through Kotlin property syntax. The
 * defaults leave the screen centred with no background image, empty texts and the view's fallback
 * colours at full alpha; setters accept null, which the view treats like an empty value.
 */
package com.obvomex.baselibrary.consentview;

/**
 * Content and colours of the consent screen: its background picture, texts and buttons. Colours are
 * hex strings with an alpha from 0 to 1.
 */
public class AMSConsentViewValue {
    /**
     * Background image URL; empty gives a plain white screen.
     */
    private String background = "";
    /**
     * Only left/start and right/end, in any case, change the alignment; every other value centres.
     */
    private String alignment = "center";
    /**
     * Heading, description and button texts; null is drawn as an empty string.
     */
    private String consentHeading = "";
    private String consentDescription = "";
    private String acceptButtonText = "";
    private String closeButtonText = "";
    /**
     * Hex with or without a leading '#', used for the heading and close link; empty or unparsable
     * gives black.
     */
    private String primaryTextColor = "";
    /**
     * Boxed so it can be null, which keeps the colour's own alpha; other values are clamped to 0
     * to 1, so 1.5 acts as 1.
     */
    private Float primaryTextColorAlpha = 1f;
    /**
     * Colour of the description; falls back to dark grey.
     */
    private String secondaryTextColor = "";
    private Float secondaryTextColorAlpha = 1f;
    /**
     * Accept button fill; falls back to black.
     */
    private String buttonBackgroundColor = "";
    private Float buttonBackgroundColorAlpha = 1f;
    /**
     * Accept button label; falls back to white.
     */
    private String buttonTextColor = "";
    private Float buttonTextColorAlpha = 1f;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getAlignment() {
        return alignment;
    }

    public void setAlignment(String alignment) {
        // Stored as given; the view lowercases it before matching.
        this.alignment = alignment;
    }

    public String getConsentHeading() {
        return consentHeading;
    }

    public void setConsentHeading(String consentHeading) {
        this.consentHeading = consentHeading;
    }

    public String getConsentDescription() {
        return consentDescription;
    }

    public void setConsentDescription(String consentDescription) {
        this.consentDescription = consentDescription;
    }

    public String getAcceptButtonText() {
        return acceptButtonText;
    }

    public void setAcceptButtonText(String acceptButtonText) {
        this.acceptButtonText = acceptButtonText;
    }

    public String getCloseButtonText() {
        return closeButtonText;
    }

    public void setCloseButtonText(String closeButtonText) {
        this.closeButtonText = closeButtonText;
    }

    public String getPrimaryTextColor() {
        return primaryTextColor;
    }

    public void setPrimaryTextColor(String primaryTextColor) {
        this.primaryTextColor = primaryTextColor;
    }

    public Float getPrimaryTextColorAlpha() {
        return primaryTextColorAlpha;
    }

    public void setPrimaryTextColorAlpha(Float primaryTextColorAlpha) {
        this.primaryTextColorAlpha = primaryTextColorAlpha;
    }

    public String getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public void setSecondaryTextColor(String secondaryTextColor) {
        this.secondaryTextColor = secondaryTextColor;
    }

    public Float getSecondaryTextColorAlpha() {
        return secondaryTextColorAlpha;
    }

    public void setSecondaryTextColorAlpha(Float secondaryTextColorAlpha) {
        this.secondaryTextColorAlpha = secondaryTextColorAlpha;
    }

    public String getButtonBackgroundColor() {
        return buttonBackgroundColor;
    }

    public void setButtonBackgroundColor(String buttonBackgroundColor) {
        this.buttonBackgroundColor = buttonBackgroundColor;
    }

    public Float getButtonBackgroundColorAlpha() {
        return buttonBackgroundColorAlpha;
    }

    public void setButtonBackgroundColorAlpha(Float buttonBackgroundColorAlpha) {
        this.buttonBackgroundColorAlpha = buttonBackgroundColorAlpha;
    }

    public String getButtonTextColor() {
        return buttonTextColor;
    }

    public void setButtonTextColor(String buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public Float getButtonTextColorAlpha() {
        return buttonTextColorAlpha;
    }

    /**
     * Like every alpha here, 0 makes the colour fully transparent.
     */
    public void setButtonTextColorAlpha(Float buttonTextColorAlpha) {
        this.buttonTextColorAlpha = buttonTextColorAlpha;
    }
}
