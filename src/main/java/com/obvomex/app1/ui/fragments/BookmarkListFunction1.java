package com.obvomex.app1.ui.fragments;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class BookmarkListFunction1 implements Function1 {
    public final int id;
    public final BookmarkFragment fragment;
    public final String key;

    /**
     * The key is final and captured at construction. A loaded list is always handled under the key
     * from creation time.
     */
    public BookmarkListFunction1(String key, BookmarkFragment bookmarkFragment, int id) {
        this.id = id;
        this.key = key;
        this.fragment = bookmarkFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        switch (this.id) {
            case 0:
                return BookmarkFragment.onPostBookmarksLoaded(this.key, this.fragment, (ArrayList) value);
            default:
                return BookmarkFragment.onProductBookmarksLoaded(this.key, this.fragment, (ArrayList) value);
        }
    }
}
