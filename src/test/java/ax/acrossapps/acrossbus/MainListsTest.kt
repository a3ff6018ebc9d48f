package ax.acrossapps.acrossbus

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.squareup.picasso.PicassoProvider
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class MainListsTest : AppTest() {
    @Before
    fun picasso() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    private fun shown(main: Main) = rows(main.findViewById<RecyclerView>(R.id.recyclerView))
    private fun tap(main: Main, id: Int): kotlin.collections.List<String> {
        main.findViewById<View>(id).performClick()
        settle()
        return shown(main)
    }

    @Test
    fun explore() {
        loggedIn("member1", "pass1")
        val main = start<Main>()
        println("START " + shown(main) + " | " + main.binding.uasearching.text)
        println("WHOLE " + tap(main, R.id.wholead))
        println("WHOLE K " + tap(main, R.id.submenu_b))
        println("WHOLE C " + tap(main, R.id.submenu_c))
        println("SIGHTS " + tap(main, R.id.sights) + toast())
        println("NOW " + tap(main, R.id.submenu_b) + main.binding.maplayer.visibility)
        main.mMap.click(LatLng(22.2615, 114.1302)); settle()
        println("MAPCLICK " + shown(main))
        println("P K " + tap(main, R.id.submenu_d))
        println("Q " + tap(main, R.id.submenu_h))
        println("PIG " + tap(main, R.id.pig) + main.binding.uasearching.text)
        main.binding.pig.performLongClick(); settle()
        println("TOP10 " + shown(main) + main.binding.uasearching.text)
        println("LIST " + tap(main, R.id.list))
        println("LIST K " + tap(main, R.id.submenu_b))
        println("LIST O " + tap(main, R.id.submenu_f))
        println("JOIN " + tap(main, R.id.other))
        println("TRAIN " + tap(main, R.id.train))
        main.binding.home.performLongClick(); settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        println("YOURS " + shown(main) + main.binding.uasearching.text)
    }
}
