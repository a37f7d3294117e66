/*
 * Blocking Room queries over posts and custom_post for paged lists, taxonomy filtering and search,
 * plus one suspend lookup by ids. Taxonomy filters treat the stored taxonomyMap text as a
 * comma-delimited list by turning its brackets into commas, so the id can be matched with LIKE and
 * no join is needed. Search is either a caller-built raw query or the fixed four-column LIKE
 * query.
 */
package com.obvomex.app1.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Upsert
import androidx.sqlite.db.SupportSQLiteQuery
import com.obvomex.app1.entity.CustomPostEntity
import com.obvomex.app1.entity.PostListEntity

@Dao
interface PostListDao {

    @Upsert
    fun insertPosts(list: List<PostListEntity>)

    @Query("SELECT * FROM posts LIMIT :limit OFFSET :offset")
    fun getPosts(limit: Int, offset: Int): List<PostListEntity>

    /**
     * Matches the id as a whole entry of a list in the stored taxonomyMap JSON text, with its
     * brackets read as commas: an id of 5 matches [5] or [3,5,15], not [15] or [50].
     */
    @Query("SELECT * FROM posts WHERE replace(replace(taxonomyMap, '[', ','), ']', ',') LIKE '%,' || :id || ',%'  LIMIT :limit OFFSET :offset")
    fun getPostsId(id: Int, limit: Int, offset: Int): List<PostListEntity>

    @Upsert
    fun insertCustomPosts(list: List<CustomPostEntity>)

    /**
     * Room cannot parse raw SQL, so observedEntities names the table the query reads.
     */
    @RawQuery(observedEntities = [PostListEntity::class])
    fun getSearchPosts(query: SupportSQLiteQuery): List<PostListEntity>

    @Query("SELECT * FROM custom_post WHERE rest_base = :id LIMIT :limit OFFSET :offset")
    fun getCustomPosts(id: String, limit: Int, offset: Int): List<CustomPostEntity>

    /**
     * Uses the same whole-entry taxonomy match as getPostsId, after narrowing the rows to one
     * rest_base.
     */
    @Query("SELECT * FROM custom_post WHERE rest_base = :rest AND replace(replace(taxonomyMap, '[', ','), ']', ',') LIKE '%,' || :id || ',%'  LIMIT :limit OFFSET :offset")
    fun getCustomPostsId(rest: String, id: Int, limit: Int, offset: Int): List<CustomPostEntity>

    /**
     * searchValue is matched as a substring of title, excerpt, slug or content; an empty value
     * matches every row that passes the taxonomy filter.
     */
    @Query("SELECT * FROM custom_post WHERE rest_base = :rest AND replace(replace(taxonomyMap, '[', ','), ']', ',') LIKE '%,' || :id || ',%'  AND (title LIKE '%' || :searchValue || '%' OR excerpt LIKE '%' || :searchValue || '%' OR slug LIKE '%' || :searchValue || '%' OR content LIKE '%' || :searchValue || '%') LIMIT :limit OFFSET :offset")
    fun getCustomSearchPostsId(
        searchValue: String,
        rest: String,
        id: Int,
        limit: Int,
        offset: Int
    ): List<CustomPostEntity>

    @RawQuery(observedEntities = [CustomPostEntity::class])
    fun getCustomSearchPosts(query: SupportSQLiteQuery): List<CustomPostEntity>

    /**
     * This is the only suspend query here, so callers need a coroutine, and ids with no stored row
     * are simply left out of the result.
     */
    @Query("SELECT * FROM posts WHERE post_id IN (:postIds)")
    suspend fun getPostsByIds(postIds: List<Long>): List<PostListEntity>

}
