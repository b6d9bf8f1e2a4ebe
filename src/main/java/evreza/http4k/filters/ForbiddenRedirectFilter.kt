/*
 * Replaces any 403 from the wrapped handler with the response built by httpSeeOther for
 * redirectTo; every other response passes through unchanged.
 */
package evreza.http4k.filters

import evreza.http4k.httpSeeOther
import org.http4k.core.Filter
import org.http4k.core.Status

object ForbiddenRedirectFilter {
    operator fun invoke(
        redirectTo: String,
    ): Filter = Filter { next -> { request ->
        next(request)
            .let { response ->
                if (response.status == Status.FORBIDDEN) {
                    httpSeeOther(redirectTo)
                } else {
                    response
                }
            }
    }}
}
