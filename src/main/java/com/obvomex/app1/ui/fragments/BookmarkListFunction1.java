/*
 * Builds a callback that receives the current bookmark list and saves an updated copy through
 * ApiData. Id 0 adds the key as a Long, and any other id removes it.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.ApiData;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BookmarkListFunction1 implements Function1 {
    public final int id;
    public final BookmarkFragment fragment;
    public final String key;

    public BookmarkListFunction1(String key, BookmarkFragment bookmarkFragment, int id) {
        this.id = id;
        this.key = key;
        this.fragment = bookmarkFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        switch (this.id) {
            case 0:
                // The incoming list is copied into a new ArrayList, so the edit is made on the
                // copy that gets saved.
                ArrayList added = new ArrayList((ArrayList) value);
                // key must parse as a decimal long. For key "42" and list [7], the saved list is
                // [7, 42]; a second call saves it unchanged because contains already finds 42.
                if (!added.contains(Long.parseLong(this.key))) added.add(Long.parseLong(this.key));
                ApiData.Companion.getInstance().setBookmarkData(this.fragment.requireContext(), added);
                return Unit.INSTANCE;
            default:
                ArrayList removed = new ArrayList((ArrayList) value);
                // Passing a Long selects remove(Object), so the element equal to the key is
                // deleted rather than the element at that index.
                removed.remove(Long.valueOf(this.key));
                ApiData.Companion.getInstance().setBookmarkData(this.fragment.requireContext(), removed);
                return Unit.INSTANCE;
        }
    }
}
