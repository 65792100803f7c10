/*
 * Turns picked content URIs into plain maps of asset metadata, and then into a React Native
 * WritableArray. resolveAssets runs buildAsset on each URI. buildAsset may first copy the content
 * into cache/file-picker, then reads the MIME type, display name and size through the
 * ContentResolver, plus image bounds or video duration by type. Each lookup falls back to a
 * default instead of throwing, and a failed copy keeps the source URI. toWritableArray reads back
 * the same keys that buildAsset writes.
 */
package com.quabetor

import android.content.ContentResolver
import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

internal object PickerUtils {
  const val ERROR_USER_CANCELED = "USER_CANCELED"
  const val ERROR_PERMISSION_DENIED = "PERMISSION_DENIED"
  const val ERROR_UNAVAILABLE = "UNAVAILABLE"
  const val ERROR_UNKNOWN = "UNKNOWN"

  fun galleryMimeType(mediaType: String): String = when (mediaType) {
    "video" -> "video/*"
    "mixed", "all" -> "*/*"
    else -> "image/*"
  }

  fun resolveAssets(
    context: Context,
    uris: List<Uri>,
    copyToCacheDirectory: Boolean
  ): List<Map<String, Any>> {
    // Each URI gives one asset, so the output order and length match the input list.
    return uris.map { uri -> buildAsset(context, uri, copyToCacheDirectory) }
  }

  /**
   * Size defaults to 0.0 when missing, while width, height and duration are written only when
   * present and numeric, so JS sees those keys absent rather than null.
   */
  fun toWritableArray(assets: List<Map<String, Any>>): WritableArray {
    val array = Arguments.createArray()
    for (asset in assets) {
      val map = Arguments.createMap()
      map.putString("uri", asset["uri"] as? String)
      map.putString("name", asset["name"] as? String)
      map.putString("mimeType", asset["mimeType"] as? String)
      map.putDouble("size", (asset["size"] as? Number)?.toDouble() ?: 0.0)
      map.putString("type", asset["type"] as? String)
      (asset["width"] as? Number)?.toDouble()?.let { map.putDouble("width", it) }
      (asset["height"] as? Number)?.toDouble()?.let { map.putDouble("height", it) }
      (asset["duration"] as? Number)?.toDouble()?.let { map.putDouble("duration", it) }
      array.pushMap(map)
    }
    return array
  }

  private fun buildAsset(
    context: Context,
    sourceUri: Uri,
    copyToCacheDirectory: Boolean
  ): Map<String, Any> {
    val resolver = context.contentResolver
    // When copyToCache returns null, the original URI is kept and all metadata is read from the
    // source instead. The name always comes from the source, as the copy has a random name.
    val targetUri = if (copyToCacheDirectory) {
      copyToCache(context, sourceUri) ?: sourceUri
    } else {
      sourceUri
    }

    val mimeType = resolver.getType(targetUri) ?: guessMimeType(targetUri)
    val name = queryDisplayName(resolver, sourceUri) ?: fallbackName(sourceUri)
    val size = querySize(resolver, targetUri)
    // Images get decoded bounds, videos get a duration in seconds, and other files get neither.
    val type = resolveAssetType(mimeType)
    val imageSize = if (type == "image") readImageDimensions(resolver, targetUri) else null
    val duration = if (type == "video") readVideoDuration(context, targetUri) else null

    return buildMap {
      put("uri", targetUri.toString())
      put("name", name)
      put("mimeType", mimeType)
      put("size", size)
      put("type", type)
      // Dimensions are stored as Double and read back as Number in toWritableArray.
      imageSize?.let { put("width", it.first.toDouble()) }
      imageSize?.let { put("height", it.second.toDouble()) }
      duration?.let { put("duration", it) }
    }
  }

  /**
   * Each copy gets a random UUID name inside cacheDir/file-picker, so repeated picks of the same
   * content never overwrite each other; any exception yields null.
   */
  private fun copyToCache(context: Context, uri: Uri): Uri? {
    return try {
      val cacheDir = File(context.cacheDir, "file-picker")
      if (!cacheDir.exists()) {
        cacheDir.mkdirs()
      }
      val extension = extensionFromUri(context, uri)
      val outputFile = File(cacheDir, "${UUID.randomUUID()}.$extension")
      // When the resolver gives no stream, no output file is opened and null is returned.
      context.contentResolver.openInputStream(uri)?.use { input ->
        FileOutputStream(outputFile).use { output ->
          input.copyTo(output)
        }
      } ?: return null
      Uri.fromFile(outputFile)
    } catch (_: Exception) {
      null
    }
  }

