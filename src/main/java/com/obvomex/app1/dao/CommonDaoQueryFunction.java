/*
 * Binds a text value, two ints and a receiver into a Function1 that runs a custom-post query once
 * it is given a SQLiteConnection. Case 0 treats the receiver as a CommonDao_Impl; any other case
 * treats it as a PostListDao_Impl.
 */
package com.obvomex.app1.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class CommonDaoQueryFunction implements Function1 {
    public final int caseId;
    public final Object dao;
    public final int first;
    public final int second;
    public final String text;

    public CommonDaoQueryFunction(String str, int i, int i2, int i3, Object obj) {
        this.caseId = i3;
        this.dao = obj;
        this.text = str;
        this.first = i;
        this.second = i2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The receiver is cast per case, so it must match caseId or invoke throws
        // ClassCastException.
        switch (this.caseId) {
            case 0:
                return CommonDao_Impl.queryAllCustomPostLambda((CommonDao_Impl) this.dao, this.text, this.first, this.second, (SQLiteConnection) obj);
            default:
                return PostListDao_Impl.queryCustomPostsLambda((PostListDao_Impl) this.dao, this.text, this.first, this.second, (SQLiteConnection) obj);
        }
    }
}
