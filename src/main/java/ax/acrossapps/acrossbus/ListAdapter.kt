/*
 * Shows Lista entries in a RecyclerView, colouring each row and opening the Table screen with that
 * row's data when it is tapped. The full list stays in contacts, and the rows on screen come from
 * filters. getFilter builds a subset from each entry's co field. publishResults puts that subset
 * into filters and redraws the list.
 */
package ax.acrossapps.acrossbus

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.data.PieEntry

class ListAdapter(private val contacts: ArrayList<Lista>) : RecyclerView.Adapter<ListAdapter.ViewHolder>(), Filterable {
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg = v.findViewById<LinearLayout>(R.id.bg)!!
        val prefix = v.findViewById<TextView>(R.id.prefix)!!
        val des = v.findViewById<TextView>(R.id.des)!!
    }
    /**
     * Starts as the same list object as contacts, so every entry shows until a filter result
     * replaces it.
     */
    var filters = contacts
    var arraycolor = arrayOf("FF6F61", "5F4B8B", "88B04B", "0F4C81", "F7CAC9", "92A8D1", "955251", "B163A3")
    private var entries: ArrayList<PieEntry> = ArrayList()
    private var colors: ArrayList<Int> = ArrayList()
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int) =
            ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item, viewGroup, false))
    override fun getItemCount() = filters.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = filters[position]
        // Only rows with exist equal to "1" get their own colour, and color must be hex that
        // parseColor accepts once "#" is added: "FF6F61" becomes "#FF6F61". Any other row is grey.
        if (user.exist == "1"){
            holder.bg.setBackgroundColor(Color.parseColor("#${user.color}"))
        } else {
            holder.bg.setBackgroundColor(Color.parseColor("#CCCCCC"))
        }
        holder.prefix.text = user.prefix
        holder.des.text = user.des
        holder.bg.minimumHeight = 100
        // The click expects the row's context to be Main, because it casts to Main and starts
        // Table for a result with request code 10.
        holder.bg.setOnClickListener {
            val intent = Intent(it.context, Table::class.java)
            // Table gets type "T", the row's p as the search value, and des, count, color and
            // exist as they stand.
            intent.putExtra("type", "T")
            intent.putExtra("search", user.p)
            intent.putExtra("title", user.des)
            intent.putExtra("count", user.count)
            intent.putExtra("color", user.color)
            intent.putExtra("exist", user.exist)
            (it.context as Main).startActivityForResult(intent, 10)
        }
    }
    override fun getFilter() =
            object : Filter() {
                override fun performFiltering(charSequence: CharSequence?) =
                        FilterResults().apply {
                            val charSearch = charSequence?.toString() ?: ""
                            // A null or empty query brings back the full list. The shown list
                            // is replaced in publishResults, on the UI thread.
                            values = if (charSearch.isEmpty()) {
                                // Returns the contacts list itself, not a copy, so an empty query
                                // shows exactly the original entries.
                                contacts
                            } else {
                                arrayListOf<Lista>().apply {
                                    contacts.filter {
                                        // "O" selects every entry outside the N, K, L and C groups
                                        if (charSequence!! == "O"){
                                            !(it.co == "N" || it.co == "K" || it.co == "L" || it.co == "C")
                                        } else {
                                            // This is a substring match, so the query "K" keeps
                                            // any entry whose co contains K, not only entries
                                            // whose co is exactly "K".
                                            it.co.contains(charSequence)
                                        }
                                    }.forEach {
                                                add(it)
                                    }
                                }
                            }
                        }

                override fun publishResults(charSequence: CharSequence?, fr: FilterResults?) {
                    // A null result empties the list, and the cast takes values to be an ArrayList
                    // of Lista.
                    filters = (fr?.values as ArrayList<Lista>?) ?: arrayListOf()
                    notifyDataSetChanged()
                }
            }

    override fun getItemId(position: Int) = position.toLong()
    override fun getItemViewType(position: Int) = position
}
