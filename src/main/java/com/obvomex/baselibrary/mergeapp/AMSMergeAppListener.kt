package com.obvomex.baselibrary.mergeapp

import com.obvomex.baselibrary.model.AMSMergeAppModel

/**
 * A store chosen on the merge-app screen.
 */
interface AMSMergeAppListener {
    fun onItemClick(positionItem: AMSMergeAppModel)
}
