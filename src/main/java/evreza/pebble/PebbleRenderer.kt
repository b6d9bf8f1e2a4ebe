/*
 * Builds one Pebble engine that loads `.peb` templates from the classpath and knows this project's
 * template functions, and exposes it to http4k as a TemplateRenderer. A call looks up the view
 * model's template by its name and evaluates it into a string.
 */
package evreza.pebble

import evreza.pebble.functions.currencyFunction
import evreza.pebble.functions.hasValidationErrorsFunction
import evreza.pebble.functions.jsonArrayFunction
import evreza.pebble.functions.jsonFunction
import evreza.pebble.functions.submittedFunction
import evreza.pebble.functions.submittedOrFunction
import evreza.pebble.functions.validationErrorFunction
import io.pebbletemplates.pebble.PebbleEngine
import io.pebbletemplates.pebble.extension.AbstractExtension
import io.pebbletemplates.pebble.loader.ClasspathLoader
import java.io.StringWriter
import org.http4k.template.TemplateRenderer
import org.http4k.template.ViewModel

object PebbleFunctionsExtension : AbstractExtension() {
    /**
     * Each function is keyed by its own name, which is the name templates call it by; if two
     * shared a name, associateBy would keep the later one.
     */
    override fun getFunctions() = listOf(
        currencyFunction,
        hasValidationErrorsFunction,
        validationErrorFunction,
        submittedFunction,
        submittedOrFunction,
        jsonFunction,
        jsonArrayFunction,
    ).associateBy { it.name }
}

/**
 * Renders `<template()>.peb` from the classpath with the view model as the variable `model`.
 */
object PebbleRenderer : TemplateRenderer {
    /**
     * Built once, when the object is first used, and shared by every render.
     */
    private val engine = PebbleEngine.Builder()
        .loader(ClasspathLoader().apply { suffix = ".peb" })
        .extension(PebbleFunctionsExtension)
        .build()

    /**
     * The view model is the template's only variable, under "model", which is the name the
     * validation functions look it up by.
     */
    override fun invoke(viewModel: ViewModel): String =
        StringWriter()
            .also { engine.getTemplate(viewModel.template()).evaluate(it, mapOf("model" to viewModel)) }
            .toString()
}
