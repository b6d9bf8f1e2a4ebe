/*
 * Renders the `functions` template against a model with errors and one without, checks
 * minorUnitToString across currencies, and checks that currentRequestFilter sets RequestContext
 * only while the handler runs.
 */
package evreza.pebble

import evreza.http4k.ViewResponse
import evreza.http4k.views.DefaultErrorViewModel
import evreza.utils.minorUnitToString
import io.validk.ValidationErrors
import java.util.Currency
import org.http4k.core.Method.GET
import org.http4k.core.Request
import org.http4k.core.Response
import org.http4k.core.Status
import org.http4k.core.then
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class PebbleTest {
    @Test
    fun `the functions read the model, also inside a macro`() {
        val errors = ValidationErrors(mapOf("email" to "Email must hold an @"))
        // The third argument is the submitted input, here the email "ab".
        val withErrors = DefaultErrorViewModel("functions", errors, mapOf("email" to "ab"))
        // The bracketed part comes from a macro, which reaches the model through the global scopes
        // rather than as a variable.
        assertEquals(
            """123.45;true Email must hold an @;[true Email must hold an @];ab;{"email":"ab"};[5] [1,2]""",
            PebbleRenderer(withErrors).trim(),
        )
        // A plain ViewResponse isn't an ErrorViewModel, so the error checks give false and empty
        // output and the submitted values give the template's fallbacks.
        assertEquals("""123.45;false ;[false ];;"none";[5] [1,2]""", PebbleRenderer(ViewResponse("functions")).trim())
    }

    @Test
    fun `minorUnitToString uses the currency's fraction digits`() {
        // GBP and EUR use 2 fraction digits and JPY uses none: 12345 becomes 123.45, 500 stays
        // 500, and -5 becomes -0.05.
        assertEquals(listOf("123.45", "500", "-0.05"), listOf("GBP" to 12345L, "JPY" to 500L, "EUR" to -5L)
            .map { (code, amount) -> minorUnitToString(Currency.getInstance(code), amount) })
    }

    @Test
    fun `currentRequestFilter sets the request in RequestContext while handling`() {
        val request = Request(GET, "/page")
        // The handler echoes whatever RequestContext holds while it runs.
        val seen = PebbleFilters.currentRequestFilter.then { Response(Status.OK).body(RequestContext.request.toString()) }
        assertEquals(request.toString(), seen(request).bodyString())
        assertNull(RequestContext.request)
        // with rethrows the block's failure unchanged.
        assertThrows(IllegalStateException::class.java) { RequestContext.with(request) { error("fails") } }
        // The finally step clears the request even after the block has thrown.
        assertNull(RequestContext.request)
    }
}
