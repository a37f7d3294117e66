package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentProductDetailsBinding
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.models.asyncDashboard.CommonAttributeData
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.ui.viewmodel.CartSharedViewModel
import com.obvomex.app1.ui.viewmodel.ProductDetailsViewModel
import com.obvomex.app1.ui.viewmodel.ProductSharedViewModel
import com.obvomex.app1.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

class ProductDetailsFragment :
    BaseFragment<ProductDetailsViewModel, FragmentProductDetailsBinding, ProductDetailsRepository>(),
    AMSPostListListener, AMSTitleBarListener, ProductPagingInterface, AMSProductListener,
    PurchaseCallback,Scrollable {

    lateinit var defaultData: DefaultData
    private val sharedViewModel: ProductSharedViewModel by activityViewModels()
    private val cartSharedViewModel: CartSharedViewModel by activityViewModels()
    private val profileSharedViewModel: ProfileSharedViewModel by activityViewModels()
    private var imageUrl: String = ""


    private val backColor = AMSThemeColorUtils.getProductDetailBackColor()
    private val itemBorderColor = AMSThemeColorUtils.getProductDetailBorderColor()
    private val itemPrimaryColor = AMSThemeColorUtils.getProductDetailPrimaryColor()
    private val itemSecondaryColor = AMSThemeColorUtils.getProductDetailSecondaryColor()
    private val itemSecondary2Color = AMSThemeColorUtils.getProductDetailSecondary2Color()
    private val itemBlockColor = AMSThemeColorUtils.getProductDetailBlockColor()
    private val redColor = AMSThemeColorUtils.getProductRedColor()
    private val greenColor = AMSThemeColorUtils.getProductGreenColor()
    private val htmlTextCol = AMSThemeColorUtils.getPageDetailTextHtmlColor()
    private val reverseTextCol = AMSThemeColorUtils.getProductReverseTextColor()
    private val clickInterval = 1000L
    private var UUID = ""
    private var woocommerceStockStatus = ""

    // Medium and bold font resources
    private val font = FontFamily(
        Font(2131296262, FontWeight.Medium),
        Font(2131296257, FontWeight.Bold)
    )

    // CART COUNT
    private var isCartCountEnabled = true


    /**
     * Renders the product's visible attributes followed by its filtered ACF fields, each as a bold
     * label above its values. It reads defaultData, so that must be set before this is composed,
     * or the lateinit access throws.
     */
    @Composable
    private fun CreateAdditionalInfoLayout(value: Value) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
            verticalArrangement =  Arrangement.Top
        ) {

            // Any missing level in the settings chain yields null, and ViewUtils.isEnabled decides
            // what null means for the list-or-joined choice.
            val showAsList = defaultData.theme?.app_settings?.product_settings?.show_additional_information_as_list_on_detail_page

            val isListView = ViewUtils.isEnabled(showAsList)

            // Build a combined list
            val combinedList = mutableListOf<CommonAttributeData>()

            // 1. Add attributes
            value.attributes?.forEach { attr ->
                if (attr.visible) {
                    // Only attributes with visible set are shown, and they always come before ACF
                    // fields, keeping their source order.
                    combinedList.add(
                        CommonAttributeData(
                            name = attr.name.toString(),
                            options = attr.options as ArrayList<String>
                        )
                    )
                }
            }

            // 2. Add ACF fields (skip labels starting with an underscore)
            val acfFiltered = value.ams_acf?.filter { acf ->
                !acf.label.startsWith("_") &&
                        (
                                (acf.value is Int) ||
                                        (acf.value is String && acf.value.trim().isNotEmpty())
                                )
            }

            // Each ACF field left here has a label without a leading underscore and either an Int
            // value or a non-blank String. Any other value type is dropped. The value becomes the
            // entry's single option, so 5 shows as "5".
            acfFiltered?.forEach { acf ->
                combinedList.add(
                    CommonAttributeData(
                        name = acf.label,
                        options = arrayListOf(acf.value.toString())
                    )
                )
            }

            // Render UI
            combinedList.forEach { item ->
                Column(
                    modifier = Modifier.padding(start = 0.dp, top = 20.dp, end = 0.dp, bottom = 0.dp),
                    verticalArrangement = Arrangement.Top
                ) {
                    // Name / Label
                    var txtName by remember { mutableStateOf(item.name) }
                    // The label first shows untranslated. When the callback delivers the
                    // translated text it writes the remembered state, which recomposes this Text
                    // with the new value.
                    AMSLanguageUtils.downloadLanguageModel(item.name) { textResult -> txtName = textResult }
                    Text(
                        text = txtName,
                        modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp),
                        color = itemPrimaryColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AMSFontUtils.getCurrentParagraphFont(),
                    )

                    // The option list is only rendered when hasData passes, which is what the
                    // non-null assertions below rely on.
                    if (ViewUtils.hasData(item.options)) {
                        if (isListView) {
                            // In list mode each option is its own line and is translated on its
                            // own. The first option sits flush under the label, and later ones get
                            // 5dp above them.
                            item.options!!.forEachIndexed { index, option ->
                                var txtOption by remember { mutableStateOf(option) }
                                AMSLanguageUtils.downloadLanguageModel(option) { textResult -> txtOption = textResult }
                                Text(
                                    text = txtOption,
                                    modifier = Modifier.padding(
                                        start = 0.dp,
                                        top = if (index == 0) 0.dp else 5.dp,
                                        end = 0.dp,
                                        bottom = 0.dp
                                    ),
                                    color = itemSecondaryColor,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = AMSFontUtils.getCurrentParagraphFont(),
                                )
                            }
                        } else {
                            // In joined mode the options form one comma-separated string, so
                            // ["Red", "Blue"] becomes "Red, Blue". That whole string is translated
                            // as one unit.
                            val joined = item.options!!.joinToString(", ") { it }
                            var txtJoined by remember { mutableStateOf(joined) }
                            AMSLanguageUtils.downloadLanguageModel(joined) { textResult -> txtJoined = textResult }
                            Text(
                                text = txtJoined,
                                color = itemSecondaryColor,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = AMSFontUtils.getCurrentParagraphFont(),
                            )
                        }
                    }
                }
            }

        }
    }
}
