/*
 * Stand-in for the web-ordering SDK's product types (the SDK itself can't be had).
 */
package com.cynetor.vnwebsdk.types

enum class ProductType(val value: String) {
    FOOD("food"), MERCHANDISE("merchandise"), EXPERIENCE("experience")
}
