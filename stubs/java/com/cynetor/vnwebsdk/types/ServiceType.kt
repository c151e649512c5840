/*
 * Stand-in for the web-ordering SDK's food service types (the SDK itself can't be had).
 */
package com.cynetor.vnwebsdk.types

enum class ServiceType {
    PICKUP, DELIVERY
}
