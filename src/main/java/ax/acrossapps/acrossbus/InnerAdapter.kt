/*
 * Shows each Innera in the contacts list as one inflated inner row. ViewHolder looks up the row's
 * thirteen views once. onBindViewHolder then fills the text views from the item, tints the
 * background from its color and has Picasso load upper and lower deck images named by U and L.
 */
package ax.acrossapps.acrossbus

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

class InnerAdapter(private val contacts: ArrayList<Innera>) :
    RecyclerView.Adapter<InnerAdapter.ViewHolder>() {

    /**
     * The second argument is really the view type, which getItemViewType makes equal to the row
     * position.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): InnerAdapter.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.inner, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val innera = contacts[position]
        // color must be bare hex digits: "1E90FF" becomes "#1E90FF", while an empty or malformed
        // value makes Color.parseColor throw IllegalArgumentException.
        holder.bg.setBackgroundColor(Color.parseColor("#" + innera.color))
        holder.vinpre.text = innera.vinpre
        holder.vinsuf.text = innera.vinsuf
        holder.firstreg.text = innera.first
        holder.start.text = innera.start
        holder.retire.text = innera.retire
        holder.engine.text = innera.engine
        holder.gearbox.text = innera.gearbox
        holder.body.text = innera.body
        holder.seating.text = innera.seating
        holder.fac.text = innera.fac
        // A U of "A1" loads ".../layout/A1.png", and the lower deck uses L the same way.
        Picasso.get().load("http://bus-images.example/layout/" + innera.U + ".png")
            .into(holder.upperdeck)
        Picasso.get().load("http://bus-images.example/layout/" + innera.L + ".png")
            .into(holder.lowerdeck)
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg: LinearLayout
        val vinpre: TextView
        val vinsuf: TextView
        val firstreg: TextView
        val start: TextView
        val retire: TextView
        val engine: TextView
        val gearbox: TextView
        val body: TextView
        val seating: TextView
        val upperdeck: ImageView
        val lowerdeck: ImageView
        val fac: TextView

        init {
            bg = v.findViewById(R.id.bg)
            vinpre = v.findViewById(R.id.vinpre)
            vinsuf = v.findViewById(R.id.vinsuf)
            firstreg = v.findViewById(R.id.firstreg)
            start = v.findViewById(R.id.start)
            retire = v.findViewById(R.id.retire)
            engine = v.findViewById(R.id.engine)
            gearbox = v.findViewById(R.id.gearbox)
            body = v.findViewById(R.id.body)
            seating = v.findViewById(R.id.seating)
            upperdeck = v.findViewById(R.id.upperdeck)
            lowerdeck = v.findViewById(R.id.lowerdeck)
            fac = v.findViewById(R.id.fac)
        }
    }

    /**
     * Item ids equal positions, so an item's id changes when rows shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every row gets its own view type, so a recycled ViewHolder is only reused for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
