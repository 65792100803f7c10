/*
 * Registers the Timezone native module with React Native: the info provider advertises it under
 * the shared name, and getModule builds it only when that exact name is requested.
 */
package com.lannono.timezone

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class TimezonePackage : BaseReactPackage() {

    override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
        if (name == TimezoneModule.NAME) TimezoneModule(reactContext) else null

    override fun getReactModuleInfoProvider(): ReactModuleInfoProvider =
        ReactModuleInfoProvider {
            mapOf(
                TimezoneModule.NAME to ReactModuleInfo(
                    TimezoneModule.NAME,
                    TimezoneModule.NAME,
                    false, false, false, false, true
                )
            )
        }
}
