/*
 * Gives http4k view models a template name, renders them through Pebble into an HTML response with
 * a chosen status, and builds 303 redirects.
 */
package evreza.http4k

import evreza.pebble.PebbleRenderer
import org.http4k.core.Response
import org.http4k.core.Status
import org.http4k.template.ViewModel
import org.http4k.template.renderToResponse

open class ViewResponse(private val template: String) : ViewModel {
    override fun template(): String = template
}

/**
 * Renders this view model to HTML through the Pebble renderer.
 */
fun ViewModel.status(status: Status): Response = PebbleRenderer.renderToResponse(this, status)

/**
 * The response has an empty body, so the client follows Location with a GET.
 */
fun httpSeeOther(location: String): Response =
    Response(Status.SEE_OTHER).header("Location", location)
