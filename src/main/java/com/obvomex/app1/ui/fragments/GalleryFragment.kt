/*
 * Shows a full-screen product image gallery: a ViewPager2 of large images, with either a
 * horizontal thumbnail strip or a tab indicator chosen by a theme setting. Image data comes from
 * the activity-scoped ProductSharedViewModel, and each emission rebuilds the pager adapter, page
 * callback, tab mediator and thumbnail adapter in applyImageDetails. Swiping the pager and tapping
 * a thumbnail both end in changeSelectedImage, which flags the image at the current page and
 * refreshes the thumbnail adapter. The back press and the cancel button both show the HomeActivity
 * bottom bar again and remove this fragment.
 */
package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import coil.load
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.base.CommonRecyclerAdapter
import com.obvomex.app1.databinding.FragmentGalleryBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.models.asyncDashboard.Image
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.productDetail.ProductDetailsImageModel
import com.obvomex.app1.repository.SplashRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.ProductSharedViewModel
import com.obvomex.app1.ui.viewmodel.SplashViewModel
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class GalleryFragment : BaseFragment<SplashViewModel, FragmentGalleryBinding, SplashRepository>() {

    /**
     * Assigned in onViewCreated from ApiData and read only there, to pick thumbnails or tabs.
     */
    private lateinit var defaultData: DefaultData
    private val sharedViewModel: ProductSharedViewModel by activityViewModels()
    /**
     * Last page index, taken from the model or from changeSelectedImage.
     */
    private var oldSelectedPage = 0
    /**
     * Kept so that the previous callback can be unregistered before a new one is registered, so a
     * second emission does not stack duplicate page listeners.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Assigned in applyImageDetails; calling changeSelectedImage before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var allProductImagesAdapter: CommonRecyclerAdapter<Image>

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun getViewModel(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentGalleryBinding {
        return FragmentGalleryBinding.inflate(inflater, container, false)
    }

    override fun getFragmentRepository(): SplashRepository {
        return SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    /**
     * Replaced by the model's list on each emission; the page callback and selectInitialImage read
     * this property when they run, so they see the latest list.
     */
    var imageList = ArrayList<Image>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passing the fragment as LifecycleOwner ties the callback to its lifecycle; enabled from
        // the start, it takes over back presses while the fragment is started, and any exception
        // is printed and swallowed.
        activity?.onBackPressedDispatcher?.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        if (requireActivity() is HomeActivity) {
                            (requireActivity() as HomeActivity).showBottomBar()
                            (requireActivity() as HomeActivity).removeSubFragment(this@GalleryFragment)
                        } else {
                            // Outside HomeActivity, back simply pops the activity's fragment back
                            // stack.
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            })

    }

    override fun onNetworkReconnected() {}

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as HomeActivity).hideBottomBar()

        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
        binding.amsTitleBar.setTitleVisibility(View.GONE)

        defaultData = ApiData.getInstance().getDefaultData(requireContext())

        binding.rootView.setBackgroundColor(AMSThemeColorUtils.getDefaultImageColor().toArgb())
        binding.ivCancel.setColorFilter(AMSThemeColorUtils.getGalleryCloseColor().toArgb())
        // Dark mode uses white at alpha 10 of 255, other modes use grey at alpha 30, giving a
        // faint backdrop behind the close icon.
        binding.cvCancel.setCardBackgroundColor(if (AMSThemeColorUtils.getColorMode() == AMSColorUtils.ColorMode.DARK)
            Color(255, 255, 255, 10).toArgb() else
            Color(176, 176, 176, 30).toArgb())

        val showThumbnails =
            defaultData.theme?.app_settings?.product_settings?.show_images_as_thumbnails_in_gallery
        // A missing setting or one that ViewUtils.isEnabled accepts shows the thumbnail strip; any
        // other value shows the tabs instead.
        when {
            showThumbnails == null -> {
                //Show thumbnails by default.
                ViewUtils.show(binding.rvAllProductImages)
                ViewUtils.gone(binding.tabLayout)
            }

            ViewUtils.isEnabled(showThumbnails) -> {
                ViewUtils.show(binding.rvAllProductImages)
                ViewUtils.gone(binding.tabLayout)
            }

            else -> {
                ViewUtils.gone(binding.rvAllProductImages)
                ViewUtils.show(binding.tabLayout)
            }
        }

        sharedViewModel.isProduct.observe(viewLifecycleOwner) { isProduct ->
            //hide images from all products view if not the product
            if (!isProduct) {
                // This only hides both indicators; a later true value does not show them again.
                hideImagesIfNotProduct(isProduct)
            }
        }

        // use shared viewmodel here
        sharedViewModel.imageDetails.observe(viewLifecycleOwner) { model ->

            applyImageDetails(model)

        }

        binding.cvCancel.setOnClickListener {
            (requireActivity() as HomeActivity).showBottomBar()
            (requireActivity() as HomeActivity).removeSubFragment(this)
        }
    }

    /**
     * Marks one image and clears the rest, e.g. currentPage 2 in a list of 4 gives false, false,
     * true, false; an out-of-range page leaves every image unselected.
     */
    fun changeSelectedImage(currentPage: Int, list: ArrayList<Image>) {
        list.forEachIndexed { i, _ ->

            list[i].selected = i == currentPage
        }

        oldSelectedPage = currentPage

        allProductImagesAdapter.refreshAdapter(list)

    }

    fun hideImagesIfNotProduct(isProduct: Boolean) {
        if (!isProduct) {
            ViewUtils.gone(binding.rvAllProductImages)
            ViewUtils.gone(binding.tabLayout)
        }
    }

    fun applyImageDetails(model: ProductDetailsImageModel) {
        oldSelectedPage = model.selectedImage

        // When the model carries this same list object, clearing it would also wipe the incoming
        // images, hence the identity check.
        if (imageList !== model.imagesList) imageList.clear()
        imageList = model.imagesList

        // Disable swipe if only 1 or 0 images
        binding.viewPager.isUserInputEnabled = imageList.size > 1

        // A fresh pager adapter is built per emission, and each page is bound through
        // loadProductImage.
        binding.viewPager.adapter = CommonRecyclerAdapter(
            R.layout.gallery_viewpager_row, imageList
        ) { position, item, _, view ->
            loadProductImage(position, item, imageList, view)
        }

        pageChangeCallback?.let { binding.viewPager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Fires on swipes and on programmatic currentItem changes, keeping the thumbnail
                // highlight in step with the pager.
                changeSelectedImage(
                    currentPage = position,
                    list = imageList
                )
            }

        }
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback!!)

        // Posted so that it runs after this method returns, by which time allProductImagesAdapter
        // has been assigned below.
        binding.viewPager.post { selectInitialImage(model) }

        // Builds one tab per pager page and keeps it in sync; configureTab leaves each tab blank.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, ::configureTab).attach()

        binding.rvAllProductImages.apply {
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.HORIZONTAL, false
            )
            allProductImagesAdapter =
                CommonRecyclerAdapter(
                    R.layout.all_product_images_row,
                    imageList
                ) { position, item, list, view ->
                    bindThumbnailItem(position, item, list, view)
                }
            adapter = allProductImagesAdapter


            val layoutManager = layoutManager as LinearLayoutManager
            val rowWidthInPixels = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                itemWidthInDp,
                context.resources.displayMetrics
            ).toInt()
            // The offset that centres the selected row: with a 1080 px wide screen and 80 dp = 220
            // px, padding = 1080/2 - 220/2 = 430 px, using integer division.
            val padding = context.resources.displayMetrics.widthPixels / divider - rowWidthInPixels / divider
            // Scroll to the selected image after the RecyclerView has been laid out
            post {
                scrollToSelectedImage(layoutManager, model, padding)
            }
        }
    }

    fun loadProductImage(
        position: Int,
        item: Image,
        list: List<Image>,
        view: View
    ) {
        val ivProduct = view.findViewById<ImageView>(R.id.ivProductImage)
        // Coil loads the full image URL; after a successful load the view is kept at least as tall
        // as it is wide.
        ivProduct.load(item.src) {
            listener(object : ImageRequest.Listener {
                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    super.onSuccess(request, result)
                    // Keep the loaded image at least as tall as it is wide
                    ivProduct.minimumHeight = ivProduct.width
                }
            })
            placeholder(AMSThemeColorUtils.getPlaceHolderImage())
            // The same placeholder resource is used for errors, resolved with no theme.
            error(ResourcesCompat.getDrawable(resources, AMSThemeColorUtils.getPlaceHolderImage(), null))
        }
    }

    private fun selectThumbnail(position: Int, list: List<Image>, view: View) {

        // Moving the pager also fires onPageSelected when the page actually changes, so the
        // selection may be applied twice with the same result.
        binding.viewPager.currentItem = position

        // The cast needs the adapter's list to be an ArrayList, as imageList is.
        changeSelectedImage(position, list as ArrayList<Image>)

    }

    fun bindThumbnailItem(position: Int, item: Image, list: List<Image>, view: View) {
        val imgPoster = view.findViewById<ImageView>(R.id.ivProductImage)
        // Thumbnails load the smaller thumbnail URL and get a placeholder but no error drawable.
        imgPoster.load(item.thumbnail) {
            placeholder(AMSThemeColorUtils.getPlaceHolderImage())
        }

        // The click captures the position bound at this time.
        imgPoster.setOnClickListener { selectThumbnail(position, list, it) }
    }

    /**
     * Row width in dp used only in the centering offset.
     */
    private val itemWidthInDp = 80f

    // Keeps the selected thumbnail at the center
    val divider = 2

    /**
     * scrollToPositionWithOffset puts the row's start edge padding pixels from the list start,
     * which centres the row.
     */
    private fun scrollToSelectedImage(
        layoutManager: LinearLayoutManager,
        model: ProductDetailsImageModel,
        padding: Int
    ) {
        layoutManager.scrollToPositionWithOffset(model.selectedImage, padding)
    }

    fun selectInitialImage(model: ProductDetailsImageModel) {
        // Set the initial selected image
        binding.viewPager.currentItem = model.selectedImage
        // Flagged directly because setting currentItem to the page already shown, such as 0, does
        // not fire onPageSelected.
        changeSelectedImage(currentPage = model.selectedImage, list = imageList)
    }

    /**
     * Matches the TabLayoutMediator strategy signature.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Tabs need no text or icon
    }

}
