/*
 * Wraps one of four read routines on a CommonDao_Impl as a Function1 over a SQLiteConnection,
 * chosen by the case number given at construction. invoke casts its argument and returns whatever
 * the routine returns.
 */
package com.obvomex.app1.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class CommonDaoFunction implements Function1 {
    public final int caseId;
    public final CommonDao_Impl dao;

    public CommonDaoFunction(CommonDao_Impl commonDao_Impl, int i) {
        this.caseId = i;
        this.dao = commonDao_Impl;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Cases 0 to 2 are explicit; every other value selects the pages query.
        switch (this.caseId) {
            case 0:
                return CommonDao_Impl.queryAllCategoriesLambda(this.dao, (SQLiteConnection) obj);
            case 1:
                return CommonDao_Impl.queryAllBlogCategoriesLambda(this.dao, (SQLiteConnection) obj);
            case 2:
                return CommonDao_Impl.queryBookmarkPostsLambda(this.dao, (SQLiteConnection) obj);
            default:
                return CommonDao_Impl.queryAllPagesLambda(this.dao, (SQLiteConnection) obj);
        }
    }
}
