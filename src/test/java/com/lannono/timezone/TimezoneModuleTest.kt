/*
 * Robolectric tests of the Timezone module, reached through MainApplication's host, its one
 * TimezonePackage and that package's getModule. Each test changes one piece of device state, such
 * as a global setting, the default zone, the telephony country codes or the locale qualifiers, and
 * checks what the matching call answers, including null when there is nothing to report or the
 * lookup fails.
 */
package com.lannono.timezone

import android.content.ContentResolver
import android.content.ContextWrapper
import android.provider.Settings
import android.telephony.TelephonyManager
import com.briravan.MainApplication
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class TimezoneModuleTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    /**
     * single() fails the class setup if the host lists TimezonePackage zero times or more than
     * once.
     */
    private val timezonePackage =
        app.reactNativeHost.getPackages().filterIsInstance<TimezonePackage>().single()
    private val module =
        timezonePackage.getModule("Timezone", ReactApplicationContext(app)) as TimezoneModule

    @Test
    fun packageAdvertisesTimezoneAsTurboModuleAndBuildsOnlyIt() {
        val infos = timezonePackage.getReactModuleInfoProvider().getReactModuleInfos()
        assertEquals(setOf("Timezone"), infos.keys)
        assertTrue(infos.getValue("Timezone").isTurboModule)
        assertEquals("Timezone", module.getName())
        assertNull(timezonePackage.getModule("Other", ReactApplicationContext(app)))
    }

    @Test
    fun autoTimeZoneReadsTheGlobalSetting() {
        // The call answers false before the setting has been written, so a missing value counts as
        // off rather than as a failed lookup.
        assertEquals(false, module.isAutoTimeZoneEnabled())
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME_ZONE, 1)
        assertEquals(true, module.isAutoTimeZoneEnabled())
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME_ZONE, 0)
        assertEquals(false, module.isAutoTimeZoneEnabled())
        // This context's content resolver throws SecurityException, which makes the lookup fail;
        // the module answers null instead of letting the exception escape.
        val failing = object : ContextWrapper(app) {
            override fun getContentResolver(): ContentResolver = throw SecurityException()
        }
        assertNull(TimezoneModule(ReactApplicationContext(failing)).isAutoTimeZoneEnabled())
    }

    @Test
    fun timeZoneIsTheDefaultZoneId() {
        val saved = TimeZone.getDefault()
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Colombo"))
            assertEquals("Asia/Colombo", module.getTimeZone())
        } finally {
            // Restoring the saved zone in finally stops Asia/Colombo from leaking into later tests
            // in the same JVM.
            TimeZone.setDefault(saved)
        }
    }

    @Test
    fun telephonyRegionPrefersNetworkThenSim() {
        val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))
        // The codes are trimmed and upper-cased, so " lk" gives LK. A blank network code falls
        // through to the SIM's GB, and when both are blank the answer is null.
        telephony.setNetworkCountryIso(" lk")
        telephony.setSimCountryIso("gb")
        assertEquals("LK", module.getRegionByTelephony())
        telephony.setNetworkCountryIso(" ")
        assertEquals("GB", module.getRegionByTelephony())
        telephony.setSimCountryIso("")
        assertNull(module.getRegionByTelephony())
    }

    @Test
    fun localeRegionIsTheFirstLocalesCountry() {
        RuntimeEnvironment.setQualifiers("ta-rLK")
        assertEquals("LK", module.getRegionByLocale())
        RuntimeEnvironment.setQualifiers("ta")
        assertNull(module.getRegionByLocale())
    }
}
