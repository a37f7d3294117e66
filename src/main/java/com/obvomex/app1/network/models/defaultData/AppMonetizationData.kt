package com.obvomex.app1.network.models.defaultData

/** The ads set up for the app (theme.app_monetization.app_monetization_data). */
class AppMonetizationData : ArrayList<AppMonetizationDataItem>()
