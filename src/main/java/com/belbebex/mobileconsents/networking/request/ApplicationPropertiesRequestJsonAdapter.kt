/*
 * Converts ApplicationPropertiesRequest to and from a JSON object whose three string keys match
 * the property names. fromJson reads names by index from the shared options table into nullable
 * locals and builds the request only after the object closes, so key order does not matter. toJson
 * writes all three keys in a fixed order. One string adapter, taken from the Moshi instance at
 * construction, reads and writes every value.
 */
package com.belbebex.mobileconsents.networking.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApplicationPropertiesRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApplicationPropertiesRequest>() {
  /**
   * The index order here (0, 1, 2) must match the branches of the when in fromJson, and selectName
   * returns -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("operatingSystem",
      "applicationId", "applicationName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "operatingSystem")

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("ApplicationPropertiesRequest").append(')') }

  override fun fromJson(reader: JsonReader): ApplicationPropertiesRequest {
    var operatingSystem: String? = null
    var applicationId: String? = null
    var applicationName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a key that is present throws at once, rather than being reported later
        // as missing.
        0 -> operatingSystem = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("operatingSystem", "operatingSystem", reader)
        1 -> applicationId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("applicationId", "applicationId", reader)
        2 -> applicationName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("applicationName", "applicationName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the object throws here, and a key seen twice keeps its last value.
    return ApplicationPropertiesRequest(
        operatingSystem = operatingSystem ?:
            throw Util.missingProperty("operatingSystem", "operatingSystem", reader),
        applicationId = applicationId ?:
            throw Util.missingProperty("applicationId", "applicationId", reader),
        applicationName = applicationName ?:
            throw Util.missingProperty("applicationName", "applicationName", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ApplicationPropertiesRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("operatingSystem")
    stringAdapter.toJson(writer, value.operatingSystem)
    writer.name("applicationId")
    stringAdapter.toJson(writer, value.applicationId)
    writer.name("applicationName")
    stringAdapter.toJson(writer, value.applicationName)
    writer.endObject()
  }
}
