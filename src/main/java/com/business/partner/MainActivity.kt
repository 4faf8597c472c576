/*
 * Android entry activity that shows the Flutter UI, adding no behavior.
 */
package com.business.partner

import io.flutter.embedding.android.FlutterActivity

/**
 * Engine setup and lifecycle handling come unchanged from FlutterActivity.
 */
class MainActivity: FlutterActivity()
