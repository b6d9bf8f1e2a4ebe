/*
 * A view response bundling request data, validation errors and an optional model with its
 * template.
 */
package evreza.http4k.views

import evreza.http4k.ViewResponse
import io.validk.ValidationErrors

class ValidationErrorResponse(val requestData: Any,
                              val errors: ValidationErrors,
                              val view: String,
                              val model: Any?) : ViewResponse(view)
