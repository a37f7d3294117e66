/*
 * Gives list adapter items a numeric id through getId.
 */
package com.obvomex.app1.base

interface BaseListAdapterItem {

    fun getId(): Long

}
