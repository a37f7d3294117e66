package com.obvomex.baselibrary.myapp

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.obvomex.baselibrary.composeview.AMSIconImage
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The demo's app chooser: a search bar with the list/grid switch and the create, logout and skip
 * actions, and the paged list of the account's apps. Everything the user does goes to the
 * [AMSMyAppListener]; a page that fails to load is reported through [AMSMyAppListener.showError].
 */
class AMSMyApp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    private var listener: AMSMyAppListener? = null
    private val pages = MutableStateFlow<PagingData<AMSAllAppValue>>(PagingData.empty())
    private var grid by mutableStateOf(false)
    private var search by mutableStateOf("")
    private var items: LazyPagingItems<AMSAllAppValue>? = null

    fun setListener(listener: AMSMyAppListener) {
        this.listener = listener
    }

    fun updateGridView(data: PagingData<AMSAllAppValue>) {
        grid = true
        pages.value = data
    }

    fun updateListView(data: PagingData<AMSAllAppValue>) {
        grid = false
        pages.value = data
    }

    fun onRefreshApps() {
        items?.refresh()
    }

    @Composable
    override fun Content() {
        val apps = pages.collectAsLazyPagingItems().also { items = it }
        val primary = AMSThemeColorUtils.defaultPrimaryColor
        val error = (apps.loadState.refresh as? LoadState.Error) ?: (apps.loadState.append as? LoadState.Error)
        LaunchedEffect(error) { error?.let { listener?.showError(it.error.message ?: it.error.toString()) } }
        Column(Modifier.fillMaxSize().background(AMSThemeColorUtils.defaultBackgroundColor)) {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                BasicTextField(
                    value = search,
                    onValueChange = { search = it },
                    singleLine = true,
                    textStyle = TextStyle(color = primary, fontSize = 16.sp, fontFamily = AMSFontUtils.currentParagraphFont),
                    cursorBrush = SolidColor(primary),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { listener?.onSearchClicked(search) }),
                    modifier = Modifier.weight(1f).border(1.dp, AMSThemeColorUtils.defaultSepColor, RoundedCornerShape(20.dp))
                        .padding(horizontal = 14.dp, vertical = 10.dp)
                )
                if (search.isNotEmpty()) Action(Icons.Filled.Clear, "clear search") {
                    search = ""
                    listener?.onCloseSearch()
                } else Action(Icons.Filled.Search, "search") { listener?.onSearchClicked(search) }
                Action(if (grid) Icons.AutoMirrored.Filled.List else Icons.Filled.GridView, if (grid) "list" else "grid") {
                    if (grid) listener?.setupListView() else listener?.setupGridView()
                }
                Action(Icons.Filled.Add, "create") { listener?.onCreateButtonClicked() }
                Action(Icons.AutoMirrored.Filled.Logout, "logout") { listener?.onLogoutClicked() }
                Action(Icons.AutoMirrored.Filled.ArrowForward, "skip") { listener?.onSkipButtonClicked() }
            }
            Box(Modifier.weight(1f)) {
                if (grid) {
                    LazyVerticalGrid(GridCells.Fixed(2), Modifier.fillMaxSize(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(apps.itemCount) { index -> apps[index]?.let { AppTile(it, true) } }
                    }
                } else {
                    LazyColumn(Modifier.fillMaxSize()) {
                        items(apps.itemCount) { index -> apps[index]?.let { AppTile(it, false) } }
                    }
                }
                if (apps.loadState.refresh is LoadState.Loading) CircularProgressIndicator(Modifier.align(Alignment.Center), color = primary)
            }
        }
    }

    @Composable
    private fun Action(icon: ImageVector, description: String, onClick: () -> Unit) {
        AMSIconImage(null, icon, AMSThemeColorUtils.defaultPrimaryColor, description, Modifier.clickable(onClick = onClick).padding(8.dp))
    }

    @Composable
    private fun AppTile(app: AMSAllAppValue, asGrid: Boolean) {
        val shape = RoundedCornerShape(8.dp)
        val image = @Composable { modifier: Modifier ->
            AMSIconImage(app.image, Icons.Filled.Apps, AMSThemeColorUtils.defaultSecondaryColor, app.app_name, modifier, 48.dp, tinted = false)
        }
        val texts = @Composable { modifier: Modifier ->
            Column(modifier) {
                Text(app.app_name ?: "", color = AMSThemeColorUtils.defaultPrimaryColor, fontSize = 15.sp, fontFamily = AMSFontUtils.currentParagraphFont)
                Text(app.website_technology, color = AMSThemeColorUtils.defaultSecondaryColor, fontSize = 12.sp)
            }
        }
        val tile = Modifier.padding(8.dp).fillMaxWidth().border(1.dp, AMSThemeColorUtils.defaultSepColor, shape)
            .clickable { listener?.loadApp(app) }.padding(12.dp)
        if (asGrid) {
            Column(tile, horizontalAlignment = Alignment.CenterHorizontally) {
                Box(Modifier.fillMaxWidth().aspectRatio(1.6f), contentAlignment = Alignment.Center) { image(Modifier.size(48.dp)) }
                texts(Modifier.padding(top = 8.dp))
            }
        } else {
            Row(tile, verticalAlignment = Alignment.CenterVertically) {
                image(Modifier)
                texts(Modifier.padding(start = 12.dp))
            }
        }
    }
}
