/*
 * Provides Pebble template functions that format minor-unit currency amounts, read validation
 * errors and submitted form values from the view model, and serialize values to JSON. The error
 * and submission functions reach the model through the EvaluationContext.model extension. When
 * that model is not an ErrorViewModel, they fall back to false, null or the given value.
 */
package evreza.pebble.functions

import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

import evreza.http4k.views.ErrorViewModel
import evreza.utils.minorUnitToString

import io.pebbletemplates.pebble.template.EvaluationContext
import io.pebbletemplates.pebble.template.EvaluationContextImpl

import org.http4k.template.ViewModel

import java.util.Currency

/**
 * Registering JavaTimeModule lets java.time values serialize; both JSON functions share this
 * mapper.
 */
private val jsonMapper = jacksonObjectMapper().registerModule(JavaTimeModule())

val currencyFunction = pebbleFunction("currencyFromMinorUnit", "minorUnitAmount", "currency") {
    // The cast needs a boxed Long, so an Integer amount from the template throws
    // ClassCastException.
    val minorUnitAmount = args["minorUnitAmount"]!! as Long
    minorUnitToString(
        Currency.getInstance(args["currency"]!! as String),
        minorUnitAmount
    )
}

val hasValidationErrorsFunction = pebbleFunction("hasValidationErrors", "fieldName") {
    val fieldName = args["fieldName"]!! as String

    when (val model = context.model) {
        is ErrorViewModel -> model.errors?.hasErrors(fieldName) ?: false
        else -> false
    }
}

val validationErrorFunction = pebbleFunction("validationError", "fieldName") {
    val fieldName = args["fieldName"]!! as String

    when (val model = context.model) {
        is ErrorViewModel -> model.errors?.error(fieldName)
        else -> null
    }
}

val submittedFunction = pebbleFunction("submitted") {
    when (val model = context.model) {
        is ErrorViewModel -> model.submitted
        else -> null
    }
}

/**
 * A non-null submitted value wins; the argument is returned only when submitted is null or the
 * model lacks it.
 */
val submittedOrFunction = pebbleFunction("submittedOr", "value") {
    when (val model = context.model) {
        is ErrorViewModel -> model.submitted ?: args["value"]
        else -> args["value"]
    }
}

val jsonFunction = pebbleFunction("json", "value") {
    val value = args["value"]!!
    jsonMapper.writeValueAsString(value)
}

/**
 * A single value is wrapped, so 5 becomes "[5]", while a Collection is serialized unchanged.
 */
val jsonArrayFunction = pebbleFunction("jsonArray", "value") {
    val value = args["value"]!!

    when (value) {
        is Collection<*> -> jsonMapper.writeValueAsString(value)
        else -> jsonMapper.writeValueAsString(listOf(value))
    }
}

val EvaluationContext.model: ViewModel
    get() {
        // If neither lookup finds "model", the !! throws NullPointerException.
        return when (val model = getVariable("model")) {
            // When "model" isn't resolvable as a variable, fall back to the first global scope that holds it
            null -> (this as EvaluationContextImpl).scopeChain.globalScopes.firstOrNull { it.containsKey("model") }!!["model"] as ViewModel
            else -> model as ViewModel
        }
    }
