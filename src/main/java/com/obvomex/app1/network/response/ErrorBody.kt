package com.obvomex.app1.network.response

/** Body of a non-2xx reply, read by Gson: {"message": ..., "data": {"status": ...}}. */
data class ErrorBody(
    val message: String?,
    val data: Data?
) {
    data class Data(val status: Int?)
}
