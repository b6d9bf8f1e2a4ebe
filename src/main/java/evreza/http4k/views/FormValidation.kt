/*
 * Validates a form and routes it either to a success handler or to an error view model builder,
 * both set beforehand through the constructor or the setter methods.
 */
package evreza.http4k.views

import io.validk.ValidObject
import org.http4k.core.Response

class FormValidation<Form : ValidObject<Form>>(
    var errorView: ((FormValidationFailure<Form>) -> String)? = null,
    var errorResponse: ((FormValidationFailure<Form>) -> ErrorViewModel)? = null,
    var success: ((Form) -> Response)? = null,
) {
    fun success(success: (Form) -> Response) {
        this.success = success
    }

    fun errorView(errorView: (FormValidationFailure<Form>) -> String) {
        this.errorView = errorView
    }

    fun error(errorResponse: (FormValidationFailure<Form>) -> ErrorViewModel) {
        this.errorResponse = errorResponse
    }

    /**
     * Requires success plus exactly one of errorView or errorResponse; a null result from
     * form.validate means the form passed, otherwise the errors go down the error path.
     */
    fun validate(form: Form): Response {
        if (this.errorView != null && this.errorResponse != null)
            throw IllegalStateException("Only one of error or errorView can be set")
        if (this.errorView == null && this.errorResponse == null)
            throw IllegalStateException("Please set either error or errorView")
        if (this.success == null)
            throw IllegalStateException("Please set success handler")
        val errors = form.validate()
        return if (errors != null) {
            val failure = FormValidationFailure(form, errors)
            // A custom errorResponse takes priority; otherwise errorView supplies only a template
            // name, which is wrapped in DefaultErrorViewModel.
            val model = errorResponse?.invoke(failure) ?: DefaultErrorViewModel(errorView!!.invoke(failure))
            model.errorResponse(errors, form)
        } else {
            success!!.invoke(form)
        }
    }
}
