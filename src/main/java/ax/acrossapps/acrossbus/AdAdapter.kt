/*
 * Shows a list of ALista rows in a RecyclerView. It inflates the adlist layout for each holder and
 * fills two text views per row. Rows alternate background by position, and tapping a row opens a
 * dialog that asks whether to add that row's ad_c text. Item IDs and view types both come straight
 * from the position.
 */
package ax.acrossapps.acrossbus

import android.app.AlertDialog
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class AdAdapter (private val contacts: ArrayList<ALista>) : RecyclerView.Adapter<AdAdapter.ViewHolder>() {

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg             : LinearLayout = v.findViewById(R.id.bg)
        val ad_c           : TextView = v.findViewById(R.id.ad_c)
        val gfr             : TextView = v.findViewById(R.id.gfr)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.adlist, viewGroup, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contact = contacts[position]                                  //*取得該row 資料*/
        // Even positions such as 0 and 2 get the oriblue resource, and odd ones such as 1 get
        // white.
        if(position % 2 == 0)
            holder.bg.setBackgroundResource(R.color.oriblue)
        else
            holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
        holder.ad_c.text = contact.ad_c
        holder.gfr.text = contact.gfr

                    holder.bg.minimumHeight = 100
                    // The listener captures this row's contact, so the dialog names the row that
                    // was tapped.
                    holder.bg.setOnClickListener { view ->
                        val dialog = AlertDialog.Builder(view.context)
                        dialog.setMessage("要加入「"+contact.ad_c+"」?")
                        dialog.setPositiveButton(android.R.string.ok) { _, _ ->
                        }
                        dialog.setNegativeButton(android.R.string.cancel) { dia, _ ->
                            dia.dismiss()
                        }
                        dialog.show()
                    }
            }



    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    /**
     * Returning the position gives every row its own view type, so a holder built for one position
     * is not reused for another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
