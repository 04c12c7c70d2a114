package http2

/** A header's name and value. */
data class Header(val name: String, val value: String)
