/*
 * Holds the settings for one outgoing HTTP request as read-only properties, and can be created
 * only through its nested Builder because the constructor is private. Callers chain Builder
 * setters, each of which returns the same builder, then call build() to copy the current values
 * into a new Request. No field is checked, so build() succeeds whatever is set;
 * requiresIncreasedTimeOut starts as false and every other field as null.
 */
package com.dorrifen.banking.android.commons.uplift.network.model

import app.core.Session
import com.dorrifen.banking.commons.http.HttpHeaders
import java.net.CookieStore
import java.net.URI

class Request private constructor(val uri: URI?,
                   val httpMethod: HttpMethod?,
                   val headers: HttpHeaders?,
                   val xClientApiVersion: String?,
                   val content: String?,
                   val contentType: String?,
                   val cookieStore: CookieStore?,
                   val session: Session<*,*,*>?,
                   val requiresIncreasedTimeOut:Boolean?) {

    /**
     * Because Builder is a data class, its constructor and copy() can also set fields. Reusing a
     * builder after build() does not change earlier Requests, although mutable objects such as
     * headers or cookieStore stay shared instances.
     */
    data class Builder(var uri: URI? = null,
                       var httpMethod: HttpMethod? = null,
                       var headers: HttpHeaders? = null,
                       var xClientApiVersion: String? = null,
                       var content: String? = null,
                       var contentType: String? = null,
                       var cookieStore: CookieStore? = null,
                       var session: Session<*, *, *>? = null,
                       var requiresIncreasedTimeOut :Boolean? = false
    ) {

        fun uri(uri: URI?): Builder = apply {
            this.uri = uri
        }

        fun httpMethod(httpMethod: HttpMethod?): Builder = apply {
            this.httpMethod = httpMethod
        }

        fun headers(headers: HttpHeaders?): Builder = apply {
            this.headers = headers
        }

        fun xClientApiVersion(xClientApiVersion: String?): Builder = apply {
            this.xClientApiVersion = xClientApiVersion
        }

        fun content(content: String?): Builder = apply {
            this.content = content
        }

        fun contentType(contentType: String?): Builder = apply {
            this.contentType = contentType
        }

        fun cookieStore(cookieStore: CookieStore?): Builder = apply {
            this.cookieStore = cookieStore
        }

        fun session(session: Session<*,*, *>?): Builder = apply {
            this.session = session
        }

        /**
         * Passing null replaces the false default, so the built Request can carry null here.
         */
        fun requiresIncreasedTimeOut(requiresIncreasedTimeOut: Boolean?): Builder = apply {
            this.requiresIncreasedTimeOut = requiresIncreasedTimeOut
        }

        /**
         * Arguments are passed by position, so reordering them could silently swap the String
         * fields.
         */
        fun build() = Request(uri, httpMethod, headers, xClientApiVersion, content, contentType, cookieStore, session,requiresIncreasedTimeOut)
    }

}
