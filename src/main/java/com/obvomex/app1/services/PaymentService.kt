package com.obvomex.app1.services

import android.content.Context
import android.os.CountDownTimer
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.obvomex.app1.utililty.Utils
import io.sentry.android.core.SentryLogcatAdapter
import java.util.concurrent.TimeUnit

class PaymentService(
    appContext: Context, workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    private var timer = object : CountDownTimer(5 * 60 * 1000, 1000) {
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
            Utils.timer=timeLeft
        }

        override fun onFinish() {
            SentryLogcatAdapter.e("jobStatus","finished")
        }
    }

    override fun doWork(): Result {
        timer.start()
        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }
}
