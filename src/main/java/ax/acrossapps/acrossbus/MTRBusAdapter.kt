/*
 * Shows a list of MTRBus items, one row per item inflated from the yours layout, with the item's
 * bid in the fleetreg view and its route in the route view. The adapter holds the caller's own
 * list, so later changes to it appear only after the caller notifies the adapter.
 */
package ax.acrossapps.acrossbus

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class MTRBusAdapter(private val contacts: ArrayList<MTRBus>) : RecyclerView.Adapter<MTRBusAdapter.ViewHolder>() {

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Views are looked up once per holder, so rebinding a recycled row does no searching.
         */
        val fleet: TextView = v.findViewById(R.id.fleetreg)
        val route: TextView = v.findViewById(R.id.route)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.yours, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = contacts.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = contacts[position]
        holder.fleet.text = item.bid
        holder.route.text = item.route
    }
}
