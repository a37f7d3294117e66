package com.obvomex.app1.network

import com.obvomex.app1.network.response.ErrorBody

/**
 * Result of a server call (BaseRepository.safeApiCall): the parsed reply, or a failure with
 * isNetworkError true for a socket timeout, and the HTTP status and parsed error body when the
 * server answered with an error.
 */
sealed class Resource<out T> {
    data class Success<out T>(val value: T) : Resource<T>()
    data class Failure(
        val isNetworkError: Boolean,
        val errorCode: Int?,
        val errorBody: ErrorBody?
    ) : Resource<Nothing>()
}
