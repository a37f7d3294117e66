/*
 * Wraps a Boolean callback that forwards the fragment, a bookmark list and a bookmark map to
 * BookmarkFragment. Id 0 goes to the post toggle and any other id to the product toggle. The list
 * and map are held by reference from construction, so the handler sees their contents as they are
 * at call time.
 */
package com.obvomex.app1.ui.fragments;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.functions.Function1;

public final class BookmarkMapFunction1 implements Function1 {
    public final int id;
    public final BookmarkFragment fragment;
    public final ArrayList bookmarks;
    public final HashMap bookmarkMap;

    public BookmarkMapFunction1(BookmarkFragment bookmarkFragment, ArrayList arrayList, HashMap hashMap, int id) {
        this.id = id;
        this.fragment = bookmarkFragment;
        this.bookmarks = arrayList;
        this.bookmarkMap = hashMap;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // Unboxing happens before the switch, so a null argument fails for both ids before any
        // handler runs.
        boolean booleanValue = ((Boolean) value).booleanValue();
        switch (this.id) {
            case 0:
                return BookmarkFragment.onPostBookmarkToggled(this.fragment, this.bookmarks, this.bookmarkMap, booleanValue);
            default:
                return BookmarkFragment.onProductBookmarkToggled(this.fragment, this.bookmarks, this.bookmarkMap, booleanValue);
        }
    }
}
