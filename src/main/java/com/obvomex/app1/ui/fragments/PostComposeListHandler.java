/*
 * Keeps a post list's bookmark state in step with the stored bookmark list. Ids 0 and 2 read the
 * stored list and push it into the view model and the list view. Id 1 clears all three. Id 3 and
 * the default write the given list to storage without touching the UI.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.ApiData;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Id 0 takes a Unit and ids 1 and 2 a boxed Boolean, none of them read; id 3 and the default take
 * an ArrayList of post ids, and a mismatched payload there throws ClassCastException.
 */
public final class PostComposeListHandler implements Function1 {
    public final int classId;
    public final PostComposeListFragment fragment;

    public PostComposeListHandler(PostComposeListFragment postComposeListFragment, int i) {
        this.classId = i;
        this.fragment = postComposeListFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0: {
                SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: BookmarkFragment notified bookmark changes - updating UI without API");
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached when the notification arrives.
                ArrayList<Long> bookmarkData = ApiData.Companion.getInstance().getBookmarkData(this.fragment.requireContext());
                // The view model is updated first and then the list view, so both reflect the list
                // just read from storage.
                this.fragment.viewModel.setBookmarkList(bookmarkData);
                this.fragment.binding.postView.refreshAdapterData(bookmarkData);
                return Unit.INSTANCE;
            }
            case 1:
                SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: logout observer triggered");
                // Each of the three targets gets its own new empty list rather than one shared
                // instance.
                this.fragment.viewModel.setBookmarkList(new ArrayList<>());
                ApiData.Companion.getInstance().setBookmarkData(this.fragment.requireContext(), new ArrayList<>());
                this.fragment.binding.postView.refreshAdapterData(new ArrayList<>());
                return Unit.INSTANCE;
            case 2: {
                SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: loginAction observer triggered");
                ArrayList<Long> bookmarkData = ApiData.Companion.getInstance().getBookmarkData(this.fragment.requireContext());
                this.fragment.viewModel.setBookmarkList(bookmarkData);
                this.fragment.binding.postView.refreshAdapterData(bookmarkData);
                return Unit.INSTANCE;
            }
            case 3:
                // Only storage is updated here. The view model and list view keep their current
                // bookmarks until a later id 0 or 2 call.
                ApiData.Companion.getInstance().setBookmarkData(this.fragment.requireContext(), (ArrayList) obj); return Unit.INSTANCE;
            default:
                ApiData.Companion.getInstance().setBookmarkData(this.fragment.requireContext(), (ArrayList) obj); return Unit.INSTANCE;
        }
    }
}
