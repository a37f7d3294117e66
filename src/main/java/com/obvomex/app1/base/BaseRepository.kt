package com.obvomex.app1.base

import android.util.Log
import com.obvomex.app1.network.API
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.response.ErrorBody
import com.google.gson.Gson
import io.sentry.android.core.SentryLogcatAdapter
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/*this is the common repository to be used by all repository
* Define common codes here*/
abstract  class BaseRepository {


    /*
    * Call this method from your repository call
    * this method will return a Resource class instance with Success Or
    * Failure.These two type of cases will be used by viewModel*/
    suspend inline fun <T> safeApiCall(
        crossinline apiCall: suspend () -> T
    ): Resource<T> {


        // The call runs on the IO dispatcher. Any Throwable becomes a Failure, so callers never
        // receive an exception.
        return withContext(Dispatchers.IO) {
            return@withContext try {
                Resource.Success(apiCall.invoke())
            } catch (throwable: Throwable) {
                throwable.printStackTrace()

                Log.d("Some tag", Log.getStackTraceString(throwable.cause))
                // The first Failure argument is true only for a socket timeout. An HttpException
                // keeps its status code and parsed body, unless the error body is absent or cannot
                // be parsed; then both are null.
                return@withContext when (throwable) {
                    is HttpException -> {

                        try {
                            val gson = Gson()
                            val errorResponse: ErrorBody? =
                                gson.fromJson(
                                    throwable.response()?.errorBody()!!.charStream(),
                                    ErrorBody::class.java
                                )
                            val statusCode = throwable.code()
                            Resource.Failure(
                                false,
                                statusCode,
                                errorResponse
                            )
                        } catch (e: Exception) {
                            SentryLogcatAdapter.e("----->",throwable.toString())
                            Resource.Failure(false, null, null)
                        }
                    }
                    is SocketTimeoutException -> {
                        Resource.Failure(true, null, null)
                    }
                    else -> {
                        SentryLogcatAdapter.e("BaseRepository------>",throwable.toString())
                        Resource.Failure(false, null, null)
                    }
                }
            }
        }


    }



    /*
    * if headers are required for any apis then call following method
    * and get headers here
    * if jwt Token is not there or not needed then pass empty string */
    fun getHeaders(authorizationToken: String = "", clientId: String = ""): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["Accept"] = "application/json"
        headers["X-App-Device-Type"] = "Android"
        headers["X-App-Ver"] = "1.2.3"
        headers["X-App-Code-Ver"] = API.APP_CODE_VERSION
        headers["UDID"] = API.UDID
        headers["AmsClientID"] = API.AMS_CLIENT_ID
        headers["AmsClientSecret"] = API.AMS_CLIENT_SECRET

        // The demo token header is sent only in demo or Appetize builds.
        if (API.IS_DEMO || API.APPETIZE_BUILD) {
            headers["X-App-Demo-Token"] = "YOUR_DEMO_TOKEN"
        }
        if (authorizationToken.isNotEmpty()) {
            headers["Authorization"] = authorizationToken
        }
        if (clientId.isNotEmpty()) {
            headers["client_id"] = clientId
        }
        return headers
    }
}
