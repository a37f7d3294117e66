package app.looper

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandler {
   const val zero = 0
   @Volatile private var choreographer:Choreographer? = null
   // Holder for the main looper's handler; null when the handler can't be created
   private val main = runCatching {
      HandlerHolder(createHandler(Looper.getMainLooper()))
   }.getOrNull()
   // Creates an asynchronous handler, falling back to a plain one where the hidden constructor is missing
   fun createHandler(looper:Looper): Handler = if (Build.VERSION.SDK_INT >= 28) Handler::class.java.getDeclaredMethod("createAsync",Looper::class.java).invoke(null,looper) as Handler
   else try {
      Handler::class.java.getDeclaredConstructor(
         Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
      ).newInstance(looper,null,true)
   } catch (_:NoSuchMethodException) {
      Handler(looper)
   }
}
