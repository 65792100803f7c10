/*
 * Stand-ins for React Native's default delegate and new-architecture entry point, whose runtime
 * cannot run on a JVM. Fabric, the new renderer, is not loaded here.
 */
package com.facebook.react.defaults

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate

object DefaultNewArchitectureEntryPoint {
  val fabricEnabled: Boolean = false
}

open class DefaultReactActivityDelegate(
  activity: ReactActivity,
  mainComponentName: String,
  val fabricEnabled: Boolean = false
) : ReactActivityDelegate(activity, mainComponentName)
