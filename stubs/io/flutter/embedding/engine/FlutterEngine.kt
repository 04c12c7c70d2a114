// Stand-in for Flutter's FlutterEngine and DartExecutor.
package io.flutter.embedding.engine

import io.flutter.plugin.common.BinaryMessenger

/** The engine; the Dart side reaches the platform through [dartExecutor]. */
class FlutterEngine {
  val dartExecutor = DartExecutor()
}

/**
 * Holds only a messenger, while Flutter's DartExecutor also runs Dart code.
 */
class DartExecutor {
  val binaryMessenger = BinaryMessenger()
}
