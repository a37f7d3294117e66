/*
 * Binds the added-to-cart popup layout, a RelativeLayout root with a ConstraintLayout container, a
 * close image, a message text and a compose-based continue button. bind casts the root and
 * resolves the four children by id through find, so the root must be a RelativeLayout and every id
 * must be present somewhere beneath it. getRoot() returns the RelativeLayout, not clMain.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.button.AMSButtonComposeView;

/** View binding for layout_added_to_cart_popup.xml. */
public final class LayoutAddedToCartPopupBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView_;

    @NonNull
    public final ConstraintLayout clMain;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final AMSButtonComposeView btnContinue;

    private LayoutAddedToCartPopupBinding(@NonNull View root) {
        this.rootView_ = (RelativeLayout) root;
        // findViewById searches the whole subtree, so ivClose, tvMessage and btnContinue resolve
        // whether or not they are nested inside clMain.
        this.clMain = find(root, R.id.cl_main);
        this.ivClose = find(root, R.id.iv_close);
        this.tvMessage = find(root, R.id.tv_message);
        this.btnContinue = find(root, R.id.btn_continue);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static LayoutAddedToCartPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAddedToCartPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params at this point; the popup root joins parent only
        // through addView when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_added_to_cart_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAddedToCartPopupBinding bind(@NonNull View rootView) {
        return new LayoutAddedToCartPopupBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
