package com.obvomex.app1.network.models.asyncDashboard

/** The home screen sections served by the async dashboard endpoint, in server order. */
class DashboardData : ArrayList<DashboardDataItem>()
