/*
 * Robolectric tests for PickerUtils and for the FileProvider that serves its cache folder under
 * com.briravan.filepicker. Files are written into cacheDir/file-picker and turned into content
 * URIs. resolveAssets is checked for the map it builds for each URI, with and without copying, and
 * toWritableArray for how it packs those maps.
 */
package com.quabetor

import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class PickerUtilsTest {
  private val app = RuntimeEnvironment.getApplication()
  private val folder = File(app.cacheDir, "file-picker")

  @Before
  fun setUp() {
    // FileProvider keeps its roots per authority across tests, while each test has its own cacheDir.
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    // Robolectric's MimeTypeMap starts with no extensions, so png and mp4 are registered to get
    // the types the assertions expect.
    shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
    shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4")
  }

  /**
   * Writes the named file into the cache folder, three bytes unless write says otherwise, and
   * returns its FileProvider URI. mkdirs creates the folder on first use.
   */
  private fun served(name: String, write: (File) -> Unit = { it.writeBytes(byteArrayOf(1, 2, 3)) }): Uri {
    val file = File(folder.apply { mkdirs() }, name).also(write)
    return FileProvider.getUriForFile(app, "com.briravan.filepicker", file)
  }

  /**
   * A real 3×2 RGB PNG, so the decoded width and height can be checked as 3.0 and 2.0.
   */
  private fun png(name: String) =
    served(name) { ImageIO.write(BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", it) }

  @Test
  fun galleryMimeTypeByMediaType() {
    assertEquals(
      listOf("video/*", "*/*", "*/*", "image/*"),
      listOf("video", "mixed", "all", "photo").map(PickerUtils::galleryMimeType)
    )
  }

  @Test
  fun providerServesFilePickerCacheWithNameAndSize() {
    val uri = served("a.txt")
    // The file_picker segment is the provider's path name for this folder. The query's name and
    // size come from the served file, which here is 3 bytes.
    assertEquals("content://com.briravan.filepicker/file_picker/a.txt", uri.toString())
    assertArrayEquals(byteArrayOf(1, 2, 3), app.contentResolver.openInputStream(uri)!!.use { it.readBytes() })
    app.contentResolver.query(uri, null, null, null, null)!!.use {
      it.moveToFirst()
      assertEquals("a.txt", it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME)))
      assertEquals(3L, it.getLong(it.getColumnIndex(OpenableColumns.SIZE)))
    }
  }

  @Test
  fun resolveAssetsReadsEachUriInOrder() {
    val video = served("clip.mp4")
    val image = png("photo.png")
    // The shadow retriever knows no duration for this URI until it is added. 2500 ms comes back as
    // 2.5, so durations are in seconds, and every number is a Double.
    ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, video), METADATA_KEY_DURATION, "2500")
    assertEquals(
      listOf(
        mapOf("uri" to "$video", "name" to "clip.mp4", "mimeType" to "video/mp4", "size" to 3.0,
          "type" to "video", "duration" to 2.5),
        mapOf("uri" to "$image", "name" to "photo.png", "mimeType" to "image/png",
          "size" to File(folder, "photo.png").length().toDouble(), "type" to "image", "width" to 3.0, "height" to 2.0)
      ),
      PickerUtils.resolveAssets(app, listOf(video, image), false)
    )
  }

  @Test
  fun copiesIntoTheCacheFolderUnderNewNames() {
    // When copying, each asset gets a freshly named copy in the cache folder while name keeps the
    // source's display name. The extensionless notes file is copied as .bin and typed
    // application/octet-stream.
    val (image, notes) = PickerUtils.resolveAssets(app, listOf(png("photo.png"), served("notes")), true)
    val copy = File(Uri.parse(image["uri"] as String).path!!)
    assertEquals(folder, copy.parentFile)
    assertNotEquals("photo.png", copy.name)
    assertEquals(listOf("photo.png", "image/png", 3.0, 2.0), listOf("name", "mimeType", "width", "height").map(image::get))
    val notesCopy = File(Uri.parse(notes["uri"] as String).path!!)
    assertEquals(folder, notesCopy.parentFile)
    assertEquals(".bin", "." + notesCopy.extension)
    assertEquals(listOf("notes", 3.0, "application/octet-stream", "file"), listOf("name", "size", "mimeType", "type").map(notes::get))
  }

  @Test
  fun unopenableUriKeepsItsSourceAndZeroSize() {
    // No provider serves this authority, so the file cannot be opened. The map keeps the source
    // URI, is named picked and reports size 0.0 and type file.
    val source = Uri.parse("content://com.briravan.elsewhere/picked")
    assertEquals(
      mapOf("uri" to "$source", "name" to "picked", "mimeType" to "application/octet-stream", "size" to 0.0,
        "type" to "file"),
      PickerUtils.resolveAssets(app, listOf(source), true).single()
    )
  }

  @Test
  fun toWritableArrayKeepsKeysAndDefaultsSize() {
    val full = mapOf("uri" to "u", "name" to "n", "mimeType" to "video/mp4", "size" to 4.0, "type" to "video",
      "width" to 3.0, "height" to 2.0, "duration" to 2.5)
    val bare = mapOf("uri" to "v", "name" to "m", "mimeType" to "x/y", "type" to "file")
    // Every given key is kept, and a map without size gets 0.0. toArrayList reads the maps back as
    // plain hash maps for comparison.
    assertEquals(listOf(full, bare + ("size" to 0.0)), PickerUtils.toWritableArray(listOf(full, bare)).toArrayList())
  }
}
