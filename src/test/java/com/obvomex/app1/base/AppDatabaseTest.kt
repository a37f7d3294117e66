/*
 * Checks the Room post list DAO against Robolectric's in-process database. Two builders make posts
 * and custom-type books from mostly fixed values, with id, title and term varying. Each test
 * writes a few of them, reads them back through one DAO query, and compares the rows returned with
 * the entities written. Every DAO call runs on a single-thread executor, and the test blocks on
 * get(), which also rethrows any failure raised on that thread.
 */
package com.obvomex.app1.base

import android.app.Application
import androidx.sqlite.db.SimpleSQLiteQuery
import com.obvomex.app1.entity.CustomPostEntity
import com.obvomex.app1.entity.PostListEntity
import com.obvomex.app1.network.models.commonModel.Content
import com.obvomex.app1.network.models.commonModel.Excerpt
import com.obvomex.app1.network.models.postDetailResponse.Author
import com.obvomex.app1.network.models.postDetailResponse.Embedded
import com.obvomex.app1.network.models.postDetailResponse.WpTerm
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * With the plain Application configured, the database opens without the app's own startup running
 * first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {

    /**
     * A published post in [category]. Its date is "2024-05-0" followed by the id, so the ids here
     * are single digits ("5" gives "2024-05-05"), and the boolean after the status is true for id
     * "2" alone. The term appears both in the embedded terms and in the "categories" map.
     */
    private fun post(id: String, title: String, category: Int) = PostListEntity(
        id, 7, Content(false, "<p>$title body</p>"), "2024-05-0$id", Excerpt(false, "about $title"),
        "https://127.0.0.1/$id.png", "standard", "https://127.0.0.1/?p=$id", "2024-06-01", "post-$id",
        "publish", id == "2", title, "post",
        Embedded(listOf(Author("Ann")), listOf(listOf(WpTerm(category, "Cat $category", "category")))),
        hashMapOf("categories" to listOf(category)), 0
    )

    /**
     * A published book whose one genre sits under "genres"; the "books" value it carries is the
     * one the custom queries below are passed.
     */
    private fun book(id: String, title: String, genre: Int) = CustomPostEntity(
        id, 7, Content(false, "<p>$title body</p>"), "2024-05-01", Excerpt(false, "about $title"), null,
        "standard", "https://127.0.0.1/?p=$id", "2024-06-01", "book-$id", "publish", false, title, "book", null,
        hashMapOf("genres" to listOf(genre)), "books", "book", 0
    )

    @Test
    fun customSearchOfATermFindsTheBooksWhoseTitleHoldsTheSearchText() {
        val dao = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).getPostListDao()
        val books = listOf(book("31", "The Long Trail Companion", 21), book("32", "North of Nowhere", 21))
        // Both books share genre 21, so only the title tells them apart: "Trail" is in "The Long
        // Trail Companion" but not in "North of Nowhere", which gives a one-book list.
        val found = Executors.newSingleThreadExecutor().submit(Callable {
            dao.insertCustomPosts(books)
            dao.getCustomSearchPostsId("Trail", "books", 21, 10, 0)
        }).get()
        assertEquals(listOf(books[0]), found)
    }

    @Test
    fun postsOfATermAreThoseListingItsWholeIdNotAnIdHoldingItsDigits() {
        val dao = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).getPostListDao()
        // Term 15 holds the digit 5, so a match on the text "5" would also return the id-15 post
        // and book; the expected lists hold only the id-5 entries.
        val posts = listOf(post("5", "Spring rain", 5), post("6", "Summer heat", 15))
        val books = listOf(book("35", "River Song", 5), book("36", "Stone Song", 15))
        val (inCategory, inGenre) = Executors.newSingleThreadExecutor().submit(Callable {
            dao.insertPosts(posts)
            dao.insertCustomPosts(books)
            dao.getPostsId(5, 10, 0) to dao.getCustomPostsId("books", 5, 10, 0)
        }).get()
        assertEquals(listOf(posts[0]), inCategory)
        assertEquals(listOf(books[0]), inGenre)
    }

    @Test
    fun postsWrittenThroughPostListDaoReadBackByIdAndBySearch() {
        val dao = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).getPostListDao()
        // Only post 1's title, excerpt and content hold "harvest", so the search below must return
        // posts[0] alone, while id 2L picks posts[1].
        val posts = listOf(post("1", "Autumn harvest", 3), post("2", "Winter soups", 4))
        // The search the posts list runs offline (PostListRepository), for one word.
        val search = SimpleSQLiteQuery(
            " SELECT * FROM posts  WHERE ((title LIKE '%' || ? || '%' OR excerpt LIKE '%' || ? || '%'" +
                " OR slug LIKE '%' || ? || '%' OR content LIKE '%' || ? || '%' )) LIMIT 10 OFFSET 0",
            Array(4) { "harvest" }
        )
        // Room refuses blocking calls on the main thread, which is the test's thread.
        val (byId, found) = Executors.newSingleThreadExecutor().submit(Callable {
            dao.insertPosts(posts)
            // getPostsByIds suspends, so runBlocking waits for it on the executor's thread, in the
            // same task as the insert.
            runBlocking { dao.getPostsByIds(listOf(2L)) } to dao.getSearchPosts(search)
        }).get()
        // assertEquals compares the lists element by element with equals, so every field written
        // must read back unchanged.
        assertEquals(listOf(posts[1]), byId)
        assertEquals(listOf(posts[0]), found)
    }
}
