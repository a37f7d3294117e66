/*
 * Holds a MenuDao_Impl and a list of menu items. Once invoked with a SQLiteConnection, it inserts
 * the list as the primary menu for case 0, or as the secondary menu for any other case, and
 * returns the insert routine's result.
 */
package com.obvomex.app1.dao;

import androidx.sqlite.SQLiteConnection;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class MenuDaoListFunction implements Function1 {
    public final int caseId;
    public final MenuDao_Impl dao;
    public final List items;

    public MenuDaoListFunction(MenuDao_Impl menuDao_Impl, List list, int i) {
        this.caseId = i;
        this.dao = menuDao_Impl;
        this.items = list;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.caseId) {
            case 0:
                return MenuDao_Impl.invokeInsertPrimaryMenuList(this.dao, this.items, (SQLiteConnection) obj);
            default:
                return MenuDao_Impl.invokeInsertSecondaryMenuList(this.dao, this.items, (SQLiteConnection) obj);
        }
    }
}
