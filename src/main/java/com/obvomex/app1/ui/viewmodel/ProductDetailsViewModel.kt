/*
 * Holds the state behind a product details screen: each fetch method launches a coroutine in
 * viewModelScope that calls ProductDetailsRepository and posts the returned Resource to a private
 * MutableLiveData, which is exposed read-only. Variation selection works on a table,
 * arrayOfAttributes, of maps from attribute name to chosen option plus an "ID" entry.
 * updateVariationsData fills that table off the main thread, getOptions narrows each attribute's
 * choices by selectedVariationsList, and allVariationFieldsFilled checks that the chosen values
 * match a row. product must be assigned before any of these variation methods run. listData pages
 * related products through a Pager whose source reads url, queryMap, defaultData, listener and the
 * review flags when each source is created.
 */
package com.obvomex.app1.ui.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.Pager
import androidx.paging.cachedIn

import com.obvomex.app1.R
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.asyncDashboard.Attribute
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.iap.IAPModel
import com.obvomex.app1.network.models.order.CreateOrderResponse
import com.obvomex.app1.network.models.reviews.ReviewData
import com.obvomex.app1.network.models.rewards.RewardsData
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.network.models.variations.VariationsData
import com.obvomex.app1.network.models.wishlist.AddWishList
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.ui.pagingSources.RelatedProductPagingSource
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompost.AMSPostListValue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

import okhttp3.ResponseBody

class ProductDetailsViewModel(private val repository: ProductDetailsRepository) : ViewModel() {
    /**
     * Must be assigned before getVisibleAttributes, getOptions or allVariationFieldsFilled run,
     * because reading an unassigned lateinit throws; isProductInitialized reports whether it is
     * set.
     */
    lateinit var product: Value
    /**
     * Rows of the variation matrix: each map holds "ID" with a variation id and one entry per
     * attribute name with an option; createMatrix only ever appends to it.
     */
    val arrayOfAttributes = ArrayList<HashMap<String, Any>>()
    /**
     * Current attribute name and option choices; getOptions filters the matrix by every pair whose
     * name differs from the attribute being listed.
     */
    val selectedVariationsList = ArrayList<Pair<String, String>>()
    /**
     * Read with !! when a related-products paging source is created, so it must be set before
     * listData is first collected.
     */
    var defaultData: DefaultData? = null
    var url: String = ""
    var addedProductAttributes: String? = null

    private val _productDetails: MutableLiveData<Resource<Value>> = MutableLiveData()
    val productDetails: LiveData<Resource<Value>> get() = _productDetails
    private val _productReviews: MutableLiveData<Resource<ReviewData>> = MutableLiveData()
    val productReviews: LiveData<Resource<ReviewData>> get() = _productReviews
    private val _productVariations: MutableLiveData<Resource<VariationsData>> = MutableLiveData()
    val productVariations: LiveData<Resource<VariationsData>> get() = _productVariations
    private val _relatedProducts: MutableLiveData<Resource<ArrayList<Value>>> = MutableLiveData()
    val relatedProducts: LiveData<Resource<ArrayList<Value>>> get() = _relatedProducts
    private val _userProfile: MutableLiveData<Resource<UserProfileData>> = MutableLiveData()
    val userProfile: LiveData<Resource<UserProfileData>> get() = _userProfile
    private val _createOrder: MutableLiveData<Resource<CreateOrderResponse>> = MutableLiveData()
    val createOrder: LiveData<Resource<CreateOrderResponse>> get() = _createOrder
    private val _rewardsData: MutableLiveData<Resource<RewardsData>> = MutableLiveData()
    val rewardsData: LiveData<Resource<RewardsData>> get() = _rewardsData
    private val _wishListed: MutableLiveData<Resource<ArrayList<String>>> = MutableLiveData()
    val wishListed: LiveData<Resource<ArrayList<String>>> get() = _wishListed
    private val _removedFromWishList: MutableLiveData<Resource<ArrayList<String>>> =
        MutableLiveData()
    val removedFromWishList: LiveData<Resource<ArrayList<String>>> get() = _removedFromWishList
    private val _verifyIAPPurchase: MutableLiveData<Resource<ResponseBody>> = MutableLiveData()
    val verifyIAPPurchase: LiveData<Resource<ResponseBody>> get() = _verifyIAPPurchase
    var enableReviews = false
    var enableRating = false

