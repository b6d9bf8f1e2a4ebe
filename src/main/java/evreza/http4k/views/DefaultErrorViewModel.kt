/*
 * A template-backed view model that holds validation errors and submitted data for re-rendering.
 */
package evreza.http4k.views

import evreza.http4k.ViewResponse
import io.validk.ValidationErrors

class DefaultErrorViewModel(
    template: String,
    override var errors: ValidationErrors? = null,
    override var submitted: Any? = null,
) : ViewResponse(template), ErrorViewModel
