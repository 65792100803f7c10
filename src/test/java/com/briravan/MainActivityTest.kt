/*
 * Robolectric tests that start MainActivity through setup() and check how it is wired: it runs
 * under MainApplication, the boot splash dialog is showing with BootTheme, and its delegate names
 * the BriraVan component, follows the entry point's Fabric flag and reaches a host that lists
 * TimezonePackage; a second test checks that a new intent replaces the current one.
 */
package com.briravan

import android.content.Intent
import android.net.Uri
import android.view.ContextThemeWrapper
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.lannono.timezone.TimezonePackage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

  @Test
  fun startsThroughMainApplicationWithBootSplashAndHostsBriraVan() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    assertTrue(activity.application is MainApplication)
    val splash = ShadowDialog.getLatestDialog()
    assertTrue(splash.isShowing)
    assertEquals(R.style.BootTheme, (splash.context as ContextThemeWrapper).themeResId)
    val delegate = activity.reactActivityDelegate as DefaultReactActivityDelegate
    assertEquals("BriraVan", delegate.mainComponentName)
    assertEquals(DefaultNewArchitectureEntryPoint.fabricEnabled, delegate.fabricEnabled)
    // reactNativeHost is lateinit and is set from the application in the delegate's onCreate, so
    // this read only works after setup() has run onCreate.
    assertTrue(delegate.reactNativeHost.getPackages().any { it is TimezonePackage })
  }

  @Test
  fun newIntentBecomesTheCurrentIntent() {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("briravan://trip/7"))
    controller.newIntent(intent)
    assertSame(intent, controller.get().intent)
  }
}
