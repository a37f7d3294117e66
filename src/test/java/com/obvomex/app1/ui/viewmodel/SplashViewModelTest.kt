/*
 * Runs the splash screen's start-up calls in the app's order: the default config, then settings
 * and the async dashboard, whose URLs come from the config's api_version_info, so each step needs
 * the one before. Each result is compared with the same section of stubs/server/data.json read
 * from disk. The dashboard is checked in ApiData's stored copy once its job has completed, not
 * through LiveData.
 */
package com.obvomex.app1.ui.viewmodel

import android.app.Application
import com.google.gson.JsonParser
import com.obvomex.app1.StandIn
import com.obvomex.app1.StandIn.awaitValue
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.ApiInventory
import com.obvomex.app1.network.RemoteDataSource
import com.obvomex.app1.network.Resource
import com.obvomex.app1.repository.SplashRepository
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The start-up calls of the splash screen, made by the app's own classes against stubs/server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashViewModelTest {

    @Test
    fun getsTheConfigTheSettingsAndTheDashboard() {
        val base = StandIn.baseUrl
        val served = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
        val app = RuntimeEnvironment.getApplication()
        val viewModel = SplashViewModel(SplashRepository(RemoteDataSource().buildApi(ApiInterface::class.java)), app)

        // The test relies on StandIn having set DEFAULT_BASE_URL_V2 to its own address; any other
        // value fails here, before a call is made.
        assertEquals(base, ApiInventory.DEFAULT_BASE_URL_V2)
        viewModel.getDefaultDataV2(ApiInventory.DEFAULT_BASE_URL_V2 + "/api/default")
        val config = (viewModel.defaultDataV2.awaitValue() as Resource.Success).value
        assertEquals(served["config"].asJsonObject["currency"].asString, config.currency)
        // !! fails the test at once if the config carries no api_version_info.
        val apis = config.api_version_info!!

        viewModel.getSettings(apis.api_ams_wc_get_all_settings!!.apiUrl!!)
        val settings = (viewModel.settingsData.awaitValue() as Resource.Success).value
        assertEquals(served["settings"].asJsonArray.map { it.asJsonObject["id"].asString }, settings.map { it.id })

        // getAsyncDashboard returns a Job, and ApiData is only read after it completes, so the
        // stored dashboard is the one this call produced.
        val job = viewModel.getAsyncDashboard(apis.api_ams_wc_get_async_dashboard!!.apiUrl!!)
        StandIn.await { job.isCompleted }
        val dashboard = ApiData.instance.getDashboardData(app)!!
        // Lists are compared in order, so the stored dashboard must keep both the count and the
        // order of the served items.
        assertEquals(served["dashboard"].asJsonArray.map { it.asJsonObject["item_type"].asString }, dashboard.map { it.item_type })
    }
}
