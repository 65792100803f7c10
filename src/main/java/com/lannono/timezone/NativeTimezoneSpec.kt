/*
 * The Timezone module's spec, in the form React Native's codegen makes from the JS spec: the four
 * synchronous calls that TimezoneModule implements, each answering null when its lookup fails.
 */
package com.lannono.timezone

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.turbomodule.core.interfaces.TurboModule

abstract class NativeTimezoneSpec(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), TurboModule {

    abstract fun isAutoTimeZoneEnabled(): Boolean?

    abstract fun getTimeZone(): String?

    abstract fun getRegionByTelephony(): String?

    abstract fun getRegionByLocale(): String?
}
