package app.looper

import android.os.Handler

/** Holds the handler that runs posted work on a looper (MainHandler's main-looper handler). */
class HandlerHolder(val handler: Handler)
