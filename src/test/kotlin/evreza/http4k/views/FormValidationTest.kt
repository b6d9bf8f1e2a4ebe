/*
 * Exercises FormValidation and ValidationErrorResponse. A form that fails validation is rendered
 * through the error view model with 422. A bad mix of errorView, error and success throws
 * IllegalStateException before the form is validated. ValidationErrorResponse writes its data,
 * errors and model into its template.
 */
package evreza.http4k.views

import evreza.http4k.status
import example.SignupForm
import io.validk.ValidObject
import io.validk.ValidationErrors
import org.http4k.core.Response
import org.http4k.core.Status
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class FormValidationTest {
    @Test
    fun `error renders the model it returns with the errors and the form`() {
        val response = FormValidation<SignupForm>().apply {
            error { DefaultErrorViewModel("signup") }
            success { Response(Status.OK) }
        }.validate(SignupForm("x@y", 0))
        assertEquals(Status.UNPROCESSABLE_ENTITY, response.status)
        // The submitted email is echoed back into its input next to the amount's message.
        assertTrue("value=\"x@y\"" in response.bodyString() && "Amount must be more than 0" in response.bodyString())
    }

    @Test
    fun `errorView with error, neither, or no success throws before validating`() {
        // Reaching validate would raise AssertionError and not IllegalStateException, so the test
        // proves the set-up is checked first.
        class Unchecked : ValidObject<Unchecked> {
            override fun validate(): ValidationErrors? = throw AssertionError("validated")
        }
        // The three set-ups are: both errorView and error, neither of them, and errorView with no
        // success.
        listOf<FormValidation<Unchecked>.() -> Unit>(
            { errorView { "signup" }; error { DefaultErrorViewModel("signup") }; success { Response(Status.OK) } },
            { success { Response(Status.OK) } },
            { errorView { "signup" } },
        ).forEach { setUp -> assertThrows<IllegalStateException> { FormValidation<Unchecked>().apply(setUp).validate(Unchecked()) } }
    }

    @Test
    fun `ValidationErrorResponse renders its view with requestData, errors and model`() {
        val errors = ValidationErrors(mapOf("email" to "Email must hold an @"))
        // The body traced through the template is requestData "ab", the email message, then the
        // model 42 in brackets.
        val body = ValidationErrorResponse("ab", errors, "validation-error", 42).status(Status.BAD_REQUEST).bodyString()
        assertEquals("ab: Email must hold an @ (42)", body.trim())
    }
}
