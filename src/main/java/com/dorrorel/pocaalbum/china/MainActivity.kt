/*
 * Sets up the Alibaba cloud push SDK when the activity is created, registers the device, and logs
 * the extras of the launch intent and of any later intents. It also opens a Flutter MethodChannel,
 * kept in the companion object, through which Dart asks to bind or unbind a user id for push. Each
 * channel call turns the SDK's callback into a suspending function with suspendCoroutine and
 * pushCallback, then answers the pending Dart result. The channel exists only after
 * configureFlutterEngine runs.
 */
package com.dorrorel.pocaalbum.china

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import base.BaseFlutterActivity
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import plugins.PluginRegistrant

/**
 * 推送(알림)의 설정을 위한 Activity
 */
class MainActivity : BaseFlutterActivity() {

  private val tag = "MainActivity"
  private val channelName = "com.dorrorel.pocaalbum.china/aliPush"
  /**
   * A getter, so each use asks the factory again; every use comes after PushServiceFactory.init in
   * onCreate.
   */
  private val pushService get() = PushServiceFactory.getCloudPushService()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Init has to come first, because register below goes through the service obtained from the
    // factory.
    PushServiceFactory.init(applicationContext)
    pushService.register(applicationContext, pushCallback {
      Log.i(tag, "MainActivity push register: $it, deviceId: ${pushService.deviceId}")
    })
    handleNotificationIntent(this.intent)
    Log.i(tag, "MainActivity onCreate")
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    handleNotificationIntent(intent)
    Log.i(tag, "MainActivity onNewIntent")
  }

  override fun onStart() {
    super.onStart()
    Log.i(tag, "MainActivity onStart")
  }

  override fun onStop() {
    super.onStop()
    Log.i(tag, "MainActivity onStop")
  }

  override fun attachBaseContext(base: Context) {
    super.attachBaseContext(base)
    Log.i(tag, "MainActivity attachBaseContext")
  }

  override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
    super.configureFlutterEngine(flutterEngine)
    PluginRegistrant.register(flutterEngine)
    Log.i(tag, "MainActivity configureFlutterEngine")
    GeneratedPluginRegistrant.registerWith(flutterEngine)
    // Fills the lateinit companion field; reading channel before this line throws
    // UninitializedPropertyAccessException.
    channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, channelName)
    channel.setMethodCallHandler { call, result ->
      handleMethodCall(call, result)
    }
  }

  private fun handleNotificationIntent(intent: Intent?) {
    Log.i(tag, "MainActivity handleNotificationIntent")
    val extras = intent?.extras
    if (extras != null) {
        // The "notification" and "arguments" extras are only logged and never passed on to Dart.
        val title = extras.getString("notification")
        val content = extras.getString("arguments")
        Log.i(tag, "MainActivity handleNotificationIntent title: $title, content: $content")
    }
  }


  private fun handleMethodCall(
    call: MethodCall,
    result: MethodChannel.Result
  ) {
    when (call.method) {
      "registerRemoteNotification" -> {
        val userId = call.argument<String>("userId")
        if (userId != null) {
          // The bind is awaited off the main thread, and the reply is switched back to Main
          // because Flutter results are sent from the platform thread.
          CoroutineScope(Dispatchers.IO).launch {
            val res = registerWithServer(userId)
            Log.i(tag, "registerForRemoteNotifications result: $res")
            withContext(Dispatchers.Main) {
                // A non-null res is the device id returned after a successful bind; null means
                // onFailed fired.
                if(res != null) {
                  result.success(res)
                } else {
                  result.error("BIND_FAILED", "Failed to bind userId to token", null)
                }
            }
          }
          // This log runs right after launch, before the bind has finished.
          Log.i(tag, "registerRemoteNotification with userId: $userId initiated")
        } else {
          result.error("MISSING_ARGUMENT", "Missing userId argument", null)
        }
      }
      "removeRemoteNotification" -> {
        val userId = call.argument<String>("userId")
        if (userId != null) {
          // The unbind suspends on Main until the SDK callback fires; the catch turns a thrown
          // exception into a REMOVE_FAILED error.
          CoroutineScope(Dispatchers.Main).launch {
            try {
              result.success(unregisterWithServer(userId))
            } catch (e: Exception) {
              result.error("REMOVE_FAILED", "Failed to remove remote notification: ${e.message}", null)
            }
          }
        } else {
          result.error("MISSING_ARGUMENT", "Missing userId argument", null)
        }

      }

      else -> result.notImplemented()
    }
  }

  private suspend fun registerWithServer(
    userId: String
  ): String? {
    Log.i(tag, "MainActivity Registering for remote notifications with userId: $userId")
    // The callback resumes the coroutine once, with true from onSuccess and false from onFailed.
    val bound = suspendCoroutine { c -> pushService.bindAccount(userId, pushCallback { c.resume(it) }) }
    return if (bound) pushService.deviceId else null
  }

  private suspend fun unregisterWithServer(
    userId: String
  ): Boolean {
    Log.i(tag, "MainActivity removeRemoteNotification")
    // Resolves to false if the SDK reports failure.
    return suspendCoroutine { c -> pushService.unbindAccount(pushCallback { c.resume(it) }) }
  }

  /** A push SDK callback that logs a failure and hands on whether the call succeeded. */
  private fun pushCallback(done: (Boolean) -> Unit) = object : CommonCallback {
    // The response text is dropped; only success is passed on.
    override fun onSuccess(response: String?) = done(true)

    override fun onFailed(errorCode: String?, errorMessage: String?) {
      Log.e(tag, "MainActivity push failed: $errorCode $errorMessage")
      done(false)
    }
  }



  companion object {
    lateinit var channel : MethodChannel
  }
}
