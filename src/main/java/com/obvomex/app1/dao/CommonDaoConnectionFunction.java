/*
 * Adapts one of six insert routines on a CommonDao_Impl into a Function1 that takes a
 * SQLiteConnection. The constructor fixes the DAO, the list to insert and a case number. invoke
 * later casts its argument to SQLiteConnection, passes all three to the chosen static routine and
 * returns that routine's result unchanged.
 */
package com.obvomex.app1.dao;

import androidx.sqlite.SQLiteConnection;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CommonDaoConnectionFunction implements Function1 {
    public final int caseId;
    public final CommonDao_Impl dao;
    public final List items;

    public CommonDaoConnectionFunction(CommonDao_Impl commonDao_Impl, List list, int i) {
        this.caseId = i;
        this.dao = commonDao_Impl;
        this.items = list;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Any caseId other than 0 through 4, such as 5 or -1, falls through to the categories
        // insert.
        switch (this.caseId) {
            case 0:
                return CommonDao_Impl.runInsertBlogCategoriesLambda(this.dao, this.items, (SQLiteConnection) obj);
            case 1:
                return CommonDao_Impl.runInsertPagesLambda(this.dao, this.items, (SQLiteConnection) obj);
            case 2:
                return CommonDao_Impl.runInsertCustomPostLambda(this.dao, this.items, (SQLiteConnection) obj);
            case 3:
                return CommonDao_Impl.runInsertAllBlogCategoriesLambda(this.dao, this.items, (SQLiteConnection) obj);
            case 4:
                return CommonDao_Impl.runInsertTaxonomyLambda(this.dao, this.items, (SQLiteConnection) obj);
            default:
                return CommonDao_Impl.runInsertCategoriesLambda(this.dao, this.items, (SQLiteConnection) obj);
        }
    }
}
