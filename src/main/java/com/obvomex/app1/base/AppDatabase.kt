/*
 * Declares the app's Room database over thirteen entity tables, exposes one DAO per area, and
 * builds a single shared instance on first request. The schema is at version 2. A database at
 * version 1 is upgraded by a migration that keeps its rows. Any other version gap makes Room drop
 * and recreate the tables. Callers get the instance through getDatabase and then call a DAO
 * getter.
 */
package com.obvomex.app1.base

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.obvomex.app1.dao.AsyncDashboardDao
import com.obvomex.app1.dao.CommonDao
import com.obvomex.app1.dao.MenuDao
import com.obvomex.app1.dao.PostDetailsDao
import com.obvomex.app1.dao.PostListDao
import com.obvomex.app1.entity.AllBlogCategoryEntity
import com.obvomex.app1.entity.AsyncDashboardEntity
import com.obvomex.app1.entity.BlogCategoryEntity
import com.obvomex.app1.entity.CategoryEntity
import com.obvomex.app1.entity.CustomPostDetailsEntity
import com.obvomex.app1.entity.CustomPostEntity
import com.obvomex.app1.entity.MainTaxonomyEntity
import com.obvomex.app1.entity.PageDetailsEntity
import com.obvomex.app1.entity.PagesEntity
import com.obvomex.app1.entity.PostDetailsEntity
import com.obvomex.app1.entity.PostListEntity
import com.obvomex.app1.entity.PrimaryMenuEntity
import com.obvomex.app1.entity.SecondaryMenuEntity
import com.obvomex.app1.utililty.CommonTypeConverter

@StabilityInferred(parameters = 1)
@Database(
    entities = [PagesEntity::class, PageDetailsEntity::class, CategoryEntity::class, BlogCategoryEntity::class,CustomPostEntity::class,
               AllBlogCategoryEntity::class,AsyncDashboardEntity::class, PostDetailsEntity::class, PostListEntity::class,
               MainTaxonomyEntity::class, CustomPostDetailsEntity::class , PrimaryMenuEntity::class,SecondaryMenuEntity::class],
    version = 2,
    exportSchema = true
)
@TypeConverters(CommonTypeConverter::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun getCommonDao(): CommonDao
    abstract fun getMenuDao(): MenuDao
    abstract fun getPostDetailsDao(): PostDetailsDao
    abstract fun getPostListDao(): PostListDao
    abstract fun getAsyncDashboardDao(): AsyncDashboardDao
    val commonDao: CommonDao @JvmName("commonDao") get() = getCommonDao()

    companion object {
        // @Volatile lets a thread see the instance another thread wrote, because the first null
        // check in getDatabase runs without the lock.
        @Volatile
        private var INSTANCE: AppDatabase? = null
        // Adds is_bookmarked to the posts table with default 0, so existing rows read as not
        // bookmarked and their data survives the upgrade.
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Add is_bookmarked column
                db.execSQL("ALTER TABLE posts ADD COLUMN is_bookmarked INTEGER DEFAULT 0")
            }
        }
        fun getDatabase(context: Context): AppDatabase {
            // Double-checked locking: the unlocked check is the fast path, and the second check
            // inside the lock stops two racing threads from each building a database. The
            // application context keeps the singleton from holding on to an Activity.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "local-database"
                ).addMigrations(MIGRATION_1_2).fallbackToDestructiveMigration().build().also { INSTANCE = it }
            }
        }
    }
}
