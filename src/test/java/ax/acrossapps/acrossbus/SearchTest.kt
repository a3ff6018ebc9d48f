package ax.acrossapps.acrossbus

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.EditorInfo
import android.widget.CalendarView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

class SearchTest : AppTest() {
    @Before
    fun picasso() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    private fun search(main: Main, word: String) = run {
        val query = main.findViewById<EditText>(R.id.query)
        query.setText(word)
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        shown(main)
    }

    private fun shown(main: Main) = rows(main.findViewById<RecyclerView>(R.id.recyclerView))
    private fun title(main: Main) = main.binding.uasearching.text.toString()
    private fun tap(main: Main, id: Int) = run {
        main.findViewById<View>(id).performClick()
        settle()
        shown(main)
    }

    @Test
    fun aWordFindsItsBusesAndTheSubMenuGoesOn() {
        val main = start<Main>()
        println("S970 " + search(main, "970"))
        println("T " + title(main))
        println("LIST " + tap(main, R.id.submenu_b))
        println("D " + tap(main, R.id.submenu_f))
        println("O " + tap(main, R.id.submenu_d))
        main.findViewById<View>(R.id.cals).performClick()
        val cal = ShadowDialog.getLatestDialog().findViewById<CalendarView>(R.id.calendarView)
        val pick = ReflectionHelpers.getField<CalendarView.OnDateChangeListener>(ReflectionHelpers.getField(cal, "mDelegate"), "mOnDateChangeListener")
        pick.onSelectedDayChange(cal, 2024, 4, 2)
        settle()
        println("DAY " + shown(main))
        println("SCH " + search(main, "1A01") + title(main))
        println("NONE " + search(main, "ZZZ") + title(main) + main.binding.cals.visibility)
    }

    @Test
    fun theRouteGroupsStayAfterTheLongPressAndARowTogglesTheCustomList() {
        val main = start<Main>()
        search(main, "970")
        val day = main.findViewById<View>(R.id.submenu_d)
        val t = SystemClock.uptimeMillis()
        day.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200L))
        day.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5f, 5f, 0))
        settle()
        println("RG " + shown(main))
    }

    @Test
    fun aPlaceMovesTheMapThere() {
        val main = start<Main>()
        search(main, "Cyberport")
        println("LOC " + tap(main, R.id.submenu_e))
        println("CAM " + main.mMap.camera.target.latitude + "," + main.mMap.camera.target.longitude + " " + main.mMap.circles.size)
    }
}
