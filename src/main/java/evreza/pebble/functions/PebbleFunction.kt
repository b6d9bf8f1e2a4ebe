/*
 * Adapts a Kotlin lambda into a Pebble Function. pebbleFunction keeps the function's name and
 * argument names, and each call to execute wraps Pebble's arguments and evaluation context in a
 * new PebbleFunctionCall and runs the body with it as receiver, so the body reads them as args and
 * context.
 */
package evreza.pebble.functions

import io.pebbletemplates.pebble.extension.Function
import io.pebbletemplates.pebble.template.EvaluationContext
import io.pebbletemplates.pebble.template.PebbleTemplate

/**
 * What a function's body reads: the call's arguments by name and the evaluation context.
 */
class PebbleFunctionCall(val args: Map<String, Any?>, val context: EvaluationContext)

class PebbleFunction(
    val name: String,
    private val argumentNames: List<String>,
    private val body: PebbleFunctionCall.() -> Any?,
) : Function {
    /**
     * Pebble maps positional arguments onto these names in order, so they are the keys the body
     * finds in args.
     */
    override fun getArgumentNames(): List<String> = argumentNames

    override fun execute(args: Map<String, Any?>, self: PebbleTemplate, context: EvaluationContext, lineNumber: Int): Any? =
        PebbleFunctionCall(args, context).body()
}

fun pebbleFunction(name: String, vararg argumentNames: String, body: PebbleFunctionCall.() -> Any?) =
    PebbleFunction(name, argumentNames.toList(), body)
