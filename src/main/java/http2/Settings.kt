package http2

/**
 * Settings values indexed by id, with a bitmask of which ones are set.
 */
class Settings {
  /** Bitfield of which flags that values contains. */
  private var presentMask = 0

  /** 사용 가능한 파라미터 수를 제공하기 위해 SETTINGS 값의 크기를 지정해야한다. */
  private val values = IntArray(SETTINGS_COUNT)


  /**
   * Does not consult presentMask, so an unset id reads as 0; an id outside the array throws
   * ArrayIndexOutOfBoundsException.
   */
  operator fun get(id: Int): Int {
    return this.values[id]
  }

  /** Returns -1 if unset. */
  val headerTableSize: Int
    get() = if ((presentMask and (1 shl HEADER_TABLE_SIZE)) == 0) -1 else this.values[HEADER_TABLE_SIZE]

  /** Returns 65535 if unset. */
  val initialWindowSize: Int
    get() {
      return if ((presentMask and (1 shl INITIAL_WINDOW_SIZE)) == 0) 65535 else values[INITIAL_WINDOW_SIZE]
    }

  /** Returns [defaultValue] if unset. */
  fun getMaxFrameSize(defaultValue: Int): Int {
    return if ((presentMask and (1 shl MAX_FRAME_SIZE)) != 0) values[MAX_FRAME_SIZE] else defaultValue
  }

  /** Returns the number of settings values that are set. */
  fun size(): Int {
    // For example, with ids 1 and 7 set the mask is 0b10000010 and this returns 2.
    return Integer.bitCount(presentMask)
  }

  /** Returns true if a value has been assigned for [id]. */
  fun isSet(id: Int): Boolean {
    return (presentMask and (1 shl id)) != 0
  }

  /** Returns the maximum number of concurrent streams, or [Integer.MAX_VALUE] if unset. */
  fun getMaxConcurrentStreams(): Int {
    return if ((presentMask and (1 shl MAX_CONCURRENT_STREAMS)) != 0) {
      values[MAX_CONCURRENT_STREAMS]
    } else {
      Integer.MAX_VALUE
    }
  }

  /**
   * Writes [other] into this. Any values defined by [other] overwrite the ones defined by `this`.
   */
  fun merge(other: Settings) {
    for (i in 0 until SETTINGS_COUNT) {
      // Ids unset in other keep their current value here.
      if (!other.isSet(i)) continue
      set(i, other.get(i))
    }
  }

  operator fun set(id: Int, value: Int): Settings {
    // Ids outside 0 until SETTINGS_COUNT are ignored: neither the mask nor the values change.
    // Returns this for chaining.
    if (id >= 0 && id < values.size) {
      presentMask = presentMask or (1 shl id)
      values[id] = value
    }
    return this
  }

  companion object {

    const val HEADER_TABLE_SIZE = 1

    const val MAX_CONCURRENT_STREAMS = 4

    const val MAX_FRAME_SIZE = 5

    const val INITIAL_WINDOW_SIZE = 7

    private const val SETTINGS_COUNT = 10
  }
}
