/*
 * Offers a register hook for the engine, whose body does nothing.
 */
package plugins

import io.flutter.embedding.engine.FlutterEngine

/**
 * Registers the app's own plugins with the engine; the app has none of its own yet.
 */
object PluginRegistrant {
  fun register(flutterEngine: FlutterEngine) {
  }
}
