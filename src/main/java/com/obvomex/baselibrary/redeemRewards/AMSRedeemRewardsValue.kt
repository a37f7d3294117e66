package com.obvomex.baselibrary.redeemRewards

import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel

/**
 * Content and colours of the reward redemption form.
 */
class AMSRedeemRewardsValue {
    var buttonColorObject: AMSColorModel? = null
    var buttonTextColorObject: AMSColorItem? = null
    var primaryTextColorObject: AMSColorItem? = null
    var secondaryTextColorObject: AMSColorItem? = null
    var minimumPoints: String = ""
    var minimumPointsText: String = ""
    var currencySymbol: String = ""
    var totalPoints: String = ""
    var maximumPointsError: String = ""

    /** Points of the last redemption, shown in the field. */
    var pointsApplied: String = ""
}
