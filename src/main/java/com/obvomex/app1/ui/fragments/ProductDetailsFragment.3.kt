package com.obvomex.app1.ui.fragments

import F0.h
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.base.CommonRecyclerAdapter
import com.obvomex.app1.databinding.FragmentProductDetailsBinding
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.models.asyncDashboard.Attribute
import com.obvomex.app1.network.models.productDetail.ProductDetailsImageModel
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.ui.adapters.ProductDetailImageAdapter
import com.obvomex.app1.ui.viewmodel.ProductDetailsViewModel
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import io.sentry.Sentry

class ProductDetailsFragment : BaseFragment<ProductDetailsViewModel, FragmentProductDetailsBinding, ProductDetailsRepository>(), AMSPostListListener, AMSTitleBarListener, ProductPagingInterface, AMSProductListener, PurchaseCallback, Scrollable {
    private lateinit var adapter: ProductDetailImageAdapter
    private var variationAdapter: CommonRecyclerAdapter<Attribute>? = null
    private val backColor = DashboardCompFactory.backgroundColor
    private val reverseTextCol = DashboardCompFactory.reverseTextColor
    private val itemBorderColor = DashboardCompFactory.itemBorderColor
    private val itemPrimaryColor = DashboardCompFactory.itemPrimaryColor
    private val itemSecondary2Color = DashboardCompFactory.itemSecondary2Color
    private val font = DashboardCompFactory.verdanaFontFamily

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun CreateVariationRow(att : Attribute) {
        Box(
            modifier = Modifier
                .padding(horizontal = 0.dp, vertical = 3.3.dp),
        ) {// variations row..
            FlowRow(
                horizontalArrangement = Arrangement.Start,
                verticalArrangement = Arrangement.Top,
                maxItemsInEachRow = Int.MAX_VALUE
            ) {
                // Seeded from att.defaultSelectedValue and kept across recompositions. An empty
                // string means no option is chosen for this attribute.
                val selected = remember {
                    mutableStateOf(att.defaultSelectedValue)
                }
                val options = att.options
                for(i in options){
                    val setOptions = viewModel.getOptions(att.name.toString())
                    val isInSet = setOptions?.contains(i) == true
                    // Only options in the view model's set for this attribute can be picked.
                    // Others keep the plain background and greyed text, and their click does
                    // nothing.
                    var colour = if(isInSet) {
                        if (selected.value.isEmpty() || selected.value != i)
                            backColor
                        else
                            reverseTextCol
                    } else
                        backColor
                    Column(
                        modifier = Modifier
                            .padding(start = 0.dp, top = 6.7.dp, end = 6.7.dp, bottom = 0.dp)
                            .clip(RoundedCornerShape(5.dp))
                            .border(1.dp, itemBorderColor, RoundedCornerShape(5.dp))
                            .background(colour)
                            .clickable {
                                // colour is reverseTextCol only for the option that is both
                                // available and selected, so a tap on it clears the choice instead
                                // of re-selecting it.
                                if (colour == reverseTextCol) {
                                    viewModel.selectedVariationsList.remove(
                                        h(att.name.toString(), i)
                                    )
                                    colour = backColor
                                    selected.value = ""
                                    // The choice is also written to att, so rows rebuilt by
                                    // refreshAdapter show the same state as this one.
                                    att.defaultSelectedValue = ""
                                    variationAdapter?.refreshAdapter(viewModel.product.attributes!!)
                                    // Image errors are reported to Sentry and swallowed, so the
                                    // deselection above stays in effect even if the gallery reset
                                    // fails.
                                    try {
                                        adapter.onImagesUpdate(viewModel.product.images ?: ArrayList())
                                        // Posted so the jump to the first image runs after the
                                        // pager has taken the new image list.
                                        binding.viewPager.post {
                                            binding.viewPager.setCurrentItem(0, true)
                                        }
                                        getSharedViewModel().setImageDetails(
                                            ProductDetailsImageModel(0, viewModel.product.images ?: ArrayList())
                                        )
                                    } catch (e: Exception) {
                                        Sentry.captureException(e)
                                        e.printStackTrace()
                                    }

                                } else if (isInSet) {
                                    selected.value = i
                                    att.defaultSelectedValue = i
                                    // selectedVariationsList holds at most one pair per attribute
                                    // name. Any earlier choice for this attribute is removed
                                    // before the new one is added.
                                    val item = viewModel.selectedVariationsList.filter { filterItem -> filterItem.c == att.name.toString() }
                                    if (item.isNotEmpty())
                                        viewModel.selectedVariationsList.remove(item[0])

                                    viewModel.selectedVariationsList.add(
                                        h(att.name.toString(), i)
                                    )
                                    variationAdapter?.refreshAdapter(viewModel.product.attributes!!)

                                    val filledResult = viewModel.allVariationFieldsFilled(requireContext())
                                    // A variation is looked up only once every attribute has a
                                    // choice. A partial selection just updates the chips.
                                    if(filledResult.c) { //all the variations are selected by the user
                                        getIdOfParticularVariation(0, filledResult.e as ArrayList<*>, viewModel.arrayOfAttributes)
                                    }
                                }
                            },
                        verticalArrangement = Arrangement.Top
                    ) {
                        // Text colour mirrors the background: a selected chip uses backColor text
                        // on reverseTextCol, and an unavailable option uses itemSecondary2Color.
                        val colorItem = if(isInSet) {
                            if (selected.value.isEmpty() || selected.value != i)
                                itemPrimaryColor
                            else
                                backColor
                        } else
                            itemSecondary2Color
                        // Shows the raw option first, then replaces it when the language callback
                        // returns the translated text.
                        val text = remember {
                            mutableStateOf(i)
                        }
                        val textValue = text.value
                        AMSLanguageUtils.downloadLanguageModel(textValue) {
                            text.value = it
                        }
                        Text(
                            text = text.value,
                            modifier = Modifier
                                .padding(
                                    horizontal = 19.dp,
                                    vertical = 7.dp
                                ),
                            fontFamily = font,
                            fontWeight = FontWeight.Medium,
                            color = colorItem,
                            fontSize = 12.sp
                        )
                    }
                }
            }
        }
    }
}
