/*
 * The app's Application: a ReactApplication whose React Native host lists the native packages
 * that the app registers.
 */
package com.briravan

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.lannono.timezone.TimezonePackage

class MainApplication : Application(), ReactApplication {

  override val reactNativeHost: ReactNativeHost = object : ReactNativeHost(this) {
    override fun getPackages(): List<ReactPackage> = listOf(TimezonePackage())
  }
}
