/*
 * Serves as both a Play services task failure listener and a completion listener, forwarding each
 * event with the five stored values to a static handler. The same constructor slots are cast to
 * different types in each method, so an instance works only for the listener whose casts match the
 * values it was built with; the other method throws at run time.
 */
package com.obvomex.app1.ui.activities

import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.mergeapp.AMSMergeComposeView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.maps.android.compose.CameraPositionState
import com.google.mlkit.nl.translate.TranslateRemoteModel
import kotlin.jvm.internal.B_2
import kotlin.jvm.internal.D_2
import kotlin.jvm.internal.F_2

// Holds the captured values of a failure callback and an unrelated completion callback.
class TaskCallbacks(
    private val owner: Any?,
    private val payload: Any?,
    private val target: Any?,
    private val detail: Any?,
    private val callback: Any?
) : OnFailureListener, OnCompleteListener<Void> {

    @Suppress("UNCHECKED_CAST")
    override fun onFailure(exception: Exception) {
        // The exception is passed last, after the model, the two stored helpers, the set and the
        // callback.
        AnimationActivity.onModelDeleteFailed(
            owner as TranslateRemoteModel,
            payload as D_2,
            target as B_2,
            detail as Set<*>,
            callback as (Any?) -> Unit,
            exception
        )
    }

    override fun onComplete(task: Task<Void>) {
        // The task is passed through as is; this method reads neither its result nor its
        // exception.
        AMSMergeComposeView.`setSafeArea$lambda$2`(
            owner as F_2,
            payload as CameraPositionState,
            target as MutableState<*>,
            detail as MutableState<*>,
            callback as MutableState<*>,
            task
        )
    }
}
