package com.obvomex.baselibrary.button;

/**
 * Label of a button drawn by AMSButtonComposeView.
 */
public class AMSButtonComposeValue {
    private String buttonText = "";

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
