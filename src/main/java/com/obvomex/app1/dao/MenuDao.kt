/*
 * Blocking Room upserts and full-table reads for the primary and secondary menu tables.
 */
package com.obvomex.app1.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.obvomex.app1.entity.PrimaryMenuEntity
import com.obvomex.app1.entity.SecondaryMenuEntity

@Dao
interface MenuDao {

    /**
     * An upsert inserts new keys and replaces rows whose primary key already exists.
     */
    @Upsert
    fun insertPrimaryMenuList(list: List<PrimaryMenuEntity>)

    @Upsert
    fun insertSecondaryMenuList(list: List<SecondaryMenuEntity>)

    @Query("SELECT * FROM primary_menu")
    fun getPrimaryMenu(): List<PrimaryMenuEntity>

    @Query("SELECT * FROM secondary_menu")
    fun getSecondaryMenu(): List<PrimaryMenuEntity>
}
