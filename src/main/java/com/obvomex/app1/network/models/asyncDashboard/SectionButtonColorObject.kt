package com.obvomex.app1.network.models.asyncDashboard

import com.obvomex.app1.network.models.defaultData.AppDataHeader

data class SectionButtonColorObject(
    val app_data: AppDataHeader? = null
)
