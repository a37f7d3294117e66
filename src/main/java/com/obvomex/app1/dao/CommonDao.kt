/*
 * Suspend Room queries shared by content screens: upserts and reads for taxonomies, custom posts,
 * pages, page details and category tables, plus reading and setting bookmarks on posts. Paged
 * reads take limit and offset, so callers step offset by limit to walk through pages. No query has
 * ORDER BY, so rows come back in whatever order SQLite returns them.
 */
package com.obvomex.app1.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.obvomex.app1.entity.AllBlogCategoryEntity
import com.obvomex.app1.entity.BlogCategoryEntity
import com.obvomex.app1.entity.CategoryEntity
import com.obvomex.app1.entity.CustomPostEntity
import com.obvomex.app1.entity.MainTaxonomyEntity
import com.obvomex.app1.entity.PageDetailsEntity
import com.obvomex.app1.entity.PagesEntity
import com.obvomex.app1.entity.PostListEntity

@Dao
interface CommonDao {

    @Upsert
    suspend fun insertTaxonomy(list: List<MainTaxonomyEntity>)

    /**
     * Example: limit 20 and offset 40 return at most 20 rows for that rest_base, after skipping
     * the first 40.
     */
    @Query("SELECT * from main_taxonomy WHERE rest_base = :id LIMIT :limit OFFSET :offset")
    suspend fun getTaxonomy(id: String, limit: Int, offset: Int): List<MainTaxonomyEntity>

    @Upsert
    suspend fun insertCustomPost(list: List<CustomPostEntity>)

    @Query("SELECT * from custom_post WHERE rest_base = :id LIMIT :limit OFFSET :offset")
    suspend fun getAllCustomPost(id: String ,limit: Int, offset: Int): List<CustomPostEntity>

    @Upsert
    suspend fun insertPageDetails(page: PageDetailsEntity)


    /**
     * Returns a list even though it filters on one page_id; the list is empty when the page is not
     * stored.
     */
    @Query("SELECT * FROM page_details WHERE page_id = :id")
    suspend fun getPageDetails(id: String): List<PageDetailsEntity>

    @Upsert
    suspend fun insertPages(list: List<PagesEntity>)

    @Query("SELECT * from pages")
    suspend fun getAllPages(): List<PagesEntity>

    @Query("SELECT * from pages LIMIT :limit OFFSET :offset")
    suspend fun getAllPagesPaging(limit: Int, offset: Int): List<PagesEntity>


    @Upsert
    suspend fun insertCategories(list: List<CategoryEntity>)

    @Query("SELECT * FROM categories")
    suspend fun getAllCategories(): List<CategoryEntity>

    @Upsert
    suspend fun insertBlogCategories(list: List<BlogCategoryEntity>)

    @Query("SELECT * from blog_categories")
    suspend fun getBlogCategories(): List<BlogCategoryEntity>

    @Upsert
    suspend fun insertAllBlogCategories(list: List<AllBlogCategoryEntity>)

    @Query("SELECT * from all_blog_categories")
    suspend fun getAllBlogCategories(): List<AllBlogCategoryEntity>

    /**
     * Bookmarks are stored as the integer 1, which matches the Int flag that updateBookmark
     * writes.
     */
    @Query("SELECT * FROM posts WHERE is_bookmarked = 1")
    suspend fun getBookmarkPosts(): List<PostListEntity>

    /**
     * Room expands the id list into IN (?, ?, …). Pass 1 to bookmark and 0 to clear; an empty list
     * updates no rows.
     */
    @Query("UPDATE posts SET is_bookmarked = :isAdded WHERE post_id IN (:id)")
    suspend fun updateBookmark(id: ArrayList<Long>, isAdded: Int)

}
