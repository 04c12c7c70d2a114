/*
 * Skips an exact number of bytes from an InputStream, even when skip makes no progress.
 */
package source

import java.io.EOFException
import java.io.InputStream

/**
 * A source of bytes read from [input].
 */
class DataSource(private val input: InputStream) {
  /** Skips exactly [byteCount] bytes; throws [EOFException] if the stream ends first. */
  fun skip(byteCount: Long) {
    var left = byteCount
    while (left > 0) {
      val skipped = input.skip(left)
      if (skipped > 0) {
        left -= skipped
      } else if (input.read() == -1) {
        throw EOFException("$left bytes short")
      } else {
        left--
      }
    }
  }
}
