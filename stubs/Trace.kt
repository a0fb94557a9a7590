// Stand-in for Firebase Performance's trace: logs the time from start to stop.
package com.google.firebase.perf.metrics

import android.util.Log

class Trace(private val name: String) {
    private var startNanos = 0L

    fun start() {
        startNanos = System.nanoTime()
    }

    fun stop() = Log.d("FirebasePerformance", "$name: ${(System.nanoTime() - startNanos) / 1_000_000} ms")
}
