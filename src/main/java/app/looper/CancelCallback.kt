/*
 * Ignoring the throwable, kind 0 removes the argument Runnable from the holder's handler; any
 * other kind unlocks the Mutex with argument as owner.
 */
package app.looper

import kotlinx.coroutines.sync.Mutex

class CancelCallback(val kind:Int, val target:Any, val argument:Any?): (Throwable?) -> Unit {
   override fun invoke(throwable: Throwable?) {
      when (kind) {
         0 -> (target as HandlerHolder).handler.removeCallbacks(argument as Runnable)
            else -> (target as Mutex).unlock(argument)
      }
   }
}
