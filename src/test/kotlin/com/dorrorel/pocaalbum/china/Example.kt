/*
 * Registering comes before removing, so the push service has an account bound to drop; both
 * channel answers are printed, not asserted.
 */
package com.dorrorel.pocaalbum.china

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start: launches the app from a notification and plays the Dart side's part. */
@RunWith(RobolectricTestRunner::class)
class Example {
  @Test
  fun run() {
    val activity = launch("New photocards", "Your album has 3 new cards").get()
    val userId = mapOf("userId" to "user-1")
    println("registerRemoteNotification: " + activity.call("registerRemoteNotification", userId))
    println("removeRemoteNotification: " + activity.call("removeRemoteNotification", userId))
  }
}
