// Stand-in for Flutter's MethodChannel, MethodCall and BinaryMessenger.
package io.flutter.plugin.common

/** A named channel whose handler answers the Dart side's method calls. */
class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
  fun setMethodCallHandler(handler: MethodCallHandler) {
    messenger.setMessageHandler(name, handler)
  }

  fun interface MethodCallHandler {
    fun onMethodCall(call: MethodCall, result: Result)
  }

  interface Result {
    fun success(result: Any?)
    fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
    fun notImplemented()
  }
}

/** A call of [method] with its [arguments], a map of named values or null. */
class MethodCall(val method: String, val arguments: Any?) {
  @Suppress("UNCHECKED_CAST")
  fun <T> argument(key: String): T? = (arguments as Map<*, *>?)?.get(key) as T?
}

/** Carries the Dart side's calls to the handler set on each channel name. */
class BinaryMessenger {
  private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

  fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler) {
    handlers[channel] = handler
  }

  /** Delivers [call] from the Dart side; a channel with no handler answers notImplemented. */
  fun send(channel: String, call: MethodCall, result: MethodChannel.Result) {
    // Hands the call straight to the handler on the caller's thread, with no encoding, unlike
    // Flutter's messenger, which passes encoded bytes between Dart and the platform.
    handlers[channel]?.onMethodCall(call, result) ?: result.notImplemented()
  }
}
