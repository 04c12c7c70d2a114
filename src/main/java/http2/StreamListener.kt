package http2

import source.DataSource

/**
 * Listener for frame events of a stream.
 */
interface StreamListener {
  /** Indicates a chunk of data for the stream represented by [streamId]. */
  fun onData(streamId: Int, source: DataSource, length: Int, inFinished: Boolean): Boolean

  /**
   * The request headers for a stream were received.
   */
  fun onRequestHeaders(streamId: Int, requestHeaders: List<Header>): Boolean

  /**
   * The response headers for a stream were received.
   */
  fun onResponseHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean): Boolean

  /** Indicates a stream was abruptly canceled with an error. */
  fun onCancel(streamId: Int, errorCode: ErrorCode)

  /**
   * Shared stateless instance; every callback accepts the event and keeps nothing.
   */
  companion object {
    /** A listener that skips incoming data and returns true for every event. */
    @JvmField
    val DEFAULT: StreamListener = object : StreamListener {
      override fun onData(streamId: Int, source: DataSource, length: Int, inFinished: Boolean): Boolean {
        // Consumes the chunk's bytes so the source is positioned past this frame's data before the
        // next read.
        source.skip(length.toLong())
        return true
      }

      override fun onRequestHeaders(streamId: Int, requestHeaders: List<Header>): Boolean {
        return true
      }

      override fun onResponseHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean): Boolean {
        return true
      }

      // Cancellation needs no cleanup here since nothing is held per stream.
      override fun onCancel(streamId: Int, errorCode: ErrorCode) {
        /* no-op */
      }
    }
  }
}
