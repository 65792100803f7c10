/*
 * Stand-ins for React Native's bridge types, whose runtime cannot run on a JVM (its arrays and maps
 * are JNI-backed). Native modules get a plain ContextWrapper, and the writable array and map hold
 * their values on the heap, with React Native's readers to read them back.
 */
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper

interface NativeModule {
  fun getName(): String
}

class ReactApplicationContext(base: Context) : ContextWrapper(base)

abstract class ReactContextBaseJavaModule(val reactApplicationContext: ReactApplicationContext) : NativeModule

annotation class ReactMethod(val isBlockingSynchronousMethod: Boolean = false)

object Arguments {
  @JvmStatic fun createArray() = WritableArray()

  @JvmStatic fun createMap() = WritableMap()
}

class WritableArray {
  private val maps = mutableListOf<WritableMap>()

  fun pushMap(map: WritableMap) {
    maps.add(map)
  }

  fun toArrayList(): ArrayList<Any?> = ArrayList(maps.map { it.toHashMap() })
}

class WritableMap {
  private val values = HashMap<String, Any?>()

  fun putString(key: String, value: String?) {
    values[key] = value
  }

  fun putDouble(key: String, value: Double) {
    values[key] = value
  }

  fun toHashMap(): HashMap<String, Any?> = HashMap(values)
}
