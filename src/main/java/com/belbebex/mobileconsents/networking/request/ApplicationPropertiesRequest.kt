/*
 * Holds the operating system, application id and application name sent as a JSON object, each
 * under a key matching its property name.
 */
package com.belbebex.mobileconsents.networking.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApplicationPropertiesRequest(

    @Json(name = "operatingSystem")
    val operatingSystem: String,

    @Json(name = "applicationId")
    val applicationId: String,

    @Json(name = "applicationName")
    val applicationName: String,

)
