/*
 * Rewrites response statuses from the wrapped handler through a from-to table; unmatched statuses
 * pass through.
 */
package evreza.http4k.filters

import org.http4k.core.Filter
import org.http4k.core.HttpHandler
import org.http4k.core.Status

object ResponseStatusOverride {
    operator fun invoke(
        vararg overrides: Pair<Status, Status>,
    ): Filter = overrides.toMap()
        .let(ResponseStatusOverride::invoke)

    /**
     * Only the status changes, so headers and body stay; with 404 mapped to 200, the 404 body is
     * served as 200.
     */
    operator fun invoke(
        overrides: Map<Status, Status>,
    ): Filter = Filter { next: HttpHandler -> { request ->
        next(request)
            .let { response ->
                overrides[response.status]
                    ?.let(response::status)
                    ?: response
            }
    }}
}
