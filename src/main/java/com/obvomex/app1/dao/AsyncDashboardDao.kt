/*
 * Room access to async_dashboard: upsert a batch, read every row, or clear the table; the methods
 * are blocking, not suspend.
 */
package com.obvomex.app1.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.obvomex.app1.entity.AsyncDashboardEntity

@Dao

interface AsyncDashboardDao {

    @Upsert
    fun insertData(list: List<AsyncDashboardEntity>)

    @Query("SELECT * FROM async_dashboard")
    fun getData(): List<AsyncDashboardEntity>

    @Query("DELETE FROM async_dashboard")
    fun deleteData()
}
