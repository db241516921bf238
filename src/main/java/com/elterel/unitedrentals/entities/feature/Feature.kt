/*
 * Models a named feature with an availability flag; each subclass takes its name from FeatureName,
 * so ServiceRequest always carries "service_request".
 */
package com.elterel.unitedrentals.entities.feature

sealed class Feature(val name: String,
                     val isAvailable: Boolean) {
  class ServiceRequest(isAvailable: Boolean): Feature(name = FeatureName.SERVICE_REQUEST.featureName, isAvailable = isAvailable)

  enum class FeatureName(val featureName: String) {
    SERVICE_REQUEST("service_request")
  }
}
