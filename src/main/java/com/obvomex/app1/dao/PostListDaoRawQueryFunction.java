/*
 * Delays a search query until a SQLiteConnection is supplied. The DAO, a text value and a
 * RoomRawQuery are captured at construction and passed with the connection to a custom-post search
 * for case 0, or to a post search for any other case.
 */
package com.obvomex.app1.dao;

import androidx.room.RoomRawQuery;
import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class PostListDaoRawQueryFunction implements Function1 {
    public final int caseId;
    public final PostListDao_Impl dao;
    public final RoomRawQuery query;
    public final String text;

    public PostListDaoRawQueryFunction(PostListDao_Impl postListDao_Impl, String str, RoomRawQuery roomRawQuery, int i) {
        this.caseId = i;
        this.dao = postListDao_Impl;
        this.text = str;
        this.query = roomRawQuery;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.caseId) {
            case 0:
                return PostListDao_Impl.queryCustomSearchPostsLambda(this.dao, this.text, this.query, (SQLiteConnection) obj);
            default:
                return PostListDao_Impl.querySearchPostsLambda(this.dao, this.text, this.query, (SQLiteConnection) obj);
        }
    }
}
