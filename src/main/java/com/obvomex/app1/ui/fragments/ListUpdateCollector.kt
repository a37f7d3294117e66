/*
 * Forwards each PagingData emitted by a collected flow to the fragment's post view through
 * updateListView, writing a log line first; emit runs once per emission, on the collecting
 * coroutine.
 */
package com.obvomex.app1.ui.fragments

import androidx.paging.PagingData
import com.obvomex.baselibrary.custompost.AMSPostListValue
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.flow.FlowCollector

private class ListUpdateCollector<T: Any>(
    private val fragment: PostComposeListFragment
) : FlowCollector<PagingData<AMSPostListValue>> {

    override suspend fun emit(value: PagingData<AMSPostListValue>) {
        SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: updateListView called with new data")
        fragment.binding.postView.updateListView(value)
    }
}
