package com.obvomex.app1.network.models.asyncDashboard

import com.obvomex.app1.network.models.defaultData.AppDataHeader

/** The colour of a section's "see all" button. */
data class SectionButtonColorObject(
    val app_data: AppDataHeader? = null,
)
