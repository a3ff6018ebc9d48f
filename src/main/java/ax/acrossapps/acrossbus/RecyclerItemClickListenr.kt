/*
 * A GestureDetector sorts the touches: onSingleTapUp returns true, so the intercept check fires on
 * the finger-up of a tap, while onLongPress reports its row from inside the detector.
 */
package ax.acrossapps.acrossbus

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Turns taps and long presses on a RecyclerView's rows into calls on listener with the row's
 * adapter position.
 */
class RecyclerItemClickListenr(context: Context, private val recyclerView: RecyclerView, private val listener: OnItemClickListener) :
    RecyclerView.OnItemTouchListener {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onItemLongClick(view: View?, position: Int)
    }

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            val child = recyclerView.findChildViewUnder(e.x, e.y)
            if (child != null) {
                listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child))
            }
        }
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = rv.findChildViewUnder(e.x, e.y)
        // A tap is claimed only when a row lies under it; touches on empty space pass on to the
        // RecyclerView.
        if (child != null && detector.onTouchEvent(e)) {
            // getChildAdapterPosition can return RecyclerView.NO_POSITION while the adapter's data
            // is changing, so listeners must accept -1.
            listener.onItemClick(child, rv.getChildAdapterPosition(child))
            return true
        }
        return false
    }

    /**
     * Left empty because the tap is already handled at intercept time.
     */
    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
