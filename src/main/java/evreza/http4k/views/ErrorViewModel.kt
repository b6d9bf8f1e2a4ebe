/*
 * Lets a view model record validation errors and submitted input in place, then answer with an
 * UNPROCESSABLE_ENTITY response built by status.
 */
package evreza.http4k.views

import evreza.http4k.status
import io.validk.ValidationErrors
import org.http4k.core.Response
import org.http4k.core.Status
import org.http4k.template.ViewModel

interface ErrorViewModel : ViewModel {
    var errors: ValidationErrors?
    var submitted: Any?
    fun errorResponse(errors: ValidationErrors, submitted: Any?): Response {
        this.errors = errors
        this.submitted = submitted
        return status(Status.UNPROCESSABLE_ENTITY)
    }
}
