/*
 * Wraps a target and one int as a Function1 chosen by case number. Cases 0 to 2 cast the target to
 * PostDetailsDao_Impl and run a post-details query with the int against the SQLiteConnection
 * passed to invoke. Any other case casts the target to an ArrayList and the invoke argument to a
 * List for AmbiguousColumnResolver.a.
 */
package com.obvomex.app1.dao;

import androidx.room.AmbiguousColumnResolver;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PostDetailsDaoFunction implements Function1 {
    public final int caseId;
    public final Object target;
    public final int value;

    public PostDetailsDaoFunction(Object obj, int i, int i2) {
        this.caseId = i2;
        this.target = obj;
        this.value = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.caseId) {
            case 0:
                return PostDetailsDao_Impl.queryCustomPostDetailsMainLambda((PostDetailsDao_Impl) this.target, this.value, (SQLiteConnection) obj);
            case 1:
                return PostDetailsDao_Impl.queryCustomPostDetailsLambda((PostDetailsDao_Impl) this.target, this.value, (SQLiteConnection) obj);
            case 2:
                return PostDetailsDao_Impl.queryPostDetailsLambda((PostDetailsDao_Impl) this.target, this.value, (SQLiteConnection) obj);
            default:
                return AmbiguousColumnResolver.a((ArrayList) this.target, this.value, (List) obj);
        }
    }
}
