package http2

import java.io.IOException

/**
 * Thrown when a stream was reset with an [errorCode].
 */
class StreamResetException(
  /** The reason why the stream was reset.  */
  val errorCode: ErrorCode
) : IOException("stream was reset: $errorCode")
