/*
 * Checks the shop catalog through the Shop tab and the home screen. Covered are category drilling,
 * sorting, filtering, product variations and cart total, reviews, the wishlist and recently viewed
 * products. Views and Compose are driven through AppScreen. Where a Compose element has no text to
 * tap, the tests walk the semantics tree of every shown Compose root under the window and call the
 * node's click action themselves. Each test starts from a fresh launch and tearDown closes the
 * screen.
 */
package com.obvomex.app1.shop

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import com.obvomex.app1.R
import com.obvomex.app1.blog.AppScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The shop catalog jobs from the home screen's Shop tab: categories, sorting and filtering a
 * product list, a product's details, its reviews, the wishlist and the recently viewed products.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class ShopJobsTest {
    private val screen = AppScreen()
    /**
     * The clothing names listed in ascending price order; shown keeps screen order, so comparing
     * against this list tests both content and order.
     */
    private val clothing = listOf("Merino Trail Tee", "Packable Down Vest", "Ridgeline Rain Jacket")

    @After
    fun tearDown() = screen.close()

    private fun openCategory(name: String, product: String) {
        screen.launch().tap("Shop")
        // waitFor("open") waits for the category rows' open controls to be shown.
        screen.waitFor("open")
        screen.tap(name)
        screen.waitFor(product)
    }

    private fun shown(names: List<String>) = screen.texts().filter { it in names }

    private fun tapView(id: Int) {
        screen.activity.findViewById<View>(id).performClick()
        // settle runs after the click so the screen has reacted before the next step.
        screen.settle()
    }

    /**
     * Depth-first pre-order: a node comes before all of its descendants.
     */
    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    /**
     * Shown Compose roots give all their semantics nodes, and the walk still goes on into each
     * ViewGroup's children, so Compose hosts nested in views are found. Hidden Compose roots give
     * no nodes.
     */
    private fun composeNodes(v: View): List<SemanticsNode> =
        (if (v is ViewRootForTest && v.isShown) nodes(v.semanticsOwner.unmergedRootSemanticsNode) else emptyList()) +
            ((v as? ViewGroup)?.children?.flatMap { composeNodes(it) }?.toList() ?: emptyList())

    /** Taps the [n]th of the review form's five stars (pictures without a description, in one row). */
    private fun tapStar(n: Int) {
        // The stars are clickable leaf nodes grouped by top edge; the first row of exactly five,
        // sorted left to right, is the star row. For n = 4 the fourth star, stars[3], is clicked.
        val stars = composeNodes(screen.activity.window.decorView)
            .filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.children.isEmpty() }
            .groupBy { it.boundsInRoot.top }.values.first { it.size == 5 }.sortedBy { it.boundsInRoot.left }
        // The OnClick action is invoked directly; !! fails the test if the node has no action.
        stars[n - 1].config[SemanticsActions.OnClick].action!!.invoke()
        screen.settle()
    }

    @Test
    fun aParentCategoryOpensItsChildrenAndALeafItsProducts() {
        screen.launch().tap("Shop")
        screen.waitFor("Footwear")
        // Tapping "open" on the Clothing row goes into its child categories instead of opening a
        // product list.
        screen.tap("open", inRowOf = "Clothing")
        screen.waitFor("Jackets")
        assertTrue("T-Shirts" in screen.texts())
        screen.tap("Jackets")
        screen.waitFor("Ridgeline Rain Jacket")
        // textsWhileScrolling also collects texts below the first screen, so a product further
        // down is still checked.
        val seen = screen.textsWhileScrolling()
        assertTrue("Packable Down Vest" in seen)
        assertFalse("Merino Trail Tee" in seen || "Trailhead Hiking Boots" in seen)
    }

    @Test
    fun sortByPriceListsTheProductsByPrice() {
        openCategory("Clothing", "Ridgeline Rain Jacket")
        screen.tap("Sort")
        screen.tap("Sort by price: low to high")
        // Low-to-high order is the same as the clothing list's own order.
        screen.waitUntil { shown(clothing) == listOf("Merino Trail Tee", "Packable Down Vest", "Ridgeline Rain Jacket") }
    }

    @Test
    fun filterByAColourLeavesOnlyTheProductsInThatColour() {
        openCategory("Clothing", "Ridgeline Rain Jacket")
        screen.tap("Filter")
        screen.waitFor("Red")
        screen.tap("Red")
        screen.tap("Apply")
        screen.waitUntil { shown(clothing) == listOf("Ridgeline Rain Jacket") }
    }

    /** A list opened again shows its filter groups once, also after the filter's Clear. */
    @Test
    fun clearingTheFilterOfAListOpenedAgainShowsEachGroupOnce() {
        openCategory("Clothing", "Ridgeline Rain Jacket")
        screen.back()
        screen.tap("Clothing")
        screen.waitFor("Ridgeline Rain Jacket")
        screen.tap("Filter")
        screen.waitFor("Red")
        screen.tap("Clear")
        // Reopening the list and clearing the filter must not add a second "Color" group.
        assertEquals(1, screen.texts().count { it == "Color" })
    }

    @Test
    fun aProductShowsItsPriceStockAndVariations() {
        openCategory("Clothing", "Ridgeline Rain Jacket")
        screen.tap("Ridgeline Rain Jacket")
        screen.waitFor("Blue")
        assertTrue(screen.texts().containsAll(listOf("Red", "S", "M", "L")))
        // The default variation (Blue, M) is chosen.
        screen.waitFor("$109.00")
        assertTrue(screen.texts().toString(), screen.texts().any { "7" in it && "stock" in it.lowercase() })
        // The discount badge text has a space before the percent sign.
        assertTrue(screen.texts().toString(), "16 %" in screen.texts())
        // Another size, chosen by its chip (the second "L" shown), is that variation: its price and stock.
        screen.tap("L", 1)
        screen.waitFor("2 in stock")
        assertTrue(screen.texts().toString(), "$109.00" !in screen.texts())
        // That variation goes into the cart at its price.
        screen.tap("Add to cart")
        screen.tap("Cart", 1)
        screen.waitFor("Ridgeline Rain Jacket")
        // The total is the text right after the last "Total" label, which must be the chosen
        // size's price.
        screen.waitUntil { screen.texts().let { it[it.lastIndexOf("Total") + 1] } == "$129.00" }
    }

    @Test
    fun aDefaultVariationWithoutASaleShowsNoDiscountBadge() {
        openCategory("Clothing", "Merino Trail Tee")
        screen.tap("Merino Trail Tee")
        screen.waitFor("$39.00")
        // No text ending in "%" means no discount badge is shown.
        assertFalse(screen.texts().toString(), screen.texts().any { it.endsWith("%") })
    }

    @Test
    fun theReviewsShowTheStarCountsAndTheApprovedReviews() {
        openCategory("Footwear", "Trailhead Hiking Boots")
        screen.tap("Trailhead Hiking Boots")
        screen.waitFor("Alice Moreno")
        tapView(R.id.iv_more_reviews)
        screen.waitFor("Chen Wei")
        // The review that is not approved must not be listed.
        assertFalse("Spam Bot" in screen.texts())
        // A text starting with "2 " stands for a star count shown in the reviews summary.
        assertTrue(screen.texts().toString(), screen.texts().any { it.startsWith("2 ") })
    }

    @Test
    fun aReviewPostedShowsInTheProductsReviews() {
        openCategory("Accessories", "Insulated Water Bottle")
        screen.tap("Insulated Water Bottle")
        screen.waitFor("Alice Moreno")
        tapView(R.id.ll_write_review)
        screen.waitFor("Submit review")
        screen.typeInto("Name", "Dana Reyes")
        screen.typeInto("Email", "dana@example.com")
        screen.typeInto("Write your review", "Fits every cup holder I own.")
        // A four-star rating is chosen through the Compose star row, since the stars have no text
        // to tap.
        tapStar(4)
        screen.tap("Submit review")
        screen.waitFor("Dana Reyes")
        assertTrue("Fits every cup holder I own." in screen.texts())
    }

    @Test
    fun theWishlistShowsWhatWasAddedAndNotWhatWasRemoved() {
        openCategory("Clothing", "Merino Trail Tee")
        // Tapping wishlist while logged out opens the login steps, so this first tap adds nothing.
        screen.tap("wishlist", inRowOf = "Merino Trail Tee")
        screen.waitFor("Continue")
        screen.typeInto("Email address", "bram@example.com")
        screen.tap("Continue")
        screen.waitFor("Password")
        screen.typeInto("Password", "Summit!88")
        screen.tap("Continue")
        screen.waitFor("Merino Trail Tee")
        screen.tap("wishlist", inRowOf = "Merino Trail Tee")
        // The vest is added and then removed by its second tap, so only the tee should be left.
        screen.tap("wishlist", inRowOf = "Packable Down Vest")
        screen.tap("wishlist", inRowOf = "Packable Down Vest")
        // The wishlist tap with no row reaches the wishlist screen, which is checked below.
        screen.tap("wishlist")
        screen.waitFor("Merino Trail Tee")
        assertEquals(listOf("Merino Trail Tee"), shown(clothing))
    }

    @Test
    fun recentlyViewedListsTheProductsOpenedNewestFirst() {
        openCategory("Clothing", "Merino Trail Tee")
        screen.tap("Merino Trail Tee")
        screen.waitFor("Green")
        screen.back()
        screen.tap("Packable Down Vest")
        screen.waitFor("$99.00")
        screen.back()
        screen.tap("Home")
        screen.waitFor("Recently viewed")
        val seen = screen.texts()
        // Only the texts from the "Recently viewed" header onward count, so the product list shown
        // earlier on the page does not interfere.
        val recent = seen.subList(seen.indexOf("Recently viewed"), seen.size).filter { it in clothing }
        // The vest was opened last, so it comes first.
        assertEquals(listOf("Packable Down Vest", "Merino Trail Tee"), recent.take(2))
    }
}
