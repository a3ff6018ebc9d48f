/*
 * Binds each Busa in the list shared with CombineWB to a combinewb_cell row, showing its colour,
 * fleet, regno, depotsch, route and wb. Tapping a row opens a dialog with "1" and "2". The choice
 * is passed to the host's seeno together with the row's no, and is marked on the row. The host
 * context must be a CombineWB, because the click handler casts to it.
 */
package ax.acrossapps.acrossbus

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class CombineWBAdapter(val context: Context, private val contacts: ArrayList<Busa>) : RecyclerView.Adapter<CombineWBAdapter.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder
    {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.combinewb_cell, viewGroup, false)
        return ViewHolder(view)
    }
    override fun getItemCount() = contacts.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {
        val bus = contacts[position]
        // color is stored without the hash, so "FF8800" becomes "#FF8800". An empty or malformed
        // value makes parseColor throw.
        holder.bg.setBackgroundColor(Color.parseColor("#" + bus.color))
        holder.regno.setBackgroundColor(Color.YELLOW)
        holder.fleet.text = bus.fleet
        holder.regno.text = bus.regno
        holder.depotsch.text = bus.depotsch
        // Rows whose route does not contain "day" keep the text colour from the layout.
        if (bus.route.contains("day"))
        {
            // If it does, set the text color to pink
            holder.route.setTextColor(Color.parseColor("#F701BD"))

        }
        holder.route.text = bus.route
        holder.wb.text = bus.wb
        holder.bg.setOnClickListener { view ->
            val sharedPreferences = view.context.getSharedPreferences("datas", Context.MODE_PRIVATE)
            val mlog = sharedPreferences.getString("loginame", "")
            val ss = arrayOf("1","2")
            val builder = AlertDialog.Builder(view.context)
            builder.setTitle(bus.fleet+" (${bus.regno})")
            // which is the index of the picked item in ss: 0 marks this row as the first number
            // and 1 as the second.
            builder.setItems(ss) { _, which ->
                when (which) {
                    0 -> {
                        (view.context as CombineWB).seeno(1,bus.no)
                        holder.tv15.text = "1"
                    }
                    1 -> {
                        (view.context as CombineWB).seeno(2,bus.no)
                        holder.tv15.text = "2"
                    }
                }
            }
            builder.show()
        }
    }
    override fun getItemId(position: Int): Long
    {
        return position.toLong()
    }
    /**
     * Every position is its own view type, so a holder is only reused for the same position. This
     * keeps one row's pink route colour and 1/2 mark from showing on another row.
     */
    override fun getItemViewType(position: Int): Int
    {
        return position
    }
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v)
    {
        val bg = itemView.findViewById<LinearLayout>(R.id.bg)
        val tv15 = itemView.findViewById<TextView>(R.id.textView15)
        val fleet = itemView.findViewById<TextView>(R.id.fleet)
        val regno = itemView.findViewById<TextView>(R.id.regno)
        val depotsch = itemView.findViewById<TextView>(R.id.depotsch)
        val route = itemView.findViewById<TextView>(R.id.route)
        val wb = itemView.findViewById<TextView>(R.id.wb)
    }
}
