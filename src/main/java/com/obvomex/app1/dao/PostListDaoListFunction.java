/*
 * Holds a PostListDao_Impl and a list so that the upsert runs only when invoke supplies a
 * SQLiteConnection. Case 0 chooses the custom-post upsert and any other value the post upsert.
 */
package com.obvomex.app1.dao;

import androidx.sqlite.SQLiteConnection;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PostListDaoListFunction implements Function1 {
    public final int caseId;
    public final PostListDao_Impl dao;
    public final List items;

    public PostListDaoListFunction(PostListDao_Impl postListDao_Impl, List list, int i) {
        this.caseId = i;
        this.dao = postListDao_Impl;
        this.items = list;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A caseId of 1, 2 or any other non-zero value gives the posts upsert.
        switch (this.caseId) {
            case 0:
                return PostListDao_Impl.upsertCustomPostsTaskLambda(this.dao, this.items, (SQLiteConnection) obj);
            default:
                return PostListDao_Impl.upsertPostsTaskLambda(this.dao, this.items, (SQLiteConnection) obj);
        }
    }
}
