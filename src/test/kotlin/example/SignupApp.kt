/*
 * Wires a sign-up example. Each request passes through the filters in order: setting the request
 * context, mapping NumberFormatException to 400, and sending forbidden responses to /signup. It
 * then reaches the routes. A POST builds a SignupForm from the form fields, and FormValidation
 * either renders the signup template again with the errors and input or redirects back with 303.
 */
package example

import evreza.http4k.ViewResponse
import evreza.http4k.filters.ExceptionStatusFilter
import evreza.http4k.filters.ForbiddenRedirectFilter
import evreza.http4k.httpSeeOther
import evreza.http4k.status
import evreza.http4k.views.FormValidation
import evreza.pebble.PebbleFilters
import io.validk.ValidObject
import io.validk.ValidationErrors
import org.http4k.core.HttpHandler
import org.http4k.core.Method.GET
import org.http4k.core.Method.POST
import org.http4k.core.Response
import org.http4k.core.Status
import org.http4k.core.body.form
import org.http4k.core.then
import org.http4k.routing.bind
import org.http4k.routing.routes
import org.http4k.server.SunHttp
import org.http4k.server.asServer

/**
 * validate gives null when both checks pass; with email "ab" and amount 0 it gives both messages
 * keyed by field.
 */
class SignupForm(val email: String, val amount: Long) : ValidObject<SignupForm> {
    override fun validate() = listOfNotNull(
        ("email" to "Email must hold an @").takeIf { "@" !in email },
        ("amount" to "Amount must be more than 0").takeIf { amount <= 0 },
    ).takeIf { it.isNotEmpty() }?.let { ValidationErrors(it.toMap()) }
}

/**
 * The exception filter is inside the chain, so a NumberFormatException from toLong on a missing or
 * non-numeric amount becomes 400.
 */
fun signupApp(): HttpHandler = PebbleFilters.currentRequestFilter
    .then(ExceptionStatusFilter(NumberFormatException::class to Status.BAD_REQUEST))
    .then(ForbiddenRedirectFilter("/signup"))
    .then(routes(
        "/signup" bind GET to { ViewResponse("signup").status(Status.OK) },
        "/signup" bind POST to { request ->
            FormValidation<SignupForm>().apply {
                // The errorView names the template that failed forms are rendered with; setting
                // error as well would throw.
                errorView { "signup" }
                // A valid form redirects back to the form page instead of rendering it.
                success { httpSeeOther("/signup") }
            }.validate(SignupForm(request.form("email").orEmpty(), request.form("amount").orEmpty().toLong()))
        },
        "/admin" bind GET to { Response(Status.FORBIDDEN) },
    ))

fun main() {
    // A PORT that isn't numeric makes toInt throw at start-up.
    val port = System.getenv("PORT")?.toInt() ?: 8080
    signupApp().asServer(SunHttp(port)).start()
    println("Sign-up example on http://localhost:$port/signup")
}
