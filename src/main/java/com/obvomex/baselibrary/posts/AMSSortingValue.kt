package com.obvomex.baselibrary.posts

/**
 * The options of the sorting sheet.
 */
class AMSSortingValue {
    private var options: List<AMSValueList> = emptyList()

    val sortingList: List<AMSValueList> get() = options

    fun setSortingList(list: List<AMSValueList>) {
        options = list
    }

    /** Options given by name alone: none of them is chosen yet. */
    @JvmName("setSortingNames")
    fun setSortingList(names: List<String?>) {
        options = names.mapIndexed { index, name -> AMSValueList(index, name, false) }
    }
}
