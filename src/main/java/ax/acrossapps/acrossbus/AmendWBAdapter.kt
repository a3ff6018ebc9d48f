/*
 * Binds a list of Amends into amendwb_cell rows, striping backgrounds by position and showing each
 * row's description with a date and name line. Each row's gpc is split into up to six destination
 * slots, and tapping a slot calls back into the hosting AmendWB to update the row. A long press
 * calls back to delete it after a confirmation dialog. Both callbacks cast the view's context, so
 * the adapter must be hosted by an AmendWB.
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

class AmendWBAdapter(val context: Context, private val contacts: ArrayList<Amends>) : RecyclerView.Adapter<AmendWBAdapter.ViewHolder>() {

    /**
     * Points at the same list object as contacts rather than a copy, so getItemCount and
     * onBindViewHolder read whatever contacts holds.
     */
    var  filters = contacts

    /**
     * Looks up every child view once per inflated cell; bd1 to bd6 are the destination slots and
     * desta to destf their labels, paired by index in onBindViewHolder.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        val bg : LinearLayout
        val bd1 : LinearLayout
        val bd2 : LinearLayout
        val bd3 : LinearLayout
        val bd4 : LinearLayout
        val bd5 : LinearLayout
        val bd6 : LinearLayout
        val rows : TextView
        val wb : TextView
        val times : TextView
        val desta : TextView
        val destb : TextView
        val destc : TextView
        val destd : TextView
        val deste : TextView
        val destf : TextView

        init {
            bg = v.findViewById(R.id.bg)
            bd1 = v.findViewById(R.id.bd1)
            bd2 = v.findViewById(R.id.bd2)
            bd3 = v.findViewById(R.id.bd3)
            bd4 = v.findViewById(R.id.bd4)
            bd5 = v.findViewById(R.id.bd5)
            bd6 = v.findViewById(R.id.bd6)
            rows = v.findViewById(R.id.rows)
            wb = v.findViewById(R.id.wb)
            times = v.findViewById(R.id.times)
            desta = v.findViewById(R.id.desta)
            destb = v.findViewById(R.id.destb)
            destc = v.findViewById(R.id.destc)
            destd = v.findViewById(R.id.destd)
            deste = v.findViewById(R.id.deste)
            destf = v.findViewById(R.id.destf)
        }
    }

    override fun getItemCount(): Int {

        return filters.size
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.amendwb_cell, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only for that same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = filters[position]
        val layouts = arrayOf(holder.bd1, holder.bd2, holder.bd3,holder.bd4,holder.bd5,holder.bd6)
        val views = arrayOf(holder.desta, holder.destb, holder.destc,holder.destd,holder.deste,holder.destf)

        holder.rows.text = "${item.rows}."
        // Even positions such as 0 and 2 get white; odd ones such as 1 get the fixed tint.
        if(position.rem(2) == 0){
            holder.bg.setBackgroundColor(Color.WHITE)
        }else{
            holder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))
        }
        holder.wb.text = item.desc
        holder.times.text = item.date + " by " + item.name

        // gpc is split on the pipe, so "A|B" fills slots bd1 and bd2. An empty gpc still yields
        // one empty entry, which shows the first slot blank.
        val dests = item.gpc.split("|")
        dests.size.apply {
            for(c in 0 until this){
                layouts[c].visibility = View.VISIBLE
                views[c].text = dests[c]
                // The click calls back only when startext differs from desc, sending the row's no,
                // its row number as text, and startext joined to this slot's destination.
                layouts[c].setOnClickListener {
                    if(item.startext != item.desc) {
                        (it.context as AmendWB).updatewb(item.no,item.rows.toString(), "${item.startext} 往 ${dests[c]}")
                    }
                }
            }
        }

        // Reads loginame from the private datas preferences, defaulting to empty. Returning true
        // consumes the long press whether or not the dialog is shown.
        holder.bg.setOnLongClickListener {
            // only this login may delete a row
            val sp = it.context.getSharedPreferences("datas", Context.MODE_PRIVATE)
            if(sp.getString("loginame","") == "1005") {
                AlertDialog.Builder(it.context)
                    .setMessage("Confirm delete row" + item.rows + "?")
                    .setPositiveButton("Yes") { _, _ ->
                        (it.context as AmendWB).deleteoid(item.no, item.rows.toString())
                    }.setNegativeButton("No") { _, _ ->

                    }.show()
            }
            true
        }
    }

    fun changedes(no : String, row : String, desc : String){

    }
}
