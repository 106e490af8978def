/*
 * Stand-in for Flutter's engine: it runs no Dart, and only carries the messenger that method
 * channels register on.
 */
package io.flutter.embedding.engine

import io.flutter.plugin.common.BinaryMessenger

class FlutterEngine {
    val dartExecutor = DartExecutor()
}

class DartExecutor {
    val binaryMessenger = BinaryMessenger()
}
