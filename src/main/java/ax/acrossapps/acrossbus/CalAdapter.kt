package ax.acrossapps.acrossbus

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ax.acrossapps.acrossbus.databinding.CaldayBinding

/**
 * A month in a 7-column grid: blank cells fill the first week up to the first day's wkd, and a day
 * tap shows that day's whereabouts in Detail.
 */
class CalAdapter(private val contacts: ArrayList<Cala>) : RecyclerView.Adapter<CalAdapter.ViewHolder>() {

    class ViewHolder(val binding: CaldayBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(CaldayBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    private fun blanks(): Int {
        return if (contacts.isEmpty()) 0 else contacts[0].wkd
    }

    override fun getItemCount(): Int {
        return contacts.size + blanks()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position < blanks()) {
            holder.binding.day.text = ""
            holder.binding.routes.text = ""
            holder.binding.bg.setBackgroundColor(Color.WHITE)
            holder.binding.bg.setOnClickListener(null)
            return
        }
        val cala = contacts[position - blanks()]
        holder.binding.day.text = cala.day
        holder.binding.routes.text = cala.grt
        // Days with whereabouts are yellow
        if (cala.grt != "") {
            holder.binding.bg.setBackgroundColor(Color.parseColor("#FFFF80"))
        } else {
            holder.binding.bg.setBackgroundColor(Color.WHITE)
        }
        holder.binding.bg.setOnClickListener {
            (it.context as Detail).showcurrent(cala.id, cala.entry)
        }
    }
}
