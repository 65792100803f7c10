/*
 * Stand-ins for React Native's application, host, package and activity delegate types, whose
 * runtime cannot run on a JVM. The root view is plain: no JS runs here.
 */
package com.facebook.react

import android.app.Application
import android.widget.FrameLayout
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfoProvider

interface ReactApplication {
  val reactNativeHost: ReactNativeHost
}

abstract class ReactNativeHost protected constructor(val application: Application) {
  abstract fun getPackages(): List<ReactPackage>
}

interface ReactPackage

abstract class BaseReactPackage : ReactPackage {
  abstract fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule?

  abstract fun getReactModuleInfoProvider(): ReactModuleInfoProvider
}

open class ReactActivityDelegate(private val activity: ReactActivity, val mainComponentName: String?) {
  /** Taken from the application when the activity is created, as on a device. */
  lateinit var reactNativeHost: ReactNativeHost
    private set

  fun onCreate() {
    reactNativeHost = (activity.application as ReactApplication).reactNativeHost
    activity.setContentView(FrameLayout(activity))
  }
}
