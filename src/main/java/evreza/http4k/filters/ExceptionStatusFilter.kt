/*
 * Turns any Throwable thrown by the wrapped handler into a logged error response, taking the
 * status from a class-to-status table or using 500 when the class is absent.
 */
package evreza.http4k.filters

import io.github.oshai.kotlinlogging.KotlinLogging
import kotlin.reflect.KClass
import org.http4k.core.Filter
import org.http4k.core.HttpHandler
import org.http4k.core.Response
import org.http4k.core.Status

private val log = KotlinLogging.logger {}

object ExceptionStatusFilter {
    /**
     * If a class appears in more than one pair, the last pair wins, as toMap keeps the last value.
     */
    operator fun invoke(
        vararg statuses: Pair<KClass<out Throwable>, Status>,
    ): Filter = statuses.toMap()
        .let(ExceptionStatusFilter::invoke)

    operator fun invoke(
        statuses: Map<KClass<out Throwable>, Status>,
    ): Filter = Filter { next: HttpHandler ->
        { request ->
            try {
                next(request)
            } catch (t: Throwable) {
                log.error(t) { t.message }
                // Only the exact runtime class matches, so a subclass of a mapped exception gets
                // 500.
                statuses[t::class]
                    ?.let { Response(it) }
                    ?: Response(Status.INTERNAL_SERVER_ERROR)
            }
        }
    }
}
