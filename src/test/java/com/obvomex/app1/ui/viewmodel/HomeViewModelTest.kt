/*
 * Builds HomeViewModel over the app's own HomeRepository and API, asks StandIn for a dashboard
 * path it does not serve, and checks the result that reaches dashboardData: a Resource.Failure
 * carrying the HTTP 404 code and the JSON error body parsed into message and data.status.
 */
package com.obvomex.app1.ui.viewmodel

import android.app.Application
import com.obvomex.app1.StandIn
import com.obvomex.app1.StandIn.awaitValue
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.RemoteDataSource
import com.obvomex.app1.network.Resource
import com.obvomex.app1.repository.HomeRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A dashboard call the stand-in refuses reaches the screen as a Failure with its error body. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeViewModelTest {

    @Test
    fun failedDashboardCallCarriesTheServersErrorBody() {
        // Read first so that StandIn is set up before RemoteDataSource builds its API.
        val base = StandIn.baseUrl
        val viewModel = HomeViewModel(HomeRepository(RemoteDataSource().buildApi(ApiInterface::class.java)))

        viewModel.getAsyncDashboard("$base/ams/wc_get_async_dashboard_v0")
        val failure = viewModel.dashboardData.awaitValue() as Resource.Failure

        // The server did answer, so this is an HTTP error and not a lost connection.
        assertFalse(failure.isNetworkError)
        assertEquals(404, failure.errorCode)
        assertEquals(404, failure.errorBody?.data?.status)
        assertEquals("No route was found matching the URL and request method.", failure.errorBody?.message)
    }
}
