/*
 * Checks the client-side loader proxies by pointing them at a RecordingBinder, which records each
 * transaction code with its arguments and answers per code. A second test reads MODULE_ID and
 * MODULE_VERSION by reflection from the descriptor class generated for each module id.
 */
package com.seldemex.android.gms.dynamite

import com.seldemex.android.gms.dynamic.ObjectWrapper
import com.seldemex.android.gms.internal.ads.RecordingBinder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DynamiteLoaderTest {
    @Test
    fun loaderProxiesWriteTheirCodesAndArgumentsInOrder() {
        val w = ObjectWrapper.wrap("context")
        val w2 = ObjectWrapper.wrap("module")
        // Codes 2 and 4 answer with w2's binder, which the proxy must turn back into the same
        // wrapper. Every other code answers code × 100, so code 3 gives 300 and code 6 gives 600.
        // Code 6 reads no arguments.
        val v1 = RecordingBinder("com.seldemex.android.gms.dynamite.IDynamiteLoader",
            mapOf(2 to "bsi", 3 to "bsi", 4 to "bsi", 5 to "bsi", 6 to "")) { if (it == 2 || it == 4) writeStrongBinder(w2.asBinder()) else writeInt(it * 100) }
        DynamiteLoaderProxy(v1).run {
            assertSame(w2, createModuleContext(w, "ads", 7))
            assertEquals(300, getModuleVersion2(w, "ads", true))
            assertSame(w2, loadModuleContext(w, "maps", 8))
            assertEquals(500, getModuleVersion(w, "maps", false))
            assertEquals(600, loaderVersion)
        }
        // Booleans are sent as ints, so true is recorded as 1 and false as 0.
        assertEquals(listOf(2, w, "ads", 7, 3, w, "ads", 1, 4, w, "maps", 8, 5, w, "maps", 0, 6), v1.calls)
        val v2 = RecordingBinder("com.seldemex.android.gms.dynamite.IDynamiteLoaderV2", mapOf(2 to "bsib", 3 to "bsib")) { writeStrongBinder(w2.asBinder()) }
        DynamiteLoaderV2Proxy(v2).run {
            assertSame(w2, createModuleContextV2(w, "ads", 7, w2))
            assertSame(w2, loadModuleContextV2(w2, "maps", 8, w))
        }
        assertEquals(listOf(2, w, "ads", 7, w2, 3, w2, "maps", 8, w), v2.calls)
    }

    @Test
    fun moduleDescriptorsGiveTheirIdAndVersion() {
        for ((id, version) in listOf("com.seldemex.android.gms.ads.dynamite" to 20175, "com.seldemex.android.gms.measurement.dynamite" to 7)) {
            // The class name is built from the id, so each module id must have its own
            // descriptors.<id>.ModuleDescriptor class.
            val descriptor = Class.forName("com.seldemex.android.gms.dynamite.descriptors.$id.ModuleDescriptor")
            assertEquals(id, descriptor.getField("MODULE_ID").get(null))
            assertEquals(version, descriptor.getField("MODULE_VERSION").get(null))
        }
    }
}
