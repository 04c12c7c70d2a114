/*
 * Checks the HTTP/2 settings defaults and how settings merge, that the default stream listener
 * discards exactly one frame's payload, and the message of a stream reset exception.
 */
package http2

import java.io.ByteArrayInputStream
import java.io.EOFException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import source.DataSource

class Http2Test {
  @Test
  fun settingsUnsetDefaults() {
    val settings = Settings()
    assertEquals(0, settings.size())
    assertEquals(-1, settings.headerTableSize)
    assertEquals(65535, settings.initialWindowSize)
    assertEquals(16384, settings.getMaxFrameSize(16384))
    assertEquals(Int.MAX_VALUE, settings.getMaxConcurrentStreams())
  }

  @Test
  fun settingsSetAndMerge() {
    val settings = Settings().set(Settings.HEADER_TABLE_SIZE, 4096).set(Settings.INITIAL_WINDOW_SIZE, 100)
    // Values from the merged settings win: INITIAL_WINDOW_SIZE goes from 100 to 200,
    // HEADER_TABLE_SIZE stays 4096 and MAX_CONCURRENT_STREAMS 8 is added.
    settings.merge(Settings().set(Settings.INITIAL_WINDOW_SIZE, 200).set(Settings.MAX_CONCURRENT_STREAMS, 8))
    assertEquals(4096, settings.headerTableSize)
    assertEquals(200, settings.initialWindowSize)
    assertEquals(8, settings.getMaxConcurrentStreams())
    assertTrue(settings.isSet(Settings.MAX_CONCURRENT_STREAMS))
    assertFalse(settings.isSet(Settings.MAX_FRAME_SIZE))
    // Ids 10 and -1 are expected to be ignored while still returning the same instance, so size
    // stays 3.
    assertSame(settings, settings.set(10, 1).set(-1, 1))
    assertEquals(3, settings.size())
  }

  @Test
  fun defaultListenerSkipsExactlyTheFrameData() {
    val input = ByteArrayInputStream(ByteArray(10))
    val source = DataSource(input)
    // Of 10 bytes, onData skips the 6-byte payload and leaves 4, so skipping 5 must then throw
    // EOFException.
    assertTrue(StreamListener.DEFAULT.onData(3, source, 6, false))
    assertEquals(4, input.available())
    try {
      source.skip(5)
      throw AssertionError("no EOFException")
    } catch (expected: EOFException) {
    }
  }

  @Test
  fun streamResetMessageNamesErrorCode() {
    assertEquals("stream was reset: CANCEL", StreamResetException(ErrorCode.CANCEL).message)
  }
}
