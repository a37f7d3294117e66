package com.obvomex.baselibrary.posts

/**
 * One sorting option: its position, name and whether it is the chosen one.
 */
class AMSValueList(val sortIndex: Int, val sortName: String?, var sortCheck: Boolean)
