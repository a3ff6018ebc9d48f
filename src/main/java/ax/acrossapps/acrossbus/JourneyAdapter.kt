/*
 * Shows each Journs as a list row with up to seven name and value pairs taken from details, a date
 * split from entry, and the fleetreg. onBindViewHolder parses details into paired text views and
 * into a list of coordinate strings. The click listener later reads that list to draw numbered
 * flags on the map of the hosting Journey. Every text view is cleared before it is filled, and the
 * context must be a Journey, or the casts in the listener throw.
 */
package ax.acrossapps.acrossbus

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView

class JourneyAdapter (private val contacts: ArrayList<Journs>)  : RecyclerView.Adapter<JourneyAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.flows, viewGroup, false)
        return ViewHolder(view)

    }
    override fun getItemCount() = contacts.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val journs = contacts[position]
        // The r and t views pair by index, so entry i writes to r(i+1) and t(i+1); entries after
        // the seventh are skipped by the i < 7 check.
        val textviews = arrayOf(holder.r1,holder.r2,holder.r3,holder.r4,holder.r5,holder.r6,holder.r7)
        val textviews2 = arrayOf(holder.t1,holder.t2,holder.t3,holder.t4,holder.t5,holder.t6,holder.t7)
        // A holder of this position may have shown a row of the previous search.
        (textviews + textviews2).forEach { it.text = "" }
        holder.bg.setBackgroundColor(Color.parseColor("#FFFF80"))
        // Each comma-separated entry is "name-lat-lon"; coordinates are kept as "lat|lon|name"
        var th = journs.details.split(",")
        var points : ArrayList<String> = arrayListOf()
        for (i in th.indices) {
            if (i < 7) {
                // Each entry needs at least three dash-separated fields, or reading bus[1] or
                // bus[2] throws.
                val bus = th[i].split("-")
                // Only entries whose second field is longer than four characters become map
                // points, so a row can show more names than the map shows flags.
                if (bus[1].length > 4) {
                    points.add(bus[1] + "|" + bus[2] + "|" + bus[0])
                }
                // An entry that repeats the previous entry's name leaves its pair blank; for names
                // A, A, B only the first and third slots are filled.
                if (i > 0 && i < 7) {
                    val old = th[i - 1].split("-")
                    if (bus[0] != old[0]) {
                        textviews2[i].text = bus[2]
                        textviews[i].text = bus[0].replace("(", "").replace(")", "")
                    }

                } else {
                    textviews[i].text = bus[0].replace("(", "").replace(")", "")
                    textviews2[i].text = bus[2]
                }
            }
        }
        // entry needs at least six characters: for "abcdefgh", months shows "abcdef" and days
        // shows "gh"; shorter text throws.
        holder.days.text = journs.entry.substring(6)
        holder.months.text = journs.entry.substring(0,6)
        holder.fleetreg.text = journs.fleetreg
        // The listener keeps this row's points list, so a tap redraws the map for that journey
        // only: it clears mMap, recenters on the first point and adds flags numbered from 0.
        holder.bg.setOnClickListener { view ->
            val act = view.context as Journey
            act.setT(journs.fleetreg)
            (view.context as Journey).mMap.clear()
            Toast.makeText(view.context,points.size.toString(),Toast.LENGTH_SHORT).show()
            for (i in points.indices) {
                val th = points[i].split("|")
                if (i == 0) (view.context as Journey).recenter(th[0].toDouble(), th[1].toDouble())
                (view.context as Journey).addflag(th[0].toDouble(), th[1].toDouble(), i.toString()+". "+th[2], "000000")
            }


        }


    }
    /**
     * The id is the position, so it follows the slot rather than the journey if contacts is
     * reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position is its own view type, so a holder is rebound only to the row at its position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
    /**
     * Each view is looked up once, when the holder is made; a missing id gives null, and assigning
     * it to these non-null fields throws.
     */
    class ViewHolder(v: View): RecyclerView.ViewHolder(v){
        val bg: LinearLayout = itemView.findViewById(R.id.bg)
        val textarray: LinearLayout = itemView.findViewById(R.id.textarray)
        val fleetreg: TextView = itemView.findViewById(R.id.fleetreg)
        val days: TextView = itemView.findViewById(R.id.days)
        val months: TextView = itemView.findViewById(R.id.months)
        val r1: TextView = itemView.findViewById(R.id.r1)
        val r2: TextView = itemView.findViewById(R.id.r2)
        val r3: TextView = itemView.findViewById(R.id.r3)
        val r4: TextView = itemView.findViewById(R.id.r4)
        val r5: TextView = itemView.findViewById(R.id.r5)
        val r6: TextView = itemView.findViewById(R.id.r6)
        val r7: TextView = itemView.findViewById(R.id.r7)
        val t1: TextView = itemView.findViewById(R.id.t1)
        val t2: TextView = itemView.findViewById(R.id.t2)
        val t3: TextView = itemView.findViewById(R.id.t3)
        val t4: TextView = itemView.findViewById(R.id.t4)
        val t5: TextView = itemView.findViewById(R.id.t5)
        val t6: TextView = itemView.findViewById(R.id.t6)
        val t7: TextView = itemView.findViewById(R.id.t7)
    }
}
