/*
 * Adapts four BookmarkFragment handlers to one one-argument callback class, chosen by id: 0 takes
 * a Unit, 1 a bookmark list, 2 a post list, and any other id a loading flag. The argument is cast
 * to the handler's type, so a value of the wrong type for the id raises ClassCastException.
 */
package com.obvomex.app1.ui.fragments;

import kotlin.Unit;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class BookmarkFunction1 implements Function1 {
    public final int id;
    public final BookmarkFragment fragment;

    public BookmarkFunction1(BookmarkFragment bookmarkFragment, int id) {
        this.id = id;
        this.fragment = bookmarkFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        switch (this.id) {
            case 0:
                return BookmarkFragment.handleUnitValue(this.fragment, (Unit) value);
            case 1:
                return BookmarkFragment.onBookmarksLoaded(this.fragment, (ArrayList) value);
            case 2:
                return BookmarkFragment.onPostsLoaded(this.fragment, (ArrayList) value);
            default:
                return BookmarkFragment.onLoadingChange(this.fragment, (Boolean) value);
        }
    }
}
