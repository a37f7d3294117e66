/*
 * Hosts a Compose screen inside a vertical LinearLayout: a search row with a grid/list toggle, a
 * paged grid of apps and a bottom row of actions. Apps arrive as PagingData that updateGridView or
 * updateListView push into a MutableStateFlow, which the composable collects. The layout mode
 * lives in Compose state, so flipping it redraws the grid with one or two columns and asks the
 * listener for that mode's data. Data meant for the other mode is dropped. onRefreshApps bumps a
 * counter that a LaunchedEffect watches in order to reload the paged items.
 */
package com.obvomex.baselibrary.myapp

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The user's apps: a search field, the grid/list switch, the paged apps (a tap loads one) and the
 * create, skip and logout actions. Each goes to the my-app listener.
 */
class AMSMyAppView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Stays null until setListener, so taps and searches before that do nothing because every call
     * uses a safe call.
     */
    private var listener: AMSMyAppListener? = null
    /**
     * Starts with empty paging data, so the grid shows no tiles until the listener pushes a page
     * source.
     */
    private val apps = MutableStateFlow(PagingData.empty<AMSAllAppValue>())
    /**
     * Compose state, so a flip recomposes both the toggle label and the column count. It starts
     * true, which is why setListener first asks for the grid.
     */
    private var isGrid by mutableStateOf(true)
    /**
     * A counter rather than a flag, so each call to onRefreshApps gives the LaunchedEffect a new
     * key and triggers one more refresh.
     */
    private var refreshRequests by mutableStateOf(0)

    init {
        orientation = VERTICAL
        setBackgroundColor(AMSThemeColorUtils.defaultBackgroundColor.toArgb())
        // The Compose content fills the whole LinearLayout, and the view's own background shows
        // behind it.
        addView(ComposeView(context).apply { setContent { this@AMSMyAppView.Content() } },
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    @androidx.compose.runtime.Composable
    private fun Content() {
        val items = apps.collectAsLazyPagingItems()
        // Restarts whenever the counter changes. The check for 0 keeps the first composition from
        // refreshing data that has only just been collected.
        LaunchedEffect(refreshRequests) { if (refreshRequests > 0) items.refresh() }
        var query by remember { mutableStateOf("") }
        val primary = AMSThemeColorUtils.defaultPrimaryColor
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                // The search action sends the current query to the listener. The close icon clears
                // the field and reports it, so the listener can restore the full list.
                OutlinedTextField(query, { query = it }, Modifier.weight(1f), label = { Text("Search") }, singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { listener?.onSearchClicked(query) }),
                    trailingIcon = { Icon(Icons.Filled.Close, "close", Modifier.clickable { query = ""; listener?.onCloseSearch() }) })
                // The label names the layout a tap switches to: it reads List while the grid is
                // shown.
                Text(if (isGrid) "List" else "Grid", color = primary,
                    modifier = Modifier.padding(start = 12.dp).clickable {
                        isGrid = !isGrid
                        // The mode flips before the request, so the matching update method accepts
                        // the answer. Until it arrives, the old data is drawn with the new column
                        // count.
                        if (isGrid) listener?.setupGridView() else listener?.setupListView()
                    })
            }
            // One LazyVerticalGrid serves both modes. Two fixed columns make the grid and one
            // column makes the list.
            LazyVerticalGrid(GridCells.Fixed(if (isGrid) 2 else 1), Modifier.weight(1f)) {
                items(items.itemCount) { index ->
                    val app = items[index] ?: return@items
                    // The same image-and-name content is stacked in a Column for the grid and laid
                    // side by side in a Row for the list.
                    val tile = @androidx.compose.runtime.Composable {
                        AsyncImage(app.image, null, Modifier.size(56.dp).clip(RoundedCornerShape(12.dp)))
                        Text(app.app_name ?: "", color = primary, fontSize = 14.sp, modifier = Modifier.padding(8.dp))
                    }
                    // clickable comes before padding, so the padded margin also loads the app when
                    // tapped.
                    val modifier = Modifier.clickable { listener?.loadApp(app) }.padding(12.dp)
                    if (isGrid) Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) { tile() }
                    else Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) { tile() }
                }
            }
            Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                Text("Create app", color = primary, modifier = Modifier.clickable { listener?.onCreateButtonClicked() }.padding(8.dp))
                Text("Skip", color = primary, modifier = Modifier.clickable { listener?.onSkipButtonClicked() }.padding(8.dp))
                Text("Logout", color = primary, modifier = Modifier.clickable { listener?.onLogoutClicked() }.padding(8.dp))
            }
        }
    }

    /** Sets the listener and asks it for the apps in the current layout. */
    fun setListener(listener: AMSMyAppListener) {
        this.listener = listener
        // Asks straight away for data in the current mode, so the first page loads as soon as a
        // listener exists.
        if (isGrid) listener.setupGridView() else listener.setupListView()
    }

    fun updateGridView(data: PagingData<AMSAllAppValue>) {
        // Data for the grid is ignored while the list is shown, so a late answer from the other
        // mode cannot replace what is visible.
        if (isGrid) apps.value = data
    }

    fun updateListView(data: PagingData<AMSAllAppValue>) {
        if (!isGrid) apps.value = data
    }

    /** Reloads the apps from the first page. */
    fun onRefreshApps() {
        // This only changes state. The refresh itself runs in the LaunchedEffect on the next
        // composition.
        refreshRequests++
    }
}
