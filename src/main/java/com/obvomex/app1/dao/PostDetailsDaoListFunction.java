/*
 * Defers an upsert of a captured list through a PostDetailsDao_Impl until a SQLiteConnection
 * arrives in invoke. Case 0 upserts custom posts, any other case upserts posts, and the routine's
 * result is returned.
 */
package com.obvomex.app1.dao;

import androidx.sqlite.SQLiteConnection;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PostDetailsDaoListFunction implements Function1 {
    public final int caseId;
    public final PostDetailsDao_Impl dao;
    public final List items;

    public PostDetailsDaoListFunction(PostDetailsDao_Impl postDetailsDao_Impl, List list, int i) {
        this.caseId = i;
        this.dao = postDetailsDao_Impl;
        // Kept as given; the list itself is not copied here.
        this.items = list;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.caseId) {
            case 0:
                return PostDetailsDao_Impl.upsertCustomPostLambda(this.dao, this.items, (SQLiteConnection) obj);
            default:
                return PostDetailsDao_Impl.upsertPostLambda(this.dao, this.items, (SQLiteConnection) obj);
        }
    }
}