  /**
   * Tries the MIME mapping first, then the text after the last dot of the display name, else bin.
   * Example: image/jpeg gives jpg; report.pdf with no MIME gives pdf.
   */
  private fun extensionFromUri(context: Context, uri: Uri): String {
    val mimeType = context.contentResolver.getType(uri)
    val mappedExtension = mimeType?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
    if (!mappedExtension.isNullOrBlank()) {
      return mappedExtension
    }
    val displayName = queryDisplayName(context.contentResolver, uri)
    // A name without a dot yields an empty string, which falls through to bin.
    val fromName = displayName?.substringAfterLast('.', missingDelimiterValue = "")
    if (!fromName.isNullOrBlank()) {
      return fromName
    }
    return "bin"
  }

  /**
   * Reads only the first row; a missing column or an empty cursor returns null, and use closes the
   * cursor on both paths.
   */
  private fun queryDisplayName(resolver: ContentResolver, uri: Uri): String? {
    resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
      val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
      if (index >= 0 && cursor.moveToFirst()) {
        return cursor.getString(index)
      }
    }
    return null
  }

  private fun querySize(resolver: ContentResolver, uri: Uri): Double {
    val reportedSize = resolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
      val index = cursor.getColumnIndex(OpenableColumns.SIZE)
      if (index >= 0 && cursor.moveToFirst()) {
        val size = cursor.getLong(index)
        // A negative SIZE counts as unknown and triggers the descriptor fallback.
        if (size >= 0) size else null
      } else {
        null
      }
    }
    if (reportedSize != null) {
      return reportedSize.toDouble()
    }

    // Fall back to the descriptor's size when the provider reports none
    return try {
      // statSize is -1 when the descriptor is not a plain file, which passes through as -1.0.
      resolver.openFileDescriptor(uri, "r")?.use { descriptor ->
        descriptor.statSize.toDouble()
      } ?: 0.0
    } catch (_: Exception) {
      0.0
    }
  }

  /**
   * Example: photo.PNG is lowercased to png and maps to image/png; no last segment or an unknown
   * extension gives application/octet-stream.
   */
  private fun guessMimeType(uri: Uri): String {
    val lastSegment = uri.lastPathSegment ?: return "application/octet-stream"
    val extension = lastSegment.substringAfterLast('.', missingDelimiterValue = "")
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase()) ?: "application/octet-stream"
  }

  private fun fallbackName(uri: Uri): String {
    val lastSegment = uri.lastPathSegment
    if (!lastSegment.isNullOrBlank()) {
      return lastSegment
    }
    // The random suffix guarantees every asset has a non-blank name.
    return "file-${UUID.randomUUID()}"
  }

  private fun resolveAssetType(mimeType: String): String {
    return when {
      mimeType.startsWith("image/") -> "image"
      mimeType.startsWith("video/") -> "video"
      else -> "file"
    }
  }

  private fun readImageDimensions(resolver: ContentResolver, uri: Uri): Pair<Int, Int>? {
    return try {
      resolver.openInputStream(uri)?.use { input ->
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeStream(input, null, options)
        if (options.outWidth > 0 && options.outHeight > 0) {
          Pair(options.outWidth, options.outHeight)
        } else {
          null
        }
      }
    } catch (_: Exception) {
      null
    }
  }

  private fun readVideoDuration(context: Context, uri: Uri): Double? {
    val retriever = MediaMetadataRetriever()
    return try {
      retriever.setDataSource(context, uri)
      val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
      // METADATA_KEY_DURATION is in milliseconds, so 2500 becomes 2.5 seconds; a missing or
      // non-numeric value gives null.
      duration?.toDoubleOrNull()?.div(1000.0)
    } catch (_: Exception) {
      null
    } finally {
      // release runs on every path, and its own exceptions are swallowed so they cannot replace
      // the returned duration.
      try {
        retriever.release()
      } catch (_: Exception) {
      }
    }
  }
}
