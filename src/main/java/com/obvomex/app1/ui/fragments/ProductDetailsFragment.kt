package com.obvomex.app1.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontFamily
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.base.CommonRecyclerAdapter
import com.obvomex.app1.databinding.FragmentProductDetailsBinding
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.models.asyncDashboard.Attribute
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.cart.CartProductItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.network.models.variations.VariationsData
import com.obvomex.app1.network.models.wishlist.AddWishList
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.ui.adapters.ProductDetailImageAdapter
import com.obvomex.app1.ui.viewmodel.CartSharedViewModel
import com.obvomex.app1.ui.viewmodel.ProductDetailsViewModel
import com.obvomex.app1.ui.viewmodel.ProductSharedViewModel
import com.obvomex.app1.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

class ProductDetailsFragment :
    BaseFragment<ProductDetailsViewModel, FragmentProductDetailsBinding, ProductDetailsRepository>(),
    AMSPostListListener, AMSTitleBarListener, ProductPagingInterface, AMSProductListener ,
    PurchaseCallback, Scrollable {
    private val sharedViewModel: ProductSharedViewModel by activityViewModels()

    private val cartSharedViewModel: CartSharedViewModel by activityViewModels()

    private val profileSharedViewModel: ProfileSharedViewModel by activityViewModels()


    private var isInAppProduct: Boolean = false
    private var selectedVariationId: Long = 0
    private lateinit var variationsList: VariationsData
    private var isAddedToWishlist: Boolean = false
    private val productList: MutableList<Value> = ArrayList()
    private lateinit var variationAdapter: CommonRecyclerAdapter<Attribute>
    internal lateinit var defaultData: DefaultData
    private lateinit var woocommerceStockStatus: String
    private lateinit var imageUrl: String
    private var settingsData: SettingsData? = null
    private var woocommerceRatingEnabled: Boolean = false
    private var woocommerceReviewsEnabled: Boolean = false
    private var isVariableProduct: Boolean = false
    private var isCartCountEnabled: Boolean = false
    private var rewardPoints: Double = 0.0

    private val backColor: Color = Color(0xFFFFFFFF)
    private val itemBorderColor: Color = Color(0xFFDFDFDF)
    private val itemPrimaryColor: Color = Color(0xFF000000)
    private val itemSecondaryColor: Color = Color(0xFF757575)
    private val itemSecondary2Color: Color = Color(0xFF999999)
    private val itemBlockColor: Color = Color(0xFF060607)
    private val redColor: Color = Color(0xFFFF0000)
    private val greenColor: Color = Color(0xFF76B900)
    private lateinit var htmlTextCol: String
    private val reverseTextCol: Color = Color(0xFFFFFFFF)
    private var lastClickTime: Long = 0
    private val clickInterval: Long = 500
    private var tempQuantity: Int = 0
    private lateinit var UUID: String
    private var fromBottomBar: Boolean = false
    private lateinit var font : FontFamily
    private lateinit var adapter: ProductDetailImageAdapter
    private var addProductRedirection = false
    private var productDetail: com.android.billingclient.api.k? = null




    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentProductDetailsBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() =
        ProductDetailsRepository(remoteDataSource.buildApi(ApiInterface::class.java))



    /**
     * Simple products are matched on their own id. Other products are matched on variationId,
     * because a variation's cart entry stores the parent id as its id.
     */
    private fun addToCart(productItem: Value, quantity: Int) {
        val cartProducts = ApiData.getInstance().getCartProducts(requireContext())
        var ind = -1

        if (productItem.type == "simple") {
            ind = cartProducts.indexOfFirst { it.id == productItem.id }
        } else {
            ind = cartProducts.indexOfFirst { it.variationId == productItem.id.toString() }
        }

        // Zero removes the entry, a known entry gets the new quantity, and an unknown product with
        // a non-zero quantity is added as a new entry.
        if (quantity == 0) {
            ApiData.getInstance().removeCartProduct(requireContext(), ind)
            sharedViewModel.updateCartProducts()
        } else if (ind >= 0) {
            ApiData.getInstance().setCartQuantity(requireContext(),productItem.id,quantity.toString(),productItem)
        } else {
            addToCart(productItem)
        }
        // This runs after every branch, so the badge count and the cart list follow the change.
        cartSharedViewModel.setCartQuantity(requireContext())
        cartSharedViewModel.refreshCartProducts(true)
    }




    /**
     * The token is sent with the "Bearer " prefix. The !! throws when the default data has no
     * wishlist-add URL.
     */
    private fun addWishlist(id: String, token: String, isSuccess: (Boolean) -> Unit) {
        val bearerToken = "Bearer $token"
        val addWishlist = AddWishList(id)

        viewModel.wishList(addWishlist, defaultData.api_version_info?.api_ams_wc_post_wishlist_add?.apiUrl!!, bearerToken) {
            isSuccess(it)
        }
    }

    private fun addWishlist(isAdded: Boolean) {


        if (!isAdded) {
            // The outline icon is tinted with the primary color. The filled icon has its filter
            // cleared so it shows its own colors.
            AMSIconUtils.setIcon(binding.ivWishlist,R.drawable.ic_wishlist_outline)

            binding.ivWishlist.setColorFilter(
                itemPrimaryColor.toArgb()
            )
        } else {

            binding.ivWishlist.setImageDrawable( ContextCompat.getDrawable(requireContext(),
                R.drawable.ic_wishlist_filled))

            binding.ivWishlist.clearColorFilter()



        }
    }




    /**
     * Builds the cart entry from the bound views and the given item, stores it, and then switches
     * the screen to its in-cart state.
     */
    private fun addToCart(productItem: Value) {
        val cartProductItem = CartProductItem()
        val ds = ApiData.getInstance().getSettingsData(requireContext())
        cartProductItem.name = binding.tvProductTitle.text.toString()
        cartProductItem.oldPrice =  Utils.asPerMobileData(defaultData,binding.tvOldPrice.text.toString(),ds)
        cartProductItem.price =  Utils.asPerMobileData(defaultData,binding.tvNewPrice.text.toString(),ds)
        cartProductItem.quantity = binding.tvProductQuantity.text.toString()
        cartProductItem.imageUrl = imageUrl
        cartProductItem.id = productItem.id
        // For a variation, the parent id becomes the entry id (0 when there is no parent). The
        // variation's own id goes into variationId, which is what the quantity lookup matches on.
        if (productItem.type != "simple") {
            cartProductItem.selectedAttributes.addAll(productItem.attributes ?: arrayListOf())
            cartProductItem.id = productItem.parent_id ?:0
            cartProductItem.variationId = productItem.id.toString()
        } else {
            cartProductItem.id = productItem.id
            cartProductItem.variationId = ""
        }


        val price = Utils.getPrice(productItem,defaultData)
        // These assignments overwrite the prices read from the title views, so the stored prices
        // come from Utils.getPrice.
        cartProductItem.oldPrice =  Utils.asPerMobileData(defaultData,price.first as String,ds)
        cartProductItem.price =  Utils.asPerMobileData(defaultData,price.second as String,ds)
        cartProductItem.points = rewardPoints
        cartProductItem.stockStatus =  binding.tvQuantity.text.toString()
        cartProductItem.inStock =  binding.tvQuantity.currentTextColor == R.color.green
        cartProductItem.stockStatusVisible = ViewUtils.isVisible(binding.tvQuantity)
        cartProductItem.value = productItem
        cartProductItem.ratingCount = viewModel.product.rating_count
        cartProductItem.averageRating = viewModel.product.average_rating?:""
        cartProductItem.onSale = productItem.on_sale
        cartProductItem.originalProduct = viewModel.product
        val attributename = viewModel.visibleAttributes
       // Each title is followed by two spaces, so two titles give "A  , B  ".
       val attributesString =  attributename.joinToString(", ") {
            "${it.product_attribute_title}  "

        }
        // Only variable products with visible attributes store the attribute text.
        if (attributename.isNotEmpty()  && isVariableProduct)  {
            cartProductItem.attributes =  attributesString
        }


        ApiData.getInstance().addCartProduct(requireContext(), cartProductItem)
        sharedViewModel.updateCartProducts()
        cartSharedViewModel.refreshCartProducts(true)
        // addProductRedirection decides whether the cart screen opens or the bottom sheet is
        // shown.
        if(addProductRedirection) {
            ViewUtils.openCartScreen(this@ProductDetailsFragment , defaultData, settingsData)

        }else {
            showBottomSheet()
        }
        cartSharedViewModel.setCartQuantity(requireContext())
        // The add button is hidden and the cart counter shown in its place. The button background
        // is rebuilt only for products that are not in-app purchases.
        ViewUtils.gone(binding.btnAddCart)
        val backgroundColor = AMSThemeColorUtils.getButtonBackColor(null)
        if (!isInAppProduct) {
            binding.acvAddCartBackground.createBackgroundButton(backgroundColor)
        }
        ViewUtils.show(binding.rlCartCount)



    }

    override fun openProductDetails(item: AMSPostListValue) {
        // Opens the first related product whose id matches. A null itemId falls back to 0.
        val productid = productList.filter { it.id.toString() ==  item.itemId }
        if (ViewUtils.hasData(productid)) {
            openProductDetails(productid.get(0),item.itemId?.toLong()?:0);
        }
    }

    /**
     * With no web-view setting, the native details screen opens. With the setting, the web page
     * opens only when it is enabled and the product has a non-empty permalink; otherwise the
     * native screen is used.
     */
    private fun openProductDetails(product: Value, id: Long) {
          val webInterface = ApiData.getInstance().getDefaultData(requireContext()).theme?.app_settings?.product_settings?.enable_web_view_interface_bool

            if (webInterface == null) {
                    ApiData.getInstance().setSelectedProduct(requireContext(), product)
                    val fragment = ProductDetailsFragment()
                    val args = Bundle()
                    args.putLong("product_id", id)
                    fragment.arguments = args
                    addFragment(fragment)
            } else {
                // Nothing is opened when the setting cannot be read again
                ApiData.getInstance().getDefaultData(requireContext()).theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let { enabled ->
                    if (ViewUtils.isEnabled(enabled) && product.permalink?.isNotEmpty() == true) {
                        val fragment = CustomWebFragment()
                        val args = Bundle()
                        args.putString("url", product.permalink)
                        fragment.arguments = args
                        addFragment(fragment)
                        // Returning here keeps the native details screen from also being added.
                        return
                    }
                    ApiData.getInstance().setSelectedProduct(requireContext(), product)
                    val fragment = ProductDetailsFragment()
                    val args = Bundle()
                    args.putLong("product_id", id)
                    fragment.arguments = args
                    addFragment(fragment)
                }
            }
    }


    override fun addToCart(item: AMSPostListValue, quantity: Int) {
        // Uses the first related product whose id matches the clicked item.
        val productid = productList.filter { it.id.toString() ==  item.itemId }
        addRelatedProductToCart(productid.get(0),quantity)
    }

    override fun onItemClickedPageDetail(
        value: AMSPostListValue,
        isFromDeeplink: Boolean,
        targetId: Int
    ) {
        super.onItemClickedPageDetail(value, isFromDeeplink, targetId)
    }

    override fun onItemClickedPageDetail(itemId: AMSPostListValue) {
        val productid = productList.filter { it.id.toString() ==  itemId.itemId }
        // Opens only when exactly one related product matches, so duplicate ids open nothing.
        if (ViewUtils.hasData(productid) && productid.size == 1) {
            openProductDetails(productid.get(0),itemId.itemId?.toLong()!!);
        }
    }
}
