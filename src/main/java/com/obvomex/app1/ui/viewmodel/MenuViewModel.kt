/*
 * Loads two menus through MenuRepository.getMenuData, passing true for the primary menu and false
 * for the secondary one. Each result is kept in its own LiveData, so the two requests never
 * overwrite each other.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.customMenu.CustomMenu
import com.obvomex.app1.repository.MenuRepository
import kotlinx.coroutines.launch

class MenuViewModel(
    private val repository: MenuRepository
) : ViewModel() {

    private var _primaryMenu: MutableLiveData<Resource<CustomMenu>> = MutableLiveData()
    val primaryMenu: LiveData<Resource<CustomMenu>>
        get() = _primaryMenu

    private var _secondaryMenu: MutableLiveData<Resource<CustomMenu>> = MutableLiveData()
    val secondaryMenu: LiveData<Resource<CustomMenu>>
        get() = _secondaryMenu

    fun getPrimaryMenuData(url: String, menuType: String) {
        viewModelScope.launch {
            // viewModelScope launches on the main dispatcher, so assigning value directly instead
            // of calling postValue is allowed here.
            _primaryMenu.value = repository.getMenuData(url, menuType, true)
        }
    }

    fun getSecondaryMenuData(url: String, menuType: String) {
        viewModelScope.launch {
            _secondaryMenu.value = repository.getMenuData(url, menuType, false)
        }
    }
}
