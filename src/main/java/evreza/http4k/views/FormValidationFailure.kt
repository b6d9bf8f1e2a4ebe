/*
 * Pairs the rejected form with its errors for error-path callbacks.
 */
package evreza.http4k.views

import io.validk.ValidObject
import io.validk.ValidationErrors

class FormValidationFailure<Form : ValidObject<Form>>(
    val form: Form,
    val errors: ValidationErrors,
)
