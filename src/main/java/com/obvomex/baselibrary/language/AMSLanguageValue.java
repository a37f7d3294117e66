/*
 * Holds what the language picker reads when built: the title bar's left button and heading, the
 * current language and the event listener, as plain mutable fields with no checks.
 */
package com.obvomex.baselibrary.language;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * The language screen: its title bar, the language in use and the listener.
 */
public class AMSLanguageValue {
    private AMSLanguageListener languageListener;
    /**
     * Defaults to the back button; if null is set later, the view shows no button.
     */
    private AMSTitleBar.LeftButtonType titleBarLeftButton = AMSTitleBar.LeftButtonType.BACK;
    private String titleHeading = "";
    /**
     * The view matches this against each language's name, not its code, to mark the current row.
     */
    private String selectedLanguage = "";

    public AMSLanguageListener getLanguageListener() {
        return languageListener;
    }

    public void setLanguageListener(AMSLanguageListener languageListener) {
        this.languageListener = languageListener;
    }

    public AMSTitleBar.LeftButtonType getTitleBarLeftButton() {
        return titleBarLeftButton;
    }

    public void setTitleBarLeftButton(AMSTitleBar.LeftButtonType titleBarLeftButton) {
        this.titleBarLeftButton = titleBarLeftButton;
    }

    public String getTitleHeading() {
        return titleHeading;
    }

    public void setTitleHeading(String titleHeading) {
        this.titleHeading = titleHeading;
    }

    public String getSelectedLanguage() {
        return selectedLanguage;
    }

    public void setSelectedLanguage(String selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }
}
