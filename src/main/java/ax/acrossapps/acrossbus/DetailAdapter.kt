/*
 * Turns a list of Busa records into rows of the bus layout for a RecyclerView. Each row's colors
 * depend on status and color, and its icon depends on adv. Optional lines for cnreg, moreg, whole
 * and wb are shown or hidden depending on whether their text is empty. Tap and long press read the
 * saved login name from the "datas" preferences. For one account value, tap opens AmendWB and long
 * press confirms a delete through Detail.deletewb. Both casts require the row's context to be a
 * Detail activity.
 */
package ax.acrossapps.acrossbus

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.picasso.Picasso

class DetailAdapter(private val contacts: ArrayList<Busa>) : androidx.recyclerview.widget.RecyclerView.Adapter<DetailAdapter.ViewHolder>() {
    /**
     * The second argument is really the view type, which getItemViewType sets equal to the
     * position.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): DetailAdapter.ViewHolder {
        return DetailAdapter.ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.bus, viewGroup, false))
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    /**
     * Looks up each child view once per holder, so binding does no further tree searches.
     */
    class ViewHolder(v: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(v) {
        val bg = v.findViewById(R.id.bg) as LinearLayout
        val adv = v.findViewById(R.id.adv) as ImageView
        val fleet = v.findViewById(R.id.fleet) as TextView
        val regno = v.findViewById(R.id.regno) as TextView
        val cnreg = v.findViewById(R.id.cnreg) as TextView
        val moreg = v.findViewById(R.id.moreg) as TextView
        val depotsch = v.findViewById(R.id.depotsch) as TextView
        val route = v.findViewById(R.id.route) as TextView
        val whole = v.findViewById(R.id.whole) as TextView
        val wb = v.findViewById(R.id.wb) as TextView
        val first = v.findViewById(R.id.first) as TextView
        val retire = v.findViewById(R.id.retire) as TextView

    }

    override fun onBindViewHolder(holder: DetailAdapter.ViewHolder, position: Int) {
        val busa = contacts[position]
        // Statuses "-", "C" and "N" get the record's own color and a yellow plate; any other
        // status greys the row. "#" + color must parse, e.g. "FF0000" gives "#FF0000", or
        // parseColor throws IllegalArgumentException.
        if (busa.status == "-" || busa.status == "C" || busa.status == "N") {
            holder.bg.setBackgroundColor(Color.parseColor("#" + busa.color))
            holder.regno.setBackgroundColor(Color.YELLOW)
            holder.adv.setBackgroundColor(Color.parseColor("#" + busa.color))
        }else{
            // Eight hex digits are read as ARGB, so the leading CC is a partial alpha.
            holder.bg.setBackgroundColor(Color.parseColor("#CCCCCCCC"))
            holder.regno.setBackgroundColor(Color.parseColor("#CC999999"))
            holder.adv.setBackgroundColor(Color.parseColor("#" + busa.color))
        }
        holder.fleet.text = busa.fleet
        holder.regno.text = busa.regno
        // An empty cnreg hides the line; otherwise "AB12" shows as "粵Z AB12港".
        if (busa.cnreg != "") {
            holder.cnreg.text = "粵Z "+busa.cnreg+"港"
            holder.cnreg.visibility = View.VISIBLE
        } else {
            holder.cnreg.visibility = View.GONE
        }
        // When moreg is non-empty, cnreg's text is rewritten with the 澳 suffix, e.g. "粵Z AB12澳".
        // Its visibility is still decided by the check above.
        if (busa.moreg != "") {
            holder.moreg.text = busa.moreg
            holder.moreg.visibility = View.VISIBLE
            holder.cnreg.text = "粵Z "+busa.cnreg+"澳"
        } else {
            holder.moreg.visibility = View.GONE
        }
        holder.depotsch.text = busa.depotsch
        // Only routes containing "day" change color; there is no else branch that resets it.
        if ( busa.route.contains("day") ){
            holder.route.setTextColor(Color.parseColor("#F701BD"))
        }
        holder.route.text = busa.route
        holder.first.text = busa.first
        holder.retire.text = busa.retire
        holder.wb.text = busa.wb
        // An empty adv loads b0, and a number above 9 loads b10 and shows ades when present.
        // Anything else indexes the array below. A non-numeric adv makes toInt throw
        // NumberFormatException.
        if (busa.adv == "") {
            Picasso.get().load(R.drawable.b0).into(holder.adv);
        } else if(busa.adv.toInt()>9) {
            Picasso.get().load(R.drawable.b10).into(holder.adv);
            holder.whole.text = busa.ades
            if(busa.ades!=""){
                holder.whole.visibility = View.VISIBLE
            }else{
                holder.whole.visibility = View.GONE
            }
        }else{
            // Index picks the drawable, e.g. adv "1" gives b3 and "3" gives b1.
            Picasso.get().load(arrayOf(R.drawable.b0, R.drawable.b3, R.drawable.b9, R.drawable.b1, R.drawable.b4, R.drawable.b5, R.drawable.b6, R.drawable.b9, R.drawable.b8, R.drawable.b9)[busa.adv.toInt()]).into(holder.adv);
            holder.whole.visibility = View.GONE
        }
        if (busa.wb != "") {
            holder.wb.visibility = View.VISIBLE
        } else {
            holder.wb.visibility = View.GONE
        }
        // Only the saved login name "1005" acts. The title extra is built like "A1 (XX1) @ 1", and
        // the result returns to Detail under request code 10.
        holder.bg.setOnClickListener {
            val sharedPreferences = it.context.getSharedPreferences("datas", Context.MODE_PRIVATE)
            val acc = sharedPreferences.getString("loginame", "")
            val pw = sharedPreferences.getString("loginpw", "")
            if (acc == "1005") {
                val intent = Intent(it.context as Detail, AmendWB::class.java)
                intent.putExtra("title", busa.fleet + " (" + busa.regno + ") @ " + busa.route)
                intent.putExtra("no", busa.no)
                (it.context as Detail).startActivityForResult(intent, 10)
            }
        }
        // Returning true consumes the long press, so the plain click listener does not also fire.
        holder.bg.setOnLongClickListener{
            val sharedPreferences = it.context.getSharedPreferences("datas", Context.MODE_PRIVATE)
            val acc = sharedPreferences.getString("loginame", "")
            val pw = sharedPreferences.getString("loginpw", "")
            if (acc == "1005") {
                val builder = AlertDialog.Builder(it.context)
                builder.setMessage("Are you sure to delete this whereabout (including hierarchy)?")
                    .setPositiveButton("Yes"
                    ) { dialog, which ->   (it.context as Detail).deletewb(busa.no) }
                    .setNegativeButton("No", null)
                    .show()
            }
            true
        }
    }

    /**
     * The item id is just the position.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    /**
     * Each position gets its own view type, so a recycled holder is only reused for that same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
