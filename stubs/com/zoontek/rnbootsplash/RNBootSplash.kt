/*
 * Stand-in for react-native-bootsplash, which needs React Native's runtime and AppCompat themes:
 * init shows the boot splash as a plain Dialog on the activity with the given theme. No JS runs
 * here to hide it.
 */
package com.zoontek.rnbootsplash

import android.app.Activity
import android.app.Dialog

object RNBootSplash {
  fun init(activity: Activity, themeResId: Int) {
    Dialog(activity, themeResId).show()
  }
}
