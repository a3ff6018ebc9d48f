/*
 * Binds each Delist in Admin's contacts list to a row of the delist layout. It reads that list by
 * reference, so it shows Admin's changes once notified. Tapping a row hands the row's mlog to
 * Admin.dayyours.
 */
package ax.acrossapps.acrossbus

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class DelistAdapter (private val contacts: ArrayList<Delist>): RecyclerView.Adapter<DelistAdapter.ViewHolder>() {
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg: LinearLayout = v.findViewById(R.id.bg)
        val titles:TextView = v.findViewById(R.id.textView23)
        val infos:TextView = v.findViewById(R.id.textView24)
        val tr:TextView = v.findViewById(R.id.timereport)
        val td:TextView = v.findViewById(R.id.timedel)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.delist, viewGroup, false)

        return ViewHolder(view)
    }

    override fun getItemCount() = contacts.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contact = contacts[position]
        // Cuts info at the marker " - (timereport)": info "Late - (08:00)x" with timereport
        // "08:00" gives ["Late", "x"]. Without the marker there is one part, and infos is left
        // untouched.
        val parts = contact.info.split(" - (${contacts[position].timereport})")
        holder.titles.text = "${parts[0]} by ${contact.mlog}"
        if (parts.size > 1) holder.infos.text = parts[1]
        holder.tr.text = contact.timereport
        holder.td.text = contact.timedel

        // The cast needs the row's context to be an Admin activity.
        holder.bg.setOnClickListener{ v ->
            (v.context as Admin).dayyours(contact.mlog)
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every position gets its own view type, so rows are never recycled between positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
