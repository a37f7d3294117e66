package com.obvomex.baselibrary.model;

import com.obvomex.baselibrary.utils.AMSViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A solid colour or a gradient: its stops, the kind of fill and, for linear gradients, the angle in
 * degrees. Built through {@link Builder}, which starts with the angle.
 */
public class AMSColorModel implements Serializable {
    private List<AMSColorItem> colorList;
    private AMSViewUtils.ColorType colorType = AMSViewUtils.ColorType.NORMAL;
    private float colorAngle;

    public List<AMSColorItem> getColorList() {
        return colorList;
    }

    public AMSViewUtils.ColorType getColorType() {
        return colorType;
    }

    public float getColorAngle() {
        return colorAngle;
    }

    public static final class Builder {
        private final AMSColorModel model = new AMSColorModel();

        private Builder() {
        }

        /** Starts a new model with the gradient angle. */
        public static Builder setColorAngle(float colorAngle) {
            Builder builder = new Builder();
            builder.model.colorAngle = colorAngle;
            return builder;
        }

        public Builder setColorType(AMSViewUtils.ColorType colorType) {
            model.colorType = colorType;
            return this;
        }

        public Builder setColorList(List<AMSColorItem> colorList) {
            model.colorList = new ArrayList<>(colorList);
            return this;
        }

        public AMSColorModel build() {
            return model;
        }
    }
}
