/*
 * Binds the fragment_settings layout, whose root is a RelativeLayout rather than a LinearLayout.
 * Alongside the settings view, the imgEmptySettings image and a progress bar, it wraps the child
 * at bottom_sheet in a nested LayoutConfirmPopupBinding. Creation goes through inflate or bind
 * into the private constructor, which resolves each child with find in field order.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.settings.AMSSettingView;

/** View binding for fragment_settings.xml. */
public final class FragmentSettingsBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView_;

    @NonNull
    public final AMSSettingView amsSettingView;
    /**
     * Held as a nested binding built from the view found under bottom_sheet, not as a view.
     */
    @NonNull
    public final LayoutConfirmPopupBinding bottomSheet;
    @NonNull
    public final ImageView imgEmptySettings;
    @NonNull
    public final ProgressBar progressBar;

    private FragmentSettingsBinding(@NonNull View root) {
        // The cast matches the RelativeLayout type that getRoot returns.
        this.rootView_ = (RelativeLayout) root;
        this.amsSettingView = find(root, R.id.ams_setting_view);
        // find runs first and throws on a missing bottom_sheet, so LayoutConfirmPopupBinding.bind
        // is only reached with a non-null view.
        this.bottomSheet = LayoutConfirmPopupBinding.bind(find(root, R.id.bottom_sheet));
        this.imgEmptySettings = find(root, R.id.img_empty_settings);
        this.progressBar = find(root, R.id.progress_bar);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        return new FragmentSettingsBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