    /**
     * viewModelScope runs on the main dispatcher, so assigning value directly is allowed here and
     * in the other fetch methods below.
     */
    fun getProductDetails(url: String) = viewModelScope.launch {
        _productDetails.value = repository.getProductDetails(url)
    }

    fun getProductReviews(url: String, map: HashMap<String, Any>) = viewModelScope.launch {
        _productReviews.value = repository.getProductReviews(url, map)
    }

    fun getProductVariations(url: String) = viewModelScope.launch {
        _productVariations.value = repository.getProductVariations(url)
    }

    fun getRelatedProducts(url: String) = viewModelScope.launch {
        _relatedProducts.value = repository.getRelatedProducts(url)
    }

    fun getUserProfile(url: String, token: String) = viewModelScope.launch {
        _userProfile.value = repository.getUserProfile(url, token)
    }

    fun createOrder(url: String, body: HashMap<String, Any?>, token: String) = viewModelScope.launch {
        _createOrder.value = repository.createOrder(url, body, token)
    }

    fun getPointsAndRewards(url: String) = viewModelScope.launch {
        _rewardsData.value = repository.getRewardsAndPoints(url)
    }

    fun wishList(
        body: AddWishList,
        url: String,
        token: String,
        isAddListener: (Boolean) -> Unit
    ) = viewModelScope.launch {
        // The listener gets true only for Resource.Success, and it runs before wishListed is
        // updated, so the callback sees the result before observers do.
        val wishList = repository.addWishList(url, body, token)
        isAddListener(wishList is Resource.Success)
        _wishListed.value = wishList
    }

    fun removeFromWishList(
        body: AddWishList,
        url: String,
        token: String,
        isRemovedListener: (Boolean) -> Unit
    ) = viewModelScope.launch {
        val removeWishList = repository.removeFromWishList(url, body, token)
        // Same order as wishList: the callback gets the success flag first, then the LiveData is
        // updated.
        isRemovedListener(removeWishList is Resource.Success)
        _removedFromWishList.value = removeWishList
    }

    fun verifyIAPPurchase(url: String, body: IAPModel) = viewModelScope.launch {
        _verifyIAPPurchase.value = repository.verifyIAPPurchase(url, body)
    }

    /**
     * Returns a triple of success, the name of the first unfilled attribute, and the chosen pairs.
     * It walks the visible attributes in order and stops at the first one with no usable
     * selection; when all are filled, the pairs must also match a matrix row. With no visible
     * attributes the list is empty and the result is success with an empty list.
     */
    fun allVariationFieldsFilled(context: Context): Triple<Boolean, String, ArrayList<Pair<String, String>>> {
        val list = arrayListOf<Pair<String, String>>()
        val attributes = getVisibleAttributes()

        for (attribute in attributes) {
            val selectedValue = attribute.defaultSelectedValue
            // Return early if no value is selected or if "remove selection" is present
            if (selectedValue == null || selectedValue.isEmpty() || selectedValue.equals(context.getString(R.string.remove_selection), ignoreCase = true)) {
                return Triple(false, attribute.name.toString(), arrayListOf())
            }
            list.add(Pair(attribute.name.toString(), selectedValue))
        }

        // All fields are filled, now check that the selection matches a known variation
        val isValid = checkIfAllFieldsAreValid(0, list, arrayOfAttributes)
        // A mismatch carries isValid.first, which checkIfAllFieldsAreValid always leaves as an
        // empty string, so no attribute name is reported in that case.
        return if (isValid.second == true) {
            Triple(true, "" , list)
        } else {
            Triple(false, isValid.first , arrayListOf())
        }
    }

