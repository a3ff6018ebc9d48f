/*
 * Binds a list of RTGPa rows into a RecyclerView, inflating the rtgp layout once per row, striping
 * alternate rows and showing Chinese or English text by device language. Tapping a row passes its
 * rtgp, bound and svtype to the hosting Route activity's runasync, then its route and localized
 * name to routeinfo. The cast means this adapter only works inside a Route context.
 */
package ax.acrossapps.acrossbus

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

class RTGPAdapter(private val contacts: ArrayList<RTGPa>) : RecyclerView.Adapter<RTGPAdapter.ViewHolder>() {
  class ViewHolder(v: View):RecyclerView.ViewHolder(v){
    val bg : LinearLayout =v.findViewById(R.id.bg)
    val route : TextView = v.findViewById(R.id.route)
    val ptc : TextView = v.findViewById(R.id.ptc)
    /**
     * The hours text goes into the view whose id is bptc.
     */
    val hours : TextView = v.findViewById(R.id.bptc)
  }

  override fun getItemId(position: Int): Long {
    return position.toLong()
  }

  /**
   * Each position is its own view type, so a holder is only reused for the same position.
   */
  override fun getItemViewType(position: Int): Int {
    return position
  }

  override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
    val view: View = LayoutInflater.from(viewGroup.context)
      .inflate(R.layout.rtgp, viewGroup, false)
    return ViewHolder(view)
  }

  override fun getItemCount(): Int {
    return contacts.size
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val text: RTGPa = contacts[position]
    // Odd positions (1, 3, 5...) get the oriblue resource and even ones white, giving alternating
    // stripes.
    if (position % 2 == 1){
      holder.bg.setBackgroundResource(R.color.oriblue)
    }else{
      holder.bg.setBackgroundColor(Color.WHITE)
    }
    holder.route.text = text.route
    // Only the language code zh selects ptc; every other language shows pte.
    if (Locale.getDefault().language == "zh"){
      holder.ptc.text = text.ptc
    }else{
      holder.ptc.text = text.pte
    }
    holder.hours.text = text.hours
    holder.bg.minimumHeight = 100
    //設置點擊
    holder.bg.setOnClickListener {
      (holder.bg.context as Route).runasync(text.rtgp, text.bound, text.svtype)
      if (Locale.getDefault().language == "zh"){
        (holder.bg.context as Route).routeinfo(text.route, text.ptc)
      }else{
        (holder.bg.context as Route).routeinfo(text.route, text.pte)
      }
    }
  }
}
