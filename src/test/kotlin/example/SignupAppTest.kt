/*
 * Drives the whole signupApp in memory, with no server, through one scenario: the form page, a
 * valid post, an invalid post, a non-numeric amount and a forbidden page.
 */
package example

import org.http4k.core.Method.GET
import org.http4k.core.Method.POST
import org.http4k.core.Request
import org.http4k.core.Status
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SignupAppTest {
    private val app = signupApp()

    /**
     * Posts a url-encoded form body, the same way a browser submits the signup form.
     */
    private fun post(body: String) =
        app(Request(POST, "/signup").header("Content-Type", "application/x-www-form-urlencoded").body(body))

    @Test
    fun `serves the form, validates posts and redirects forbidden pages`() {
        val page = app(Request(GET, "/signup"))
        assertEquals(Status.OK, page.status)
        assertEquals("text/html; charset=utf-8", page.header("Content-Type"))
        // The fresh page has no errors to show, so no `<p>` is expected.
        assertTrue("<form" in page.bodyString() && "<p>" !in page.bodyString())

        val valid = post("email=a@b.c&amount=5")
        assertEquals(Status.SEE_OTHER, valid.status)
        assertEquals("/signup", valid.header("Location"))

        val invalid = post("email=ab&amount=0")
        assertEquals(Status.UNPROCESSABLE_ENTITY, invalid.status)
        // Both submitted values are echoed back, including the failing amount "0".
        listOf("value=\"ab\"", "value=\"0\"", "Email must hold an @", "Amount must be more than 0")
            .forEach { assertTrue(it in invalid.bodyString(), it) }

        // "x" makes toLong throw NumberFormatException, which ExceptionStatusFilter turns into
        // 400.
        assertEquals(Status.BAD_REQUEST, post("email=a@b.c&amount=x").status)
        // The /admin route answers 403, which ForbiddenRedirectFilter replaces with a redirect to
        // /signup.
        assertEquals("/signup", app(Request(GET, "/admin")).header("Location"))
    }
}
