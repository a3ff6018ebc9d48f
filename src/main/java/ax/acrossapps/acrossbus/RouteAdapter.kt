/*
 * Shows a list of Points as rows of the stop layout in a RecyclerView. Each row shows its
 * zero-based position, the sc and se texts, and three time/remark pairs, with alternating
 * backgrounds. Each time/remark pair is tinted according to its remark text. Tapping the row
 * background reveals row2, and tapping row2 hides it again. Because each position has its own view
 * type, a holder is only reused for the position it was first created for.
 */
package ax.acrossapps.acrossbus

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class RouteAdapter (private val contacts:ArrayList<Points>) : RecyclerView.Adapter<RouteAdapter.ViewHolder>() {

    var atime1 = ""
    var armk1 = ""

    /**
     * Looks up every view of the stop layout once, when the holder is created, so binding does not
     * repeat findViewById calls.
     */
    class ViewHolder (v:View) : RecyclerView.ViewHolder(v) {
        val bg: LinearLayout = v.findViewById(R.id.bg)
        val stopno: TextView = v.findViewById(R.id.stopno)
        val sc: TextView = v.findViewById(R.id.sc)
        val se: TextView = v.findViewById(R.id.se)
        val time1: TextView = v.findViewById(R.id.time1)
        val remark1: TextView = v.findViewById(R.id.remark1)
        val time2: TextView = v.findViewById(R.id.time2)
        val remark2: TextView = v.findViewById(R.id.remark2)
        val time3: TextView = v.findViewById(R.id.time3)
        val remark3: TextView = v.findViewById(R.id.remark3)
        val row2: TableRow = v.findViewById(R.id.row2)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType:Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        val layout = LayoutInflater.from(viewGroup.context).inflate(R.layout.stop, viewGroup, false)
        return ViewHolder(layout)
    }

    override fun getItemCount():Int {
        return contacts.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val items = contacts[position]
        // The stop number is the adapter position, counted from 0, not a field of Points.
        holder.stopno.text = position.toString()
        holder.sc.text = contacts[position].sc
        holder.se.text = contacts[position].se
        // Even positions get white and odd positions get light blue, so neighbouring rows always
        // differ.
        if (position%2 == 0) {
            holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }
        else {
            holder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))
        }

        // These four arrays run in parallel, so index i pairs time i and remark i with their own
        // two TextViews in the loop below.
        val timeArrays = arrayOf(
            items.time1,
            items.time2,
            items.time3
        )
        val textViews = arrayOf(
            holder.time1,
            holder.time2,
            holder.time3
        )
        val arrivalArrays = arrayOf(
            items.remark1,
            items.remark2,
            items.remark3
        )
        val textViews2 = arrayOf(
            holder.remark1,
            holder.remark2,
            holder.remark3
        )

        for (i in 0..2) {
            // Removes every occurrence of the literal text "null", not only a whole "null" value;
            // for example "null 5" becomes " 5".
            textViews[i].text = timeArrays[i].replace("null","")
            textViews2[i].text = arrivalArrays[i].replace("null","")
            // Slot i turns green when its own remark contains 新巴. Otherwise it turns red when
            // remark1 contains 九巴, and this test uses remark1 for all three slots. If neither test
            // matches, no colour is set.
            if (arrivalArrays[i].contains("新巴")){
                textViews[i].setTextColor(Color.parseColor("#00A86B"))
                textViews2[i].setTextColor(Color.parseColor("#00A86B"))
            }
            else if (items.remark1.contains("九巴")){
                textViews[i].setTextColor(Color.parseColor("#FF0000"))
                textViews2[i].setTextColor(Color.parseColor("#FF0000"))
            }
        }

        // Both listeners are set again on each bind and replace any earlier ones; row2's
        // visibility is not stored in Points.
        holder.bg.setOnClickListener {
            holder.row2.visibility = View.VISIBLE
        }
        holder.row2.setOnClickListener {
            holder.row2.visibility = View.GONE
        }

    }
    /**
     * The stable id is just the position, so an item's id changes if items are inserted or removed
     * before it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position as the view type means a holder created for one position is never
     * given to another position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
