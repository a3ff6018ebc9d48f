/*
 * Shows a list of Jointa rows in a RecyclerView: each holder inflates one row layout and fills a
 * route cell and two further cells. Row backgrounds alternate by index, and each of the two cells
 * gets its own tint, text colour and sometimes text, based on its own rate code.
 */
package ax.acrossapps.acrossbus

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.data.PieEntry

class JointAdapter (private val contacts : ArrayList<Jointa>): RecyclerView.Adapter<JointAdapter.ViewHolder>(){
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contact = contacts[position]
        // Even positions (0, 2, 4…) get the colour resource and odd ones get white, so rows are
        // striped.
        if(position % 2 == 0) {
            holder.bg.setBackgroundResource(R.color.oriblue)
        } else {
            holder.bg.setBackgroundColor (Color.WHITE)
        }
        holder.route.text = contact.rt
        holder.fromhk.text  = contact.hk
        holder.fromkl.text  = contact.kl
        // Rate "9" swaps the text for a string resource on translucent red with white text; "1"
        // gives translucent dark green with white text; "2" gives translucent yellow. Any other
        // code leaves the cell as inflated.
        if (contact.ratehk=="9"){
            holder.fromhk.setBackgroundColor (Color.parseColor ("#55FF0000"))
            holder.fromhk.setTextColor (Color.WHITE)
            holder.fromhk.setText (R.string.nomoredep)
        } else if (contact.ratehk=="1"){
            holder.fromhk.setBackgroundColor (Color.parseColor ("#55043927"))
            holder.fromhk.setTextColor (Color.WHITE)
        } else if (contact.ratehk=="2"){
            holder.fromhk.setBackgroundColor (Color.parseColor ("#55FFFF00"))
        }
        // Same rules as above, applied to the second cell using its own rate.
        if (contact.ratekl=="9"){
            holder.fromkl.setBackgroundColor (Color.parseColor ("#55FF0000"))
            holder.fromkl.setTextColor (Color.WHITE)
            holder.fromkl.setText (R.string.nomoredep)
            } else if (contact.ratekl=="1"){
            holder.fromkl.setBackgroundColor (Color.parseColor ("#55043927"))
            holder.fromkl.setTextColor (Color.WHITE)
            } else if (contact.ratekl=="2"){
            holder.fromkl.setBackgroundColor (Color.parseColor ("#55FFFF00"))
            }
    }

    /**
     * The view type is the position, so each row has its own type. A holder is only reused for the
     * same position, and tints set for one row never carry over to another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg: LinearLayout = v.findViewById (R.id.bg)
        val route: TextView = v.findViewById (R.id.route)
        val fromhk: TextView = v.findViewById (R.id.fromhk)
        val fromkl: TextView = v.findViewById (R.id.fromkl)
    }
    /**
     * The row is inflated without attaching it to the parent, because RecyclerView attaches it
     * itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.joint, viewGroup, false)
        return ViewHolder(v)
    }
    private var entries: ArrayList<PieEntry> = ArrayList ()
    private var colors: ArrayList<Int> = ArrayList ()
}
