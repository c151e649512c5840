/*
 * Stand-in for the web-ordering SDK's user (the SDK itself can't be had).
 */
package com.cynetor.vnwebsdk.models

class User(var id: String? = null, var email: String? = null, var provider: String? = null)
