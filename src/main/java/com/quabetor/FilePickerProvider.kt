/*
 * Empty FileProvider subclass; all behavior comes from androidx FileProvider.
 */
package com.quabetor

import androidx.core.content.FileProvider

class FilePickerProvider : FileProvider()
