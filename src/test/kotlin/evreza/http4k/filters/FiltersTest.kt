/*
 * Checks two filters against inline handlers: ExceptionStatusFilter turning a thrown exception
 * into a mapped status, and ResponseStatusOverride rewriting a response's status from a table.
 */
package evreza.http4k.filters

import org.http4k.core.Method.GET
import org.http4k.core.Request
import org.http4k.core.Response
import org.http4k.core.Status
import org.http4k.core.then
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class FiltersTest {
    private val request = Request(GET, "/")

    @Test
    fun `ExceptionStatusFilter maps only the exact exception class`() {
        val filter = ExceptionStatusFilter(IllegalArgumentException::class to Status.BAD_REQUEST)
        // The handler throws exactly the mapped class, so the filter answers 400 instead of
        // letting the exception escape.
        assertEquals(Status.BAD_REQUEST, filter.then { throw IllegalArgumentException() }(request).status)
        // NumberFormatException is a subclass of IllegalArgumentException.
        assertEquals(Status.INTERNAL_SERVER_ERROR, filter.then { throw NumberFormatException() }(request).status)
    }

    @Test
    fun `ResponseStatusOverride replaces the status once and keeps body and headers`() {
        // The pairs chain NOT_FOUND to OK to ACCEPTED; expecting OK shows that only one lookup is
        // made.
        val filter = ResponseStatusOverride(Status.NOT_FOUND to Status.OK, Status.OK to Status.ACCEPTED)
        val response = filter.then { Response(Status.NOT_FOUND).header("X", "1").body("b") }(request)
        // Whole responses are compared, so this also checks that header X and body b survive with
        // only the status changed.
        assertEquals(Response(Status.OK).header("X", "1").body("b"), response)
    }
}
