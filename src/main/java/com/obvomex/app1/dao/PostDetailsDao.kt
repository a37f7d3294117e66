/*
 * Blocking Room storage for post details and custom post details, read back by post_id. It also
 * reads the matching summary row from custom_post.
 */
package com.obvomex.app1.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.obvomex.app1.entity.CustomPostDetailsEntity
import com.obvomex.app1.entity.CustomPostEntity
import com.obvomex.app1.entity.PostDetailsEntity

@Dao
interface PostDetailsDao {

    @Upsert
    fun insertPost(list: List<PostDetailsEntity>)

    @Query("SELECT * FROM post_details WHERE post_id = :id")
    fun getPostDetails(id: Int): List<PostDetailsEntity>

    @Upsert
    fun insertCustomPost(list: List<CustomPostDetailsEntity>)

    @Query("SELECT * FROM custom_post_details WHERE post_id = :id")
    fun getCustomPostDetails(id: Int): List<CustomPostDetailsEntity>

    /**
     * Reads the custom_post table, not custom_post_details, giving the list-level row for the same
     * id.
     */
    @Query("SELECT * FROM custom_post WHERE post_id = :id")
    fun getCustomPostDetailsMain(id: Int): List<CustomPostEntity>

}
