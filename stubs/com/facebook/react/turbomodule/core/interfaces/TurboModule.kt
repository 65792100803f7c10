/* Stand-in for React Native's TurboModule marker, whose runtime cannot run on a JVM. */
package com.facebook.react.turbomodule.core.interfaces

interface TurboModule
