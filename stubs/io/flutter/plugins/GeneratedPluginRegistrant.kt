// Stand-in for the GeneratedPluginRegistrant that Flutter's tool writes from the Dart packages;
// none are known here, so it registers none.
package io.flutter.plugins

import io.flutter.embedding.engine.FlutterEngine

object GeneratedPluginRegistrant {
  @JvmStatic
  fun registerWith(flutterEngine: FlutterEngine) {
  }
}
