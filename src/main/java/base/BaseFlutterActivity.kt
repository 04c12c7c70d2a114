package base

import io.flutter.embedding.android.FlutterActivity

/**
 * The app's base for its Flutter activities.
 */
open class BaseFlutterActivity : FlutterActivity()
