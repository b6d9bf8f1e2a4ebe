/*
 * Pebble template functions that read errors and submitted input from the current model when it is
 * an ErrorViewModel, and otherwise yield false, null or the given default.
 */
package evreza.pebble.functions.validation

import evreza.http4k.views.ErrorViewModel
import evreza.pebble.functions.pebbleFunction
import io.pebbletemplates.pebble.template.EvaluationContext
import io.pebbletemplates.pebble.template.EvaluationContextImpl
import org.http4k.template.ViewModel

val hasValidationErrorsFunction = pebbleFunction("hasValidationErrors", "fieldName") {
    val fieldName = args["fieldName"] as String
    (context.model as? ErrorViewModel)?.errors?.hasErrors(fieldName) ?: false
}

val validationErrorFunction = pebbleFunction("validationError", "fieldName") {
    val fieldName = args["fieldName"] as String
    (context.model as? ErrorViewModel)?.errors?.error(fieldName)
}

val submittedFunction = pebbleFunction("submitted") {
    (context.model as? ErrorViewModel)?.submitted
}

/**
 * Falls back to the value argument when the model is not an ErrorViewModel or nothing was
 * submitted.
 */
val submittedOrFunction = pebbleFunction("submittedOr", "value") {
    (context.model as? ErrorViewModel)?.submitted ?: args["value"]
}

// Falls back to the global scopes when "model" isn't visible as a variable
val EvaluationContext.model: ViewModel
    get() {
        val variable = getVariable("model")
        if (variable == null) {
            // The cast assumes Pebble's EvaluationContextImpl; the first global scope holding a
            // "model" key is used, and if none has one the !! throws.
            val globalScopes = (this as EvaluationContextImpl)
                .scopeChain
                .globalScopes
            val scopeWithModel = globalScopes.find { it.containsKey("model") }!!
            return scopeWithModel["model"] as ViewModel
        } else {
            return variable as ViewModel
        }
    }
