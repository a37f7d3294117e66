/*
 * Binds a custom-field textarea row: a LinearLayout root, also exposed as llTextAreaParent,
 * holding a label TextView and an EditText for the value. Its ids are written tvLabel and etValue,
 * matching the field names exactly; renaming either in the layout makes find throw at bind time.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;

/** View binding for layout_custom_field_textarea.xml. */
public final class LayoutCustomFieldTextareaBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final LinearLayout llTextAreaParent;
    @NonNull
    public final TextView tvLabel;
    @NonNull
    public final EditText etValue;

    private LayoutCustomFieldTextareaBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.llTextAreaParent = (LinearLayout) root;
        this.tvLabel = find(root, R.id.tvLabel);
        this.etValue = find(root, R.id.etValue);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static LayoutCustomFieldTextareaBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the row is created detached and the layout params on its XML root are
        // not applied; the three-argument overload with the target container applies them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCustomFieldTextareaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_custom_field_textarea, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCustomFieldTextareaBinding bind(@NonNull View rootView) {
        // bind does not inflate; it expects a tree already built from this layout.
        return new LayoutCustomFieldTextareaBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
