package evreza.pebble

import org.http4k.core.Request

/**
 * Holds the request being handled on this thread, set by [PebbleFilters.currentRequestFilter].
 */
object RequestContext {
    private val current = ThreadLocal<Request>()

    /** Null outside [with]. */
    val request: Request?
        get() = current.get()

    fun <T> with(request: Request, block: () -> T): T {
        current.set(request)
        try {
            return block()
        } finally {
            current.remove()
        }
    }
}
