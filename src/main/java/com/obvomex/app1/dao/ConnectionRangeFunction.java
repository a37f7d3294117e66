/*
 * Captures a target and two ints and, when invoked with a SQLiteConnection, runs the paged or
 * ranged query chosen by the case number, returning its result.
 */
package com.obvomex.app1.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class ConnectionRangeFunction implements Function1 {
    public final int caseId;
    public final int first;
    public final int second;
    /**
     * Its type depends on caseId: CommonDao_Impl for 0, String for 1 and PostListDao_Impl for
     * anything else. A mismatch fails with ClassCastException in invoke.
     */
    public final Object target;

    public ConnectionRangeFunction(Object obj, int i, int i2, int i3) {
        this.caseId = i3;
        this.target = obj;
        this.first = i;
        this.second = i2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.caseId) {
            case 0:
                return CommonDao_Impl.queryAllPagesPagingLambda((CommonDao_Impl) this.target, this.first, this.second, (SQLiteConnection) obj);
            case 1:
                return CommonDao_Impl.queryTaxonomyLambda((String) this.target, this.first, this.second, (SQLiteConnection) obj);
            default:
                return PostListDao_Impl.queryPostsLambda((PostListDao_Impl) this.target, this.first, this.second, (SQLiteConnection) obj);
        }
    }
}
