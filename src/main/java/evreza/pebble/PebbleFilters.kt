package evreza.pebble

import org.http4k.core.Filter

/**
 * Only handlers and filters placed after currentRequestFilter run with the request set.
 */
object PebbleFilters {
    /** Sets the current [org.http4k.core.Request] so that it's accessible globally via [RequestContext] during page
     * rendering. */
    val currentRequestFilter =
        Filter { next -> { request -> RequestContext.with(request) { next(request) } } }
}
