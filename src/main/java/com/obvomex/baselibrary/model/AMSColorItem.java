package com.obvomex.baselibrary.model;

import java.io.Serializable;

/**
 * One colour stop of an {@link AMSColorModel}: a hex string, its alpha (0..1) and, for gradients,
 * the stop location as the theme gives it (a number or a numeric string).
 */
public class AMSColorItem implements Serializable {
    private String hex;
    private Float alpha;
    private Object location;

    public String getHex() {
        return hex;
    }

    public void setHex(String hex) {
        this.hex = hex;
    }

    public Float getAlpha() {
        return alpha;
    }

    public void setAlpha(Float alpha) {
        this.alpha = alpha;
    }

    public Object getLocation() {
        return location;
    }

    public void setLocation(Object location) {
        this.location = location;
    }
}
