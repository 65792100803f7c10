/*
 * Exposes the device time zone and region to JavaScript as blocking synchronous calls, and each
 * call returns null instead of throwing when the platform lookup fails. Region codes from
 * telephony and from the locale go through one shared normalizer, so callers get a trimmed
 * upper-case code or null.
 */
package com.lannono.timezone

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import java.util.Locale
import java.util.TimeZone

@ReactModule(name = TimezoneModule.NAME)
class TimezoneModule(reactContext: ReactApplicationContext) :
    NativeTimezoneSpec(reactContext) {

    override fun getName(): String = NAME

    @ReactMethod(isBlockingSynchronousMethod = true)
    override fun isAutoTimeZoneEnabled(): Boolean? = try {
        val resolver = reactApplicationContext.contentResolver
        // A missing setting defaults to 0, which reads as disabled.
        Settings.Global.getInt(resolver, Settings.Global.AUTO_TIME_ZONE, 0) != 0
    } catch (_: Exception) {
        null
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    override fun getTimeZone(): String? = try {
        TimeZone.getDefault().id // e.g. "Asia/Colombo"
    } catch (_: Exception) {
        null
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    override fun getRegionByTelephony(): String? = try {
        val tm = reactApplicationContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // The network country is tried first; a blank or absent value becomes null, so the SIM
        // country is used as the fallback.
        tm?.networkCountryIso.normalizeCountryCode()
            ?: tm?.simCountryIso.normalizeCountryCode()
    } catch (_: Exception) {
        null
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    override fun getRegionByLocale(): String? = try {
        reactApplicationContext.resources.configuration.locales[0]
            .country
            .normalizeCountryCode()
    } catch (_: Exception) {
        null
    }

    private fun String?.normalizeCountryCode(): String? {
        // The root locale keeps case mapping independent of the device language; for example " lk"
        // becomes "LK", and blank input yields null.
        return this?.trim()
            ?.uppercase(Locale.ROOT)
            ?.takeIf { it.isNotEmpty() }
    }

    companion object {
        const val NAME = "Timezone"
    }
}