    /**
     * Narrows the rows pair by pair: step i keeps only rows whose value under pairs[i].first
     * equals pairs[i].second, then recurses on those rows. Example: pairs (Size, M), (Color, Red)
     * over rows {Size=M, Color=Red} and {Size=L, Color=Red} keep one row at i = 0 and still one at
     * i = 1, so i = 2 returns true. Any step that leaves no rows returns false, and empty pairs
     * return true at once.
     */
    private tailrec fun checkIfAllFieldsAreValid(
        i: Int,
        pairs: List<Pair<String, String>>,
        array: ArrayList<HashMap<String, Any>>
    ): Pair<String, Boolean> {
        if (i >= pairs.size) return Pair("", true)

        val pair = pairs[i]
        val result = array.filter { map ->
            map.containsKey(pair.first) && map[pair.first] == pair.second
        }

        return if (result.isEmpty()) Pair("", false) else checkIfAllFieldsAreValid(i + 1, pairs, ArrayList(result))
    }


    /** Builds the variation matrix off the main thread, then calls [onCompletion] on the main thread. **/
    fun updateVariationsData(
        product: Value,
        variationsData: VariationsData,
        onCompletion: () -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            createMatrix(product, variationsData)
            withContext(Dispatchers.Main)
            {
                onCompletion()
            }

        }
    }

    /**
     * Fills arrayOfAttributes from the product's variation attributes and its variations. If any
     * variation has no attributes, only the first such variation is used, and every product
     * variation attribute is expanded across its options under that variation's id. Otherwise each
     * variation that has attributes and at least one of price, regular_price or sale_price adds
     * rows, with the attributes it does not name expanded.
     */
    private fun createMatrix(
        product: Value,
        variationsData: VariationsData,
    ) {
        // Attribute names may arrive as String or Int; both become text so that names compare
        // equal, and any other type becomes an empty string.
        fun attrName(v: Any?): String = when (v) {
            is String -> v
            is Int -> v.toString()
            else -> ""
        }

        /**
         * Adds one entry per combination of the options of [relevantAttributes], stepping
         * the option indices like an odometer until every index is at its last option.
         */
        fun addCombinations(
            relevantAttributes: List<Attribute>,
            baseSelections: List<Pair<String, String>>,
            representative: Value
        ) {
            // Odometer example: Size [S, M] and Color [Red, Blue] step through index pairs [0,0],
            // [0,1], [1,0] and [1,1], giving rows S/Red, S/Blue, M/Red and M/Blue. The row count
            // is the product of the option counts.
            val indices = MutableList(relevantAttributes.size) { 0 }
            while (true) {
                // Computed before the indices advance, so the final combination is still added
                // before the loop breaks.
                val isLast = relevantAttributes.indices.all { indices[it] == relevantAttributes[it].options.size - 1 }
                val combo = ArrayList<Pair<String, String>>()
                for (j in relevantAttributes.indices) {
                    val attr = relevantAttributes[j]
                    combo.add(Pair(attrName(attr.name), attr.options[indices[j]]))
                }
                val map = hashMapOf<String, Any>()
                map["ID"] = representative.id
                // Base selections are written first, so a combo entry with the same name replaces
                // them.
                for (p in baseSelections) map[p.first] = p.second
                for (p in combo) map[p.first] = p.second
                arrayOfAttributes.add(map)
                if (isLast) break
                // Increments the rightmost index that can still grow and resets each exhausted
                // index to its right to 0, like carrying digits.
                for (j in relevantAttributes.indices.reversed()) {
                    if (indices[j] < relevantAttributes[j].options.size - 1) {
                        indices[j] = indices[j] + 1
                        break
                    }
                    indices[j] = 0
                }
            }
        }

        // Only attributes flagged as variation take part; this is null when the product has no
        // attribute list.
        val attributes = product.attributes?.filter { it.variation }
        val filteredVariationsListHasNoAttributes =
            variationsData.filter { it.attributes.isNullOrEmpty() }
        // Variations that have attributes but no price, regular price or sale price never reach
        // the matrix.
        val filteredVariationsListHasAttributes = variationsData.filter { !it.attributes.isNullOrEmpty() && (!it.price.isNullOrEmpty() || !it.regular_price.isNullOrEmpty() || !it.sale_price.isNullOrEmpty()) }

        if (filteredVariationsListHasNoAttributes.isNotEmpty()) {
            val singleVariation = filteredVariationsListHasNoAttributes[0]
            // If that variation's attributes are null, they are treated as empty.
            val relevant = attributes?.let { arr ->
                singleVariation.attributes.orEmpty().let { varAttrs ->
                    arr.filter { a ->
                        varAttrs.none { o ->
                            attrName(o.name) == attrName(
                                a.name
                            )
                        }
                    }
                }
            }
            if (!relevant.isNullOrEmpty()) {
                // Two or more attributes need every combination; a single attribute gives one row
                // per option, the same rows addCombinations would build.
                if (relevant.size != 1) {
                    addCombinations(
                        relevant,
                        emptyList(),
                        singleVariation
                    )
                } else {
                    val single = relevant[0]
                    val key = attrName(single.name)
                    for (option in single.options) {
                        val map = hashMapOf<String, Any>()
                        map["ID"] = singleVariation.id
                        map[key] = option
                        arrayOfAttributes.add(map)
                    }
                }
            }
        } else {
            for (item in filteredVariationsListHasAttributes) {
                if (!attributes.isNullOrEmpty()) {
                    // Runs once per product variation attribute, so each variation is examined
                    // once for every attribute name.
                    for ((index, attribute) in attributes.withIndex()) {
                        val key = attrName(attribute.name)
                        // Attributes the variation specifies that are also variation attributes of the product
                        val variationAttributes = item.attributes
                            ?.filter { attr -> attributes.any { attrName(it.name) == attrName(attr.name) } }
                        val baseSelections = ArrayList<Pair<String, String>>()
                        variationAttributes?.forEach {
                            baseSelections.add(Pair(attrName(it.name), it.option))
                        }
                        val itemAttributes = item.attributes
                        // When the variation names this attribute, a full row is built. It is
                        // stored only if the variation names as many attributes as the product and
                        // this is the last index, which adds it exactly once.
                        if (!itemAttributes.isNullOrEmpty() && itemAttributes.any { attrName(it.name) == key }) {
                            val matching = itemAttributes.filter { attrName(it.name) == key }
                            val map = hashMapOf<String, Any>()
                            map["ID"] = item.id
                            baseSelections.forEach { p -> map[p.first] = p.second }
                            if (matching.isNotEmpty()) {
                                map[key] = matching[0].option
                            }
                            // Only a variation that specifies every attribute is stored, once, at the last attribute
                            if (attributes.size == itemAttributes.size && attributes.size - 1 == index) {
                                arrayOfAttributes.add(map)
                            }
                            continue
                        }

                        // Expand the attributes the variation leaves unspecified across all their options
                        if (itemAttributes != null) {
                            val attributesToExpand = attributes.filter { attr -> itemAttributes.none { o -> attrName(o.name) == attrName(attr.name) } }
                            if (attributesToExpand.isNotEmpty()) {
                                if (attributesToExpand.size != 1) {
                                    addCombinations(attributesToExpand, baseSelections, item)
                                } else {
                                    val single = attributesToExpand[0]
                                    val singleKey = attrName(single.name)
                                    for (option in single.options) {
                                        val map = hashMapOf<String, Any>()
                                        baseSelections.forEach { p -> map[p.first] = p.second }
                                        map["ID"] = item.id
                                        map[singleKey] = option
                                        arrayOfAttributes.add(map)
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }


    /**
     * Lists the options of the visible attribute named label that still appear in some matrix row
     * after filtering by the other selections; an unknown label gives an empty list.
     */
    fun getOptions(label: String): ArrayList<String> {
        val attribute =
            getVisibleAttributes().filter { it.name == label }
        if (attribute.isNotEmpty()) {
            val a = attribute[0]
            var array: List<HashMap<String, Any>> = arrayOfAttributes
            // The pair for label itself is skipped, so the user can still switch that attribute's
            // value.
            if (selectedVariationsList.isNotEmpty()) {
                for (pair in selectedVariationsList) {
                    val key = pair.first
                    val value = pair.second
                    if (key != label) {
                        array =
                            array.filter { map -> return@filter map[key] == value }
                    }
                }
            }
            // options is cast to ArrayList<String>, and the ArrayList constructor copies it, so
            // removeAll below leaves the attribute's own options intact.
            val optionsList = ArrayList(a.options as ArrayList<String>)
            // An option survives if any remaining row holds it under this attribute's key. For
            // example, if the rows left are {Size=M, Color=Red} and {Size=L, Color=Red}, the Size
            // options become M and L.
            optionsList.removeAll { option -> !array.any { it[label] == option } }
            return optionsList
        }
        return arrayListOf()
    }

    /**
     * attributes is product.attributes itself, not a copy, so removeAll strips non-variation
     * attributes from product.attributes. Later reads of product.attributes see only variation
     * attributes.
     */
    fun getVisibleAttributes(): ArrayList<Attribute> {
        val attributes = product.attributes
        if (attributes?.isNotEmpty() == true) {
            attributes.removeAll { it.variation == false }
        }
        // Callers always get a list: a new empty one when attributes is null or empty.
        return if (attributes.isNullOrEmpty()) arrayListOf() else attributes
    }

    /**
     * isProductReady below performs the same check.
     */
    fun isProductInitialized() = this::product.isInitialized
    fun isProductReady(): Boolean {
        return this::product.isInitialized
    }

    /**
     * Turns a price into reward points from an "a:b" ratio: the price is divided by b / a, then
     * rounded by ViewUtils.changeRounding with rounding. Example: "1:10" with price 50 gives 50 /
     * 10 = 5 before rounding. ratioString needs a colon, or reading rew[1] throws. Equal sides
     * skip the division.
     */
    fun calculateEarnedRewardPoints(
        ratioString: String,
        rounding: String,
        price: Double
    ): Double {
        val rew = ratioString.split(":")
        val first = ViewUtils.convertStringToDouble(rew[0],"%.2f")
        val second = ViewUtils.convertStringToDouble(rew[1],"%.2f")
        return if (first == second) {
            ViewUtils.changeRounding(price, rounding)
        } else {
            ViewUtils.changeRounding((price / (second / first)), rounding)
        }
    }

    /**
     * Read by each new paging source when it is created, along with url and the review flags.
     */
    var queryMap: HashMap<String, Any> = hashMapOf()

    private fun createPagingSource(): RelatedProductPagingSource {
        return RelatedProductPagingSource(
            repository, url, queryMap, defaultData!!, listener,enableReviews, enableRating
        )
    }

    /**
     * The Pager builds a new source through createPagingSource each time paging starts or is
     * invalidated, so defaultData and listener are first needed then, not when the ViewModel is
     * constructed. cachedIn keeps the loaded pages for collectors while viewModelScope lives.
     */
    val listData: Flow<PagingData<AMSPostListValue>> = Pager(
        PagingConfig(pageSize = 20),
        pagingSourceFactory = { createPagingSource() }
    ).flow.cachedIn(viewModelScope)
    /**
     * Declared after listData but read only inside the pager's factory lambda, so it must be
     * assigned before listData is collected.
     */
    lateinit var listener: ProductPagingInterface
}
