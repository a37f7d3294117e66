/*
 * Backs a reviews screen. listData streams paged review items. getRatingData and submitReview each
 * run one repository call in viewModelScope and post the returned Resource to a LiveData. The
 * paging source reads apiUrl and queryMap only when it is built, so callers must set them before
 * listData is first collected or before a refresh.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.reviewRating.ReviewRatingData
import com.obvomex.app1.network.models.reviews.ReviewDataItem
import com.obvomex.app1.network.models.submitReview.SubmitReviewData
import com.obvomex.app1.repository.ReviewsRepository
import com.obvomex.app1.ui.pagingSources.ReviewsPagingSource

import java.util.HashMap

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow

class ReviewsViewModel(
    private val repository : ReviewsRepository
) : ViewModel() {
    /**
     * Read only by createPagingSource. A change here reaches the list only when the pager builds a
     * new source, such as after an invalidation.
     */
    var apiUrl: String = ""
    var queryMap: HashMap<String, Any> = hashMapOf()

    /**
     * Loads pages of 20 items. cachedIn keeps loaded pages in viewModelScope, so collecting again
     * after a configuration change does not reload them.
     */
    val listData: Flow<PagingData<ReviewDataItem>> = Pager(
        config = PagingConfig(pageSize = 20),
        pagingSourceFactory = { createPagingSource(this) }
    ).flow.cachedIn(viewModelScope)

    private fun createPagingSource(viewModel: ReviewsViewModel) =
        ReviewsPagingSource(viewModel.repository,viewModel.apiUrl,viewModel.queryMap)

    private val _ratingData = MutableLiveData<Resource<ReviewRatingData>>()
    val ratingData : LiveData<Resource<ReviewRatingData>> = _ratingData
    /**
     * Each call starts a new coroutine. If calls overlap, the last one to finish sets ratingData.
     */
    fun getRatingData(url : String, map : HashMap<String, Long>) =
        viewModelScope.launch {
            val response = repository.getReviewRating(url, map)
            _ratingData.value = response
        }

    private val _submitReviewData = MutableLiveData<Resource<SubmitReviewData>>()
    val submitReviewData : LiveData<Resource<SubmitReviewData>> = _submitReviewData
    fun submitReview(url: String, map : HashMap<String, Any>) =
        viewModelScope.launch {
            val response = repository.submitReview(url, map)
            _submitReviewData.value = response
        }
}
