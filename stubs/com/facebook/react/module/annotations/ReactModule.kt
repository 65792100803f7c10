/* Stand-in for React Native's ReactModule annotation, whose runtime cannot run on a JVM. */
package com.facebook.react.module.annotations

annotation class ReactModule(val name: String)
