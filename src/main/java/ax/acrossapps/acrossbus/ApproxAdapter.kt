/*
 * Binds each Approxa into an approx cell, tinting it by how far d is from zero and hiding empty
 * mlog and wb labels. Rows with d of zero and a positive lat get a click that recenters the
 * hosting Nearby map and adds a marker there labelled with the row's time. The first such bind
 * also does this automatically, tracked by the orders counter, which lives as long as the adapter.
 * The view's context must be a Nearby for these calls.
 */
package ax.acrossapps.acrossbus

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.LatLng

class ApproxAdapter(private val contacts: ArrayList<Approxa>) : RecyclerView.Adapter<ApproxAdapter.ViewHolder>() {

    /**
     * Counts binds of rows with d of 0 and a positive lat. Nothing here resets it, so the
     * automatic recenter happens once per adapter.
     */
    var orders = 0
    var ranks = 0

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        val bg : LinearLayout
        val bgs : LinearLayout
        val mlog : TextView
        val fleetreg : TextView
        val route : TextView
        val time : TextView
        val wb : TextView

        init {
            bg = v.findViewById(R.id.bg)
            bgs = v.findViewById(R.id.bgs)
            mlog = v.findViewById(R.id.mlog)
            fleetreg = v.findViewById(R.id.fleetreg)
            route = v.findViewById(R.id.route)
            time = v.findViewById(R.id.time)
            wb = v.findViewById(R.id.wb)
        }
    }

    override fun getItemCount(): Int {

        return contacts.size
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.approx, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * One view type per position, so a holder is reused only at its own position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = contacts[position]

        // Three bands: d of 0 gets the first tint, d of 45 or -60 the second, and d of 61 or -90
        // the third. wb is tinted to match.
        holder.bgs.apply {
            if (item.d == 0) {
                setBackgroundColor(Color.parseColor("#FFFF80"))
                holder.wb.setBackgroundColor(Color.parseColor("#FFFF80"))
            } else if (item.d <= 60 && item.d >= -60) {
                setBackgroundColor(Color.parseColor("#80FFFF"))
                holder.wb.setBackgroundColor(Color.parseColor("#80FFFF"))
            } else {
                setBackgroundColor(Color.parseColor("#DDEEFF"))
                holder.wb.setBackgroundColor(Color.parseColor("#DDEEFF"))
            }
        }

        if (item.lat.toDouble() > 0 && item.d == 0){
            // The pre-increment makes this true only on the first qualifying bind, when orders
            // goes from 0 to 1.
            if (++orders == 1 && item.lat.toDouble() > 0) {
                (holder.itemView.context as Nearby).recenter(item.lat.toDouble(),item.lng.toDouble())
                (holder.itemView.context as Nearby).addmarker(item.lat.toDouble(), item.lng.toDouble(), item.time)
            }
            val loc = LatLng(item.lat.toDouble(),item.lng.toDouble())
            holder.bg.setOnClickListener{
                (it.context as Nearby).recenter(item.lat.toDouble(),item.lng.toDouble())
                (it.context as Nearby).addmarker(item.lat.toDouble(), item.lng.toDouble(), item.time)
            }
        }

        holder.mlog.text = item.mlog
        // An empty mlog is set to GONE so it takes no space.
        if(item.mlog != ""){
            holder.mlog.visibility = View.VISIBLE
        }else{
            holder.mlog.visibility = View.GONE
        }
        holder.fleetreg.text = item.fleetreg
        holder.route.text = item.route
        holder.time.text = item.time

        // The wb text is set only when the label is shown; an empty wb is removed from the layout.
        if(item.wb != ""){
            holder.wb.visibility = View.VISIBLE
            holder.wb.text = item.wb
        }else{
            holder.wb.visibility = View.GONE
        }

    }
}
