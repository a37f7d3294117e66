/*
 * Binds the confirm popup layout, a RelativeLayout root with a LinearLayout dialog body, a close
 * image and a compose-based continue button. The root is held twice, as rootView_ and as
 * languageRoot. The other three fields come from find, which throws a NullPointerException naming
 * any id the inflated tree lacks.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.button.AMSButtonComposeView;

/** View binding for layout_confirm_popup.xml. */
public final class LayoutConfirmPopupBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView_;

    @NonNull
    public final RelativeLayout languageRoot;
    @NonNull
    public final LinearLayout layoutDialogMain;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final AMSButtonComposeView btnContinue;

    private LayoutConfirmPopupBinding(@NonNull View root) {
        this.rootView_ = (RelativeLayout) root;
        // languageRoot is the root cast again, not a child lookup, so it is the same
        // RelativeLayout that getRoot() returns.
        this.languageRoot = (RelativeLayout) root;
        this.layoutDialogMain = find(root, R.id.layout_dialog_main);
        this.ivClose = find(root, R.id.iv_close);
        this.btnContinue = find(root, R.id.btn_continue);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static LayoutConfirmPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutConfirmPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater returns the popup root because attachToParent is passed as false; when the
        // caller asks to attach, addView does it, and parent must then be non-null.
        View root = inflater.inflate(R.layout.layout_confirm_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutConfirmPopupBinding bind(@NonNull View rootView) {
        return new LayoutConfirmPopupBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
