/*
 * Shows a list of route entries as rows of the `rg` layout, with alternating row shading. Tapping
 * a row toggles that entry's `rtgp` token in the "xbuffet" string kept in the private "datas`
 * preferences. Each click reads the current string, then removes the token if it is present or
 * appends it if not. It commits the change synchronously and shows a toast. The list is held by
 * reference and never changed here.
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

class RGAdapter(private val contacts: ArrayList<RGa>) :
        RecyclerView.Adapter<RGAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.rg, viewGroup, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int
    ) {
        val ga = contacts[position]

        // Even positions are white and odd ones light blue, e.g. position 3 gets #DDEEFF.
        if (position % 2 == 0)
            holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
        else holder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))

        holder.route.text = ga.rt
        holder.aptc.text = ga.aptc
        holder.bptc.text = ga.bptc
        holder.apte.text = ga.apte
        holder.bpte.text = ga.bpte

        // `setMinimumHeight` takes pixels, so this is 100 raw pixels, not scaled by density.
        holder.bg.minimumHeight = 100

        // Toggle this route group in the saved "xbuffet" list
        holder.bg.setOnClickListener { v ->
            val sharedPreferences = v.context.getSharedPreferences(
                    "datas",
                    Context.MODE_PRIVATE
            )
            // A missing key yields the "" default, so the first toggle starts from an empty list.
            val xbuffet = sharedPreferences.getString(
                    "xbuffet",
                    ""
            )
            // Each token is "1-" plus rtgp plus a trailing comma, e.g. rtgp "A1" gives "1-A1,".
            if (xbuffet!!.contains("1-" + ga.rtgp + ",")) {
                // `replace` drops every occurrence of the token.
                sharedPreferences.edit().putString(
                        "xbuffet",
                        xbuffet.replace("1-" + ga.rtgp + ",", "")
                ).commit()
                val message = v.context.getString(R.string.route) + ga.rt + " " + v.context.getString(R.string.customsight_del)
                Toast.makeText(v.context, message, Toast.LENGTH_LONG).show()
            } else {
                // Appending keeps every token comma-terminated, e.g. "" becomes "1-A1,".
                sharedPreferences.edit().putString(
                        "xbuffet",
                        xbuffet + "1-" + ga.rtgp + ","
                ).commit()
                val message = v.context.getString(R.string.route) + " " + ga.rt + " " + v.context.getString(R.string.customsight_add)
                Toast.makeText(v.context, message, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never reuses a
     * holder for a different position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Views are looked up once when the holder is created, so binding needs no `findViewById`
     * calls.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg: LinearLayout = v.findViewById(R.id.bg)
        val route: TextView = v.findViewById(R.id.route)
        val aptc: TextView = v.findViewById(R.id.aptc)
        val apte: TextView = v.findViewById(R.id.apte)
        val bptc: TextView = v.findViewById(R.id.bptc)
        val bpte: TextView = v.findViewById(R.id.bpte)

    }
}
