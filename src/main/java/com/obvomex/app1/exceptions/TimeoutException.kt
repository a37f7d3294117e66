package com.obvomex.app1.exceptions

/** Paging sources report a network failure with this, so screens can show the timeout view. */
class TimeoutException(message: String) : Exception(message)
