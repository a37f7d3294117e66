package com.obvomex.app1.services

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.obvomex.app1.utililty.Utils
import io.sentry.android.core.SentryLogcatAdapter
import java.util.concurrent.TimeUnit

class PaymentService(
    appContext: Context, workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    // Made on the main thread, the first time doWork posts there: a CountDownTimer needs a Looper
    // and the timer LiveData is set on the main thread.
    private val timer by lazy { object : CountDownTimer(5 * 60 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val timeLeft = java.lang.String.format(
                "%d min:%d sec", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(
                                millisUntilFinished
                            )
                        )
            )
            Utils.setTimer(timeLeft)
        }

        override fun onFinish() {
            SentryLogcatAdapter.e("jobStatus","finished")
        }
    } }

    override fun doWork(): Result {
        Handler(Looper.getMainLooper()).post { timer.start() }
        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }
}
