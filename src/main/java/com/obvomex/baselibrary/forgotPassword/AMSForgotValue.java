/*
 * Holds the settings of the forgot-password screen as plain fields, each with a getter and a
 * setter, and does nothing beyond storing them. The text fields start empty, the two flags start
 * false, the layout starts centred, and all nine colour fields start null until a setter fills
 * them. Nothing here validates or links fields, so a caller that changes one setting must change
 * any related one itself.
 */
package com.obvomex.baselibrary.forgotPassword;

import com.obvomex.baselibrary.model.AMSColorItem;
import com.obvomex.baselibrary.model.AMSColorModel;
import com.obvomex.baselibrary.utils.AMSViewUtils;

/**
 * Texts, colours and layout of the forgot-password screen.
 */
public class AMSForgotValue {
    /**
     * Starting at empty strings lets a reader call length or isEmpty on any text without a null
     * check, as long as no setter is handed null, since setters store whatever they get.
     */
    private String emailText = "";
    private String emailHint = "";
    private String labelText = "";
    private String messageText = "";
    private String continueBtnText = "";
    private boolean continueBtnTextCaps;
    private String backgroundImage = "";
    /**
     * The two error texts are only stored here; this class does not look at the entered address,
     * so choosing which text to show is left to the code that reads them.
     */
    private String emptyEmailErrorString = "";
    private String invalidEmailErrorString = "";
    private boolean oldTheme;
    /**
     * layoutPosition and position both start as centre but are separate fields: setting one leaves
     * the other unchanged, so a screen reading the string and one reading the enum can disagree
     * after a single setter call.
     */
    private AMSViewUtils.LoginLayoutPosition layoutPosition = AMSViewUtils.LoginLayoutPosition.CENTER;
    private String position = "center";
    /**
     * The button colour is the only AMSColorModel here, the rest being single AMSColorItem values;
     * unlike the floating model's background, it has no default object, so a reader must handle
     * null.
     */
    private AMSColorModel buttonColorObject;
    private AMSColorItem buttonTextColorObject;
    private AMSColorItem crossBackGroundColorObject;
    private AMSColorItem primaryTextColorObject;
    private AMSColorItem secondaryTextColorObject;
    private AMSColorItem opacityColorObject;
    private AMSColorItem textColorObject;
    private AMSColorItem secondaryColorObject;
    private AMSColorItem primaryColorObject;

    public String getEmailText() {
        return emailText;
    }

    public void setEmailText(String emailText) {
        this.emailText = emailText;
    }

    public String getEmailHint() {
        return emailHint;
    }

    public void setEmailHint(String emailHint) {
        this.emailHint = emailHint;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getContinueBtnText() {
        return continueBtnText;
    }

    public void setContinueBtnText(String continueBtnText) {
        this.continueBtnText = continueBtnText;
    }

    public boolean isContinueBtnTextCaps() {
        return continueBtnTextCaps;
    }

    public void setContinueBtnTextCaps(boolean continueBtnTextCaps) {
        this.continueBtnTextCaps = continueBtnTextCaps;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getEmptyEmailErrorString() {
        return emptyEmailErrorString;
    }

    public void setEmptyEmailErrorString(String emptyEmailErrorString) {
        this.emptyEmailErrorString = emptyEmailErrorString;
    }

    public String getInvalidEmailErrorString() {
        return invalidEmailErrorString;
    }

    public void setInvalidEmailErrorString(String invalidEmailErrorString) {
        this.invalidEmailErrorString = invalidEmailErrorString;
    }

    public boolean isOldTheme() {
        return oldTheme;
    }

    public void setOldTheme(boolean oldTheme) {
        this.oldTheme = oldTheme;
    }

    /**
     * Returns the enum stored by setLayoutPosition; it is not derived from the position string.
     */
    public AMSViewUtils.LoginLayoutPosition getLayoutPosition() {
        return layoutPosition;
    }

    public void setLayoutPosition(AMSViewUtils.LoginLayoutPosition layoutPosition) {
        this.layoutPosition = layoutPosition;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Returns the stored object itself, so changes made through the result also change this screen
     * value; the same holds for every colour getter.
     */
    public AMSColorModel getButtonColorObject() {
        return buttonColorObject;
    }

    /**
     * Accepts null and replaces the object without copying it, so later changes to the passed
     * object show through this value.
     */
    public void setButtonColorObject(AMSColorModel buttonColorObject) {
        this.buttonColorObject = buttonColorObject;
    }

    public AMSColorItem getButtonTextColorObject() {
        return buttonTextColorObject;
    }

    public void setButtonTextColorObject(AMSColorItem buttonTextColorObject) {
        this.buttonTextColorObject = buttonTextColorObject;
    }

    public AMSColorItem getCrossBackGroundColorObject() {
        return crossBackGroundColorObject;
    }

    public void setCrossBackGroundColorObject(AMSColorItem crossBackGroundColorObject) {
        this.crossBackGroundColorObject = crossBackGroundColorObject;
    }

    public AMSColorItem getPrimaryTextColorObject() {
        return primaryTextColorObject;
    }

    public void setPrimaryTextColorObject(AMSColorItem primaryTextColorObject) {
        this.primaryTextColorObject = primaryTextColorObject;
    }

    public AMSColorItem getSecondaryTextColorObject() {
        return secondaryTextColorObject;
    }

    public void setSecondaryTextColorObject(AMSColorItem secondaryTextColorObject) {
        this.secondaryTextColorObject = secondaryTextColorObject;
    }

    public AMSColorItem getOpacityColorObject() {
        return opacityColorObject;
    }

    public void setOpacityColorObject(AMSColorItem opacityColorObject) {
        this.opacityColorObject = opacityColorObject;
    }

    public AMSColorItem getTextColorObject() {
        return textColorObject;
    }

    public void setTextColorObject(AMSColorItem textColorObject) {
        this.textColorObject = textColorObject;
    }

    public AMSColorItem getSecondaryColorObject() {
        return secondaryColorObject;
    }

    public void setSecondaryColorObject(AMSColorItem secondaryColorObject) {
        this.secondaryColorObject = secondaryColorObject;
    }

    public AMSColorItem getPrimaryColorObject() {
        return primaryColorObject;
    }

    public void setPrimaryColorObject(AMSColorItem primaryColorObject) {
        this.primaryColorObject = primaryColorObject;
    }
}
