package com.obvomex.app1.repository

import com.obvomex.app1.base.AppDatabase
import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.entity.PrimaryMenuEntity
import com.obvomex.app1.entity.SecondaryMenuEntity
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.NetworkManager
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.customMenu.CustomMenu
import com.obvomex.app1.network.models.customMenu.CustomMenuItem
import com.obvomex.app1.utililty.ColorUtils

class MenuRepository(
    private val api: ApiInterface,
    private val database: AppDatabase? = null,
    private val networkManager: NetworkManager? = null
) : BaseRepository() {

    /**
     * With a null networkManager this always fetches online. The local DB is read only when there
     * is no connection and offline mode is on.
     */
    suspend fun getMenuData(url: String, menuType: String, isPrimaryMenu:Boolean): Resource<CustomMenu> {
        return safeApiCall {
            // no need to check menuType, choose the primary or secondary table if network not connected.
            // fetch data online if connected, else take data from local DB, which is only used in OfflineMode

            if (networkManager != null && !networkManager.isConnectedToInternet()){ // coming network is not connected.
                if (ColorUtils.isOfflineMode()){
                    // Both branches yield PrimaryMenuEntity rows, so convertEntityItemToModel
                    // serves the primary and the secondary table alike.
                    val menuList:List<PrimaryMenuEntity>?
                    if (isPrimaryMenu){
                        menuList = database?.getMenuDao()?.getPrimaryMenu()
                    } else {
                        menuList = database?.getMenuDao()?.getSecondaryMenu()
                    }
                    // A null database or an empty table gives an empty CustomMenu rather than an
                    // error.
                    if (menuList != null && menuList.isNotEmpty()){
                        // Convert Entity -> Model
                        val itemsList = ArrayList<CustomMenuItem>()
                        for(item in menuList){
                            itemsList.add(convertEntityItemToModel(item))
                        }
                        val customMenu = CustomMenu()
                        customMenu.addAll(itemsList)
                        return@safeApiCall customMenu
                    } else { // menu List has no data
                        return@safeApiCall CustomMenu()
                    }

                } else { // offline mode not active and no internet connected, return Empty Menu
                    return@safeApiCall CustomMenu()
                }
            } else { // network is connected or no network manager
                // The fetched menu is returned whether or not offline mode is on. It is only
                // stored locally in offline mode.
                val customMenu = api.getMenuData(url, getHeaders(), menuType)
                // in offline mode, store the fetched menu in the local DB
                if (ColorUtils.isOfflineMode()) {
                    if (isPrimaryMenu) {
                        val entityList = ArrayList<PrimaryMenuEntity>()
                        for (item in customMenu) {
                            // The ID is stored as text, e.g. 42 becomes "42".
                            // convertEntityItemToModel turns it back with toInt(), so a stored
                            // menuId must stay numeric or reading it throws NumberFormatException.
                            entityList.add(PrimaryMenuEntity(item.ID.toString(), item.title, item.type, item.`object`,
                                item.object_id, item.post_type, item.url, item.children))
                        }
                        // If database is null the insert is skipped, but the menu is still
                        // returned.
                        database?.getMenuDao()?.insertPrimaryMenuList(entityList)
                    } else {
                        val entityList = ArrayList<SecondaryMenuEntity>()
                        for (item in customMenu) {
                            entityList.add(SecondaryMenuEntity(item.ID.toString(), item.title, item.type, item.`object`,
                                item.object_id, item.post_type, item.url, item.children))
                        }
                        database?.getMenuDao()?.insertSecondaryMenuList(entityList)
                    }
                }
                return@safeApiCall customMenu
            }

        }
    }

    //region Convert of Menu entity to model object
    private fun convertEntityItemToModel(item:PrimaryMenuEntity):CustomMenuItem{
        // This reverses the entity mapping, field for field.
        return CustomMenuItem(
            ID = item.menuId.toInt(),
            children = item.children,
            `object` = item.`object`,
            object_id = item.objectId,
            post_type = item.postType,
            title = item.title,
            type = item.type,
            url = item.url)
    }

    //endregion

}
