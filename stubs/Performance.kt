// Stand-in for Firebase Performance and its Kotlin extension: traces are logged, not sent.
package com.google.firebase.perf.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.metrics.Trace

object FirebasePerformance {
    fun newTrace(traceName: String) = Trace(traceName)
}

val Firebase.performance
    get() = FirebasePerformance
