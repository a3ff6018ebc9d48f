// The host's part of a run (what a device does between the app's steps): it lets the main looper and
// its clock run until the stand-in server has answered every call and the app has shown the answers.
package standin

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

object Host {
    /** Runs the main looper until nothing reached the stand-in server for [quietMs] of real time. */
    fun settle(quietMs: Long = 700, maxMs: Long = 15000) {
        val start = System.currentTimeMillis()
        var busy = start
        while (System.currentTimeMillis() - start < maxMs) {
            val looper = shadowOf(Looper.getMainLooper())
            // OkHttp names its thread after the URL while a call runs
            if (!looper.isIdle || Thread.getAllStackTraces().keys.any { it.name.startsWith("OkHttp http") }) busy = System.currentTimeMillis()
            looper.idleFor(Duration.ofMillis(100))
            val now = System.currentTimeMillis()
            if (now - maxOf(busy, StandInServer.lastRequest) > quietMs) return
            Thread.sleep(40)
        }
    }
}
