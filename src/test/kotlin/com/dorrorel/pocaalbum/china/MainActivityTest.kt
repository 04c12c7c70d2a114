/*
 * Drives MainActivity under Robolectric through its launch intent and its push method channel, and
 * checks what it logs and how it answers. launch builds the activity and sets it up; call sends a
 * MethodCall on the channel and pumps the main looper until a Result callback runs. Each test
 * launches its own activity, and the remove test registers first.
 */
package com.dorrorel.pocaalbum.china

import android.content.Intent
import android.os.Looper
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Launches the app as Android does: the manifest's launch intent, with notification extras. */
fun launch(title: String?, content: String?) = RuntimeEnvironment.getApplication().let { app ->
  val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
  // setup takes the activity through create, start and resume, so the engine exists and the start
  // has been logged before the test looks.
  Robolectric.buildActivity(MainActivity::class.java, intent.putExtra("notification", title).putExtra("arguments", content)).setup()
}

/** Plays the Dart side: calls [method] on the app's channel and waits for the answer. */
fun MainActivity.call(method: String, arguments: Any?): String {
  // Set by whichever Result callback runs; if no callback runs, it stays null and the final !!
  // throws.
  var answer: String? = null
  val messenger = flutterEngine!!.dartExecutor.binaryMessenger
  messenger.send("com.dorrorel.pocaalbum.china/aliPush", MethodCall(method, arguments), object : MethodChannel.Result {
    override fun success(result: Any?) { answer = "success: $result" }
    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answer = "error: $errorCode" }
    override fun notImplemented() { answer = "notImplemented" }
  })
  // Idles the main looper up to 100 times and sleeps 20 ms only while no answer has come, so an
  // answer that is posted later is still caught, within about 2 s.
  val looper = shadowOf(Looper.getMainLooper())
  repeat(100) {
    looper.idle()
    if (answer == null) Thread.sleep(20)
  }
  return answer!!
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  /**
   * Matches a substring of any message with this tag, so a check passes whatever else the log line
   * holds.
   */
  private fun logged(text: String) = ShadowLog.getLogsForTag("MainActivity").any { text in it.msg }

  @Test
  fun startsFromLaunchIntentAndLogsNotifications() {
    val controller = launch("Sale", "50% off")
    assertTrue(logged("MainActivity onStart"))
    assertTrue(logged("title: Sale, content: 50% off"))
    // newIntent gives the running activity a second intent, and the test expects its extras to be
    // logged as well.
    controller.newIntent(Intent().putExtra("notification", "New").putExtra("arguments", "album"))
    assertTrue(logged("title: New, content: album"))
  }

  @Test
  fun channelAnswersMissingArgumentAndNotImplemented() {
    val activity = launch(null, null).get()
    // Null arguments and an empty map both lack userId, and both are expected to give
    // MISSING_ARGUMENT.
    assertEquals("error: MISSING_ARGUMENT", activity.call("registerRemoteNotification", null))
    assertEquals("error: MISSING_ARGUMENT", activity.call("removeRemoteNotification", mapOf<String, Any>()))
    assertEquals("notImplemented", activity.call("subscribe", null))
  }

  @Test
  fun registerBindsUserIdAndAnswersDeviceId() {
    val activity = launch(null, null).get()
    // Reading deviceId right after launch expects the activity to have registered the device
    // already.
    val deviceId = PushServiceFactory.getCloudPushService().deviceId
    assertNotNull(deviceId)
    assertEquals("success: $deviceId", activity.call("registerRemoteNotification", mapOf("userId" to "user-1")))
    // An empty userId fails the stub's 1-to-64-byte account check, which the test expects to
    // surface as BIND_FAILED.
    assertEquals("error: BIND_FAILED", activity.call("registerRemoteNotification", mapOf("userId" to "")))
  }

  @Test
  fun removeAfterBindAnswersTrue() {
    val activity = launch(null, null).get()
    // Binds first so that unbinding has an account to drop.
    activity.call("registerRemoteNotification", mapOf("userId" to "user-1"))
    assertEquals("success: true", activity.call("removeRemoteNotification", mapOf("userId" to "user-1")))
  }
}
