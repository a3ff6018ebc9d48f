package ax.acrossapps.acrossbus

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.squareup.picasso.PicassoProvider
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.Host
import standin.StandInServer
import java.time.Duration

/** Runs the app's screens as Android starts them, against the stand-in server with its data reloaded. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()
    val prefs get() = app.getSharedPreferences("datas", 0)

    @Before
    fun standIn() {
        StandInServer.ensureStarted()
        StandInServer.reset()
        // As a device starts the manifest's providers before the app (Robolectric does not)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /** A member as the Setting screen leaves them after logging in. */
    fun loggedIn(name: String, pw: String, mpass: String = "2") =
        prefs.edit().putString("loginame", name).putString("loginpw", pw).putString("mpass", mpass).apply()

    fun located(lat: Double = 22.2946, lng: Double = 114.1722) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(here)
    }

    inline fun <reified T : Activity> start(vararg extras: Pair<String, String>): T {
        val intent = Intent(app, T::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(T::class.java, intent).setup().get().also { Host.settle() }
    }

    fun settle() = Host.settle()

    /** The stand-in's subscription records as "mlog id fcm" (no route reads them back). */
    fun subscriptions(): kotlin.collections.List<String> {
        fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
        val db = Class.forName("standin.CoreApi").getDeclaredField("db").apply { isAccessible = true }.get(null)
        return (db.field("subscriptions") as Iterable<*>).map { "${it!!.field("mlog")} ${it.field("id")} ${it.field("fcm")}" }
    }

    /** Settles again while [pending] holds: a loaded machine's first call can take seconds to leave. */
    fun settle(pending: () -> Boolean) = repeat(20) { if (pending()) settle() }

    /** The map that a screen's map fragment hands out. */
    fun map(a: AppCompatActivity): GoogleMap {
        var map: GoogleMap? = null
        (a.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        settle()
        return map!!
    }
    /** Types [word] into Main's box and sends it, as the keyboard's search key does. */
    fun type(main: Main, word: String): RecyclerView = run {
        main.binding.query.setText(word)
        main.binding.query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        main.binding.recyclerView
    }

    /** After a report: the queue's 1 s check that opens my reports, and the ETA record's 2 s wait. */
    fun after() {
        settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        settle()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
    fun next(a: Activity): Intent? = shadowOf(a).nextStartedActivity

    /** The texts a person sees in a list's rows. */
    fun rows(rv: RecyclerView): kotlin.collections.List<String> = (0 until rv.childCount).map { texts(rv.getChildAt(it)) }

    fun texts(v: View): String = when {
        v.visibility != View.VISIBLE -> ""
        v is TextView -> v.text.toString()
        v is ViewGroup -> (0 until v.childCount).map { texts(v.getChildAt(it)) }.filter { it.isNotBlank() }.joinToString(" ")
        else -> ""
    }
}
