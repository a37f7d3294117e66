/*
 * Shows a product's images in a RecyclerView on the detail page, each row holding a shimmer, an
 * image and a click target. On every bind the holder sets the image's aspect ratio and scale type
 * from the theme's product settings in DefaultData, then loads the image with Coil behind a themed
 * placeholder. The shimmer stays visible until Coil reports success or error, or is hidden at once
 * when the image has no source. A click hands the row's position and the list it was bound with to
 * the caller's callback, and onImagesUpdate swaps in a new list and rebinds every row.
 */
package com.obvomex.app1.ui.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.obvomex.app1.databinding.LayoutItemProductDetailPhotoBinding
import com.obvomex.app1.network.models.asyncDashboard.Image
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils.setDebouncedClickListener
import io.sentry.android.core.SentryLogcatAdapter

class ProductDetailImageAdapter(
    private var imageList: ArrayList<Image>,
    private val defaultData: DefaultData,
    private val onImageClicked: (Int, ArrayList<Image>) -> Unit
) : RecyclerView.Adapter<ProductDetailImageAdapter.CustomViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(
            LayoutItemProductDetailPhotoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = imageList.size

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        // The whole list is passed down with the item so that a click can report both the position
        // and the images it indexes into.
        val image = this.imageList[position]
        holder.onBind(position, image, imageList, defaultData, onImageClicked)
    }

    class CustomViewHolder(
        private val binding: LayoutItemProductDetailPhotoBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun onBind(
            position: Int,
            image: Image,
            list: ArrayList<Image>,
            defaultData: DefaultData,
            onImageClicked: (Int, ArrayList<Image>) -> Unit
        ) {
            // Holders are recycled, so the shimmer is shown again on every bind. The empty src
            // branch or the load listener below hides it again.
            ViewUtils.show(binding.shimmerViewContainer)
            binding.shimmerViewContainer.startShimmer()
            // The set is cloned from the parent first so that applyTo keeps every other constraint
            // and only the image's ratio changes.
            val set = ConstraintSet()
            set.clone(binding.clParent)
            // A missing setting and an empty string both end in "1:1"; any other value, such as
            // "3:4", is passed to setDimensionRatio unchanged.
            if (defaultData.theme?.app_settings?.product_settings?.image_ratio_on_detail_page == null) {
                set.setDimensionRatio(binding.ivProduct.id, "1:1")
            } else {
                defaultData.theme?.app_settings.let {
                    if (it?.product_settings?.image_ratio_on_detail_page.isNullOrEmpty().not()) {
                        set.setDimensionRatio(
                            binding.ivProduct.id,
                            it?.product_settings?.image_ratio_on_detail_page
                        )
                    } else
                        set.setDimensionRatio(binding.ivProduct.id, "1:1")
                }
            }
            set.applyTo(binding.clParent)

            // With no setting the image uses FIT_CENTER; otherwise ViewUtils.isEnabled on the
            // value picks CENTER_CROP when true and FIT_CENTER when false.
            if (defaultData.theme?.app_settings?.product_settings?.show_center_crop_images_on_detail_page == null) {
                binding.ivProduct.scaleType = ImageView.ScaleType.FIT_CENTER
            } else {
                defaultData.theme?.app_settings?.product_settings?.show_center_crop_images_on_detail_page?.let {
                    if (ViewUtils.isEnabled(it))
                        binding.ivProduct.scaleType = ImageView.ScaleType.CENTER_CROP
                    else binding.ivProduct.scaleType = ImageView.ScaleType.FIT_CENTER
                }
            }
            val imgPlaceholder: Int = AMSThemeColorUtils.getPlaceHolderImage()

            // With an empty source no request is made and no listener will fire, so the shimmer
            // must be stopped and hidden here before the placeholder is loaded directly.
            if (image.src.isEmpty()) {
                binding.shimmerViewContainer.stopShimmer()
                ViewUtils.gone(binding.shimmerViewContainer)
                binding.ivProduct.load(imgPlaceholder)
            } else {
                binding.ivProduct.load(image.src) {
                    placeholder(imgPlaceholder)
                    // Success and error both stop and hide the shimmer; on error a second load
                    // replaces the failed request with the placeholder drawable.
                    listener(onSuccess = { _, _ ->
                        binding.shimmerViewContainer.stopShimmer()
                        ViewUtils.gone(binding.shimmerViewContainer)
                    }, onError = { _, _ ->
                        binding.shimmerViewContainer.stopShimmer()
                        ViewUtils.gone(binding.shimmerViewContainer)
                        binding.ivProduct.load(imgPlaceholder)
                    })
                }
            }
            // The position and list are captured at bind time, so the callback receives the values
            // from the last bind of this holder.
            binding.ivProduct.setDebouncedClickListener {
                onImageClicked(position, list)
            }
        }
    }

    /**
     * Replaces the list reference and rebinds every row, logging the new size at error level
     * through Sentry's logcat adapter.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun onImagesUpdate(list: ArrayList<Image>) {
        SentryLogcatAdapter.e("Adapter", "on list updated with list size ${list.size}")
        this.imageList = list
        notifyDataSetChanged()
    }
}
