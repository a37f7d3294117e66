/*
 * One-argument callback bound to a blog banner view holder. invoke casts the argument to String
 * and passes it to setTitleText for key 0 or to setSubtitleText for any other key, returning that
 * method's result.
 */
package com.obvomex.app1.ui.adapters;

import kotlin.jvm.functions.Function1;

public final class BlogBannerHolderCallback implements Function1 {
    public final int key;
    public final BlogBannerAdapter.CustomViewHolder holder;

    public BlogBannerHolderCallback(BlogBannerAdapter.CustomViewHolder customViewHolder, int key) {
        this.key = key;
        this.holder = customViewHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (key) {
            case 0:
                return BlogBannerAdapter.CustomViewHolder.setTitleText(this.holder, (String) obj);
            default:
                return BlogBannerAdapter.CustomViewHolder.setSubtitleText(this.holder, (String) obj);
        }
    }
}
