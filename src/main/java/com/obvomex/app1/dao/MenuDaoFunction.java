/*
 * Turns a MenuDao_Impl and a case number into a Function1 that, given a SQLiteConnection, reads
 * either the secondary menu (case 0) or the primary menu (every other case) and returns the
 * result.
 */
package com.obvomex.app1.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class MenuDaoFunction implements Function1 {
    public final int caseId;
    public final MenuDao_Impl dao;

    public MenuDaoFunction(MenuDao_Impl menuDao_Impl, int caseId) {
        this.caseId = caseId;
        this.dao = menuDao_Impl;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object connection) {
        switch (this.caseId) {
            case 0:
                return MenuDao_Impl.invokeGetSecondaryMenu(this.dao, (SQLiteConnection) connection);
            default:
                return MenuDao_Impl.invokeGetPrimaryMenu(this.dao, (SQLiteConnection) connection);
        }
    }
}
