/*
 * Wraps the login, registration, cookie and profile endpoints of ApiInterface in suspend calls
 * that each return a Resource built by the inherited safeApiCall. Callers pass the full endpoint
 * url for every request. Headers come from the inherited getHeaders, and the overload that takes a
 * token is used for the cookie and profile calls. Registration builds its form body here from
 * email and password, while login sends a map prepared by the caller.
 */
package com.obvomex.app1.repository

import android.app.Application
import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.authCookies.AuthCookiesData
import com.obvomex.app1.network.models.login.LoginData
import com.obvomex.app1.network.models.login.VerifyUserData
import com.obvomex.app1.network.models.userProfile.UserProfileData
import java.util.HashMap

class LoginRepository(private val apiInterface: ApiInterface, private val application: Application) : BaseRepository() {

    /**
     * The map is sent exactly as given, and this method adds no login fields to it.
     */
    suspend fun userLogin(url: String, map: HashMap<String, String>): Resource<LoginData> {
        return safeApiCall { apiInterface.login(url, getHeaders(), map) }
    }

    suspend fun verifyUser(url: String, email: String): Resource<VerifyUserData> {
        // The request body holds a single username entry, filled with the given email.
        return safeApiCall { apiInterface.verifyUser(url, getHeaders(), HashMap<String, String>().apply { put("username", email) }) }
    }

    suspend fun registerUser(url: String, email: String, password: String): Resource<LoginData> {
        return safeApiCall {
            apiInterface.registerUser(
                url,
                getHeaders(),
                getRegisterUserBody(email, password)
            )
        }
    }

    suspend fun getUserAuthCookies(url: String, token: String): Resource<AuthCookiesData> {
        return safeApiCall { apiInterface.getAuthCookies(url, getHeaders(token)) }
    }

    suspend fun getUserProfile(url: String, token: String): Resource<UserProfileData> {
        return safeApiCall { apiInterface.getUserProfile(url, getHeaders(token)) }
    }


    private fun getLoginBody(email: String, password: String): HashMap<String, String> {
        val loginBody = HashMap<String, String>()
        loginBody["username"] = email
        loginBody["password"] = password
        loginBody["login_type"] = "0"
        loginBody["social_access_token"] = ""
        loginBody["social_id"] = ""
        return loginBody
    }

    /**
     * Every field other than email and password is sent as an empty string, and register_type is
     * fixed at "0".
     */
    private fun getRegisterUserBody(email: String, password: String): HashMap<String, String> {
        val loginBody = HashMap<String, String>()
        loginBody["email"] = email
        loginBody["password"] = password
        loginBody["first_name"] = ""
        loginBody["last_name"] = ""
        loginBody["register_type"] = "0"
        loginBody["social_access_token"] = ""
        loginBody["social_id"] = ""
        loginBody["phone"] = ""
        return loginBody
    }
}
