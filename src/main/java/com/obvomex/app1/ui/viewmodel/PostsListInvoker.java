/*
 * Wraps a PostsListViewModel as a no-argument Kotlin function that builds a new paging source from
 * the view model's settings each time it is invoked. The selector is fixed at construction and
 * decides whether a plain PostPagingSource or a PostComposePagingSource is built.
 */
package com.obvomex.app1.ui.viewmodel;

import com.obvomex.app1.ui.pagingSources.PostComposePagingSource;
import com.obvomex.app1.ui.pagingSources.PostPagingSource;

import kotlin.jvm.functions.Function0;

public final class PostsListInvoker implements Function0 {
    public final PostsListViewModel viewModel;
    // Picks which view model lambda invoke() runs
    public final int selector;

    public PostsListInvoker(PostsListViewModel postsListViewModel, int selector) {
        this.selector = selector;
        this.viewModel = postsListViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every getter runs at call time, so each new source gets the view model's values as they
        // are then, not as they were when this invoker was made. Selector 0 passes only the
        // repository, URL and query map. Any other value also passes the listener, the display
        // flags, the offline map and the bookmark list.
        switch (this.selector) {
            case 0:
                return new PostPagingSource(this.viewModel.getRepository(), this.viewModel.getApiUrl(), this.viewModel.getQueryMap());
            default:
                return new PostComposePagingSource(this.viewModel.getRepository(), this.viewModel.getApiUrl(),
                        this.viewModel.getQueryMap(), this.viewModel.getListener(), this.viewModel.getShowExcerpt(),
                        this.viewModel.getOfflineMap(), this.viewModel.getShowAuthor(), this.viewModel.getShowBookmark(),
                        this.viewModel.getBookmarkList());
        }
    }
}
