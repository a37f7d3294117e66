/*
 * Builds a product's reviews screen from three sources: the selected product's own summary rating,
 * a per-star breakdown requested through the view model, and a paged review list. onViewCreated
 * reads the default data and the selected product first, because the settings, URLs, query map and
 * rating request all depend on them. The reviews URL and query map are assigned to the view model
 * before its paging flow is collected into ReviewPagingAdapter, whose refresh state shows or hides
 * the progress bar. A product id posted to the activity-scoped shared view model triggers a new
 * star-rating request and an adapter refresh.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentReviewsBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.reviewRating.ReviewRatingData
import com.obvomex.app1.repository.ReviewsRepository
import com.obvomex.app1.ui.adapters.ReviewPagingAdapter
import com.obvomex.app1.ui.viewmodel.ProductSharedViewModel
import com.obvomex.app1.ui.viewmodel.ReviewsViewModel
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import kotlinx.coroutines.launch

class ReviewsFragment : BaseFragment<ReviewsViewModel, FragmentReviewsBinding, ReviewsRepository>() {

    private lateinit var defaultData: DefaultData
    /**
     * Assigned only in onViewCreated, so refresh and load-state callbacks must not run before that
     * point.
     */
    internal lateinit var mAdapter: ReviewPagingAdapter
    private lateinit var mSelectedProduct: Value
    /**
     * Scoped to the activity, so other fragments in the same activity can post to reviewSubmitted
     * and reach this screen.
     */
    private val sharedViewModel: ProductSharedViewModel by activityViewModels()

    override fun getViewModel() = ReviewsViewModel::class.java

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentReviewsBinding.inflate(inflater, container, false)

    /**
     * Builds a new repository around an ApiInterface from remoteDataSource each time the base
     * class asks for one.
     */
    override fun getFragmentRepository(): ReviewsRepository {
        val api = remoteDataSource.buildApi(ApiInterface::class.java)
        return ReviewsRepository(api)
    }

    override fun getApplication(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        // ApiData's selected product must already be set when this view is created; otherwise
        // this read throws.
        mSelectedProduct = ApiData.getInstance().getSelectedProduct().first
        initTitleBar()
        updateViewBasedOnSettings()

        binding.llWriteReview.setOnClickListener { view ->
            onWriteReviewClicked(view)
        }


        // The average rating is parsed with a one-decimal pattern for the label, while the rating
        // bar gets its own float conversion of the same string.
        val overallRating = ViewUtils.convertStringToDouble(mSelectedProduct.average_rating, "%.1f")
        binding.tvTotalRating.text = overallRating.toString()
        binding.rbProductRating.rating = ViewUtils.changeToFloat(mSelectedProduct.average_rating)
        // This shows the product's own rating_count until a successful rating response replaces it
        // with total_star_ratings.
        binding.tvReviews.text = getString(R.string.ratings, mSelectedProduct.rating_count)

        // The !! throws if api_version_info or the reviews entry is absent, so default data must
        // include this endpoint.
        val url = defaultData.api_version_info?.api_ams_wc_get_product_reviews?.apiUrl!!
        viewModel.apiUrl = url
        val params = HashMap<String, Any>()
        // The current millisecond time is taken once per view creation and is not updated on later
        // adapter refreshes.
        params["timestamp"] = System.currentTimeMillis()
        params["product_id"] = mSelectedProduct.id

        viewModel.queryMap = params

        getRatingData()
        viewModel.ratingData.observe(viewLifecycleOwner) { resource ->

            updateRatingViews(resource)

        }

        // Created before the reviewSubmitted observer is registered, so onReviewSubmitted never
        // reaches an uninitialized mAdapter.
        mAdapter = ReviewPagingAdapter()

        binding.rvReviews.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mAdapter

        }

        mAdapter.addLoadStateListener {
            onLoadStateChanged(it)
        }

        receiveApiData()

        sharedViewModel.reviewSubmitted.observe(viewLifecycleOwner) { productId ->
            onReviewSubmitted(productId)
        }

    }

    override fun onNetworkReconnected() {

    }

    private fun getRatingData() {

        val url =
            defaultData.api_version_info?.api_ams_wc_get_product_reviews_star_ratings?.apiUrl!!
        // Unlike the list query, this map carries only product_id and no timestamp.
        val params = HashMap<String, Long>()
        params["product_id"] = mSelectedProduct.id
        viewModel.getRatingData(url, params)
    }

    private fun updateViewBasedOnSettings() {
        val settings = ApiData.getInstance().getSettingsData(requireContext())
        // A null settings list leaves both views in their layout state; ids other than the two
        // below are only logged.
        settings?.forEach { setting ->
            ViewUtils.printLog(this@ReviewsFragment,setting.id)
            when {
                setting.id == "woocommerce_enable_review_rating" -> {
                    // The rating bar is shown only for the exact String "yes"; any other value,
                    // including a non-String one, hides it.
                    ViewUtils.visibleOnlyIf(binding.rbProductRating, setting.value is String && setting.value == "yes")
                }
                setting.id == "woocommerce_review_rating_verification_required" -> {
                    // The write-review button is shown only when verification is set to the String
                    // "no".
                    ViewUtils.visibleOnlyIf(binding.llWriteReview, setting.value is String && setting.value == "no")
                }
            }
        }
    }

    private fun initTitleBar() {
        binding.amsTitleBar.apply {
            setLeftButton(AMSTitleBar.LeftButtonType.BACK)
            setTitleBarHeading(resources.getString(R.string.reviews))

            setTitleBarListener(object : AMSTitleBarListener {
                override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                    leftButtonHandle(leftButton, this@ReviewsFragment)
                }
            })
        }
    }

    /**
     * Each bar holds that star count as a whole percent of the total, e.g. 3 five-star out of 12
     * gives 3f/12 = 0.25, times 100, so 25. A zero total with zero counts gives NaN, which toInt
     * turns into 0.
     */
    private fun updateRatingViews(resource: Resource<*>?) {
        if (resource is Resource.Success) {
            var ratingData = resource.value as ReviewRatingData

            binding.tvReviews.text =
                getString(R.string.ratings, ratingData.total_star_ratings)

            binding.tvExcellentCount.text = ratingData.five_star_ratings.toString()
            binding.tvGoodCount.text = ratingData.four_star_ratings.toString()
            binding.tvAverageCount.text = ratingData.three_star_ratings.toString()
            binding.tvBelowAverageCount.text = ratingData.two_star_ratings.toString()
            binding.tvPoorCount.text = ratingData.one_star_ratings.toString()

            binding.progressExcellent.progress =
                ((ratingData.five_star_ratings.toFloat() / ratingData.total_star_ratings) * 100).toInt()
            binding.progressGood.progress =
                ((ratingData.four_star_ratings.toFloat() / ratingData.total_star_ratings) * 100).toInt()
            binding.progressAverage.progress =
                ((ratingData.three_star_ratings.toFloat() / ratingData.total_star_ratings) * 100).toInt()
            binding.progressBelowAverage.progress =
                ((ratingData.two_star_ratings.toFloat() / ratingData.total_star_ratings) * 100).toInt()
            binding.progressPoor.progress =
                ((ratingData.one_star_ratings.toFloat() / ratingData.total_star_ratings) * 100).toInt()

        } else {
            // Any non-success, including null, resets the five counts and bars, but tvReviews
            // keeps its earlier text.
            binding.tvExcellentCount.text = "0"
            binding.tvGoodCount.text = "0"
            binding.tvAverageCount.text = "0"
            binding.tvBelowAverageCount.text = "0"
            binding.tvPoorCount.text = "0"
            binding.progressExcellent.progress = 0
            binding.progressGood.progress = 0
            binding.progressAverage.progress = 0
            binding.progressBelowAverage.progress = 0
            binding.progressPoor.progress = 0

        }
    }

    private fun onWriteReviewClicked(view: View) {
        addFragment(NewReviewFragment())
    }

    private fun onLoadStateChanged(it: CombinedLoadStates) {
        // Only the source refresh state is checked, so append and prepend loads never toggle the
        // progress bar.
        when (it.source.refresh) {
            is LoadState.Loading -> {
                ViewUtils.show(binding.progressBar)
            }

            is LoadState.NotLoading -> {
                ViewUtils.gone(binding.progressBar)
            }

            is LoadState.Error -> {
                ViewUtils.gone(binding.progressBar)
            }

        }
    }

    private fun onReviewSubmitted(productId: Long) {
        // Reload the ratings and the review list after a new review was submitted
        getRatingData()
        // refresh reloads the list through the same view model flow that receiveApiData collects.
        mAdapter.refresh()
    }

    private fun receiveApiData() {
        // Create a coroutine in the lifecycleScope
        viewLifecycleOwner.lifecycleScope.launch {

            // collect() is a suspend function that should
            // be called within a coroutine
            viewModel.listData.collect { data ->
                ViewUtils.printLog(this@ReviewsFragment, data.toString())
                // submitData suspends while this PagingData is in use and returns when the flow
                // emits a new one; collection stops when the view lifecycle scope is cancelled.
                mAdapter.submitData(data)
            }
        }
    }


}
