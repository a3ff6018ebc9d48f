/*
 * Binds a list of Mapa entries into rows inflated from R.layout.approx for a RecyclerView. Each
 * row shows the entry's fleet registration, route, time and, when present, destination text, with
 * the row tinted by the entry's color. A tap either moves the hosting Main activity's map to the
 * entry's coordinates or opens the Nearby screen. The adapter keeps the caller's list rather than
 * a copy, and every position gets its own view type.
 */
package ax.acrossapps.acrossbus

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList

class MapAdapter(contacts: ArrayList<Mapa>) : RecyclerView.Adapter<MapAdapter.ViewHolder>(){
    private val contacts: ArrayList<Mapa>
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val view: View = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.approx, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val mapa: Mapa = contacts[position]
        // The color field is hex text without a leading "#", so "1E90FF" becomes "#1E90FF" before
        // it is parsed.
        viewHolder.bg.setBackgroundColor(Color.parseColor("#" + mapa.color))
        viewHolder.fleetreg.setText(mapa.fleetreg)
        viewHolder.route.setText(mapa.route)
        viewHolder.time.setText(mapa.time)
        // The destination view is only shown when the text is non-empty; an empty des leaves the
        // view as the layout defines it.
        if(mapa.des!=""){
            viewHolder.wb.text=mapa.des
            viewHolder.wb.visibility=View.VISIBLE
        }
        // A latitude above zero counts as a live position and shows the "now" icon; "0" or a
        // negative value hides it but keeps its space, because INVISIBLE is used rather than GONE.
        if (mapa.lat.toDouble()>0) {
            viewHolder.now.visibility=View.VISIBLE
        }else {
            viewHolder.now.visibility=View.INVISIBLE
        }

        val bm = Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bm)
        val typeface: Typeface? = ResourcesCompat.getFont(viewHolder.itemView.context, R.font.overpass_semibold)
        val paint = Paint()
        paint.setColor(Color.parseColor("#" + mapa.color))
        canvas.drawRect(0f,0f,400f,40f,paint)
        canvas.save()
        val paint1 = Paint()
        paint1.setColor(Color.BLACK)
        paint1.setTextSize(40f)
        paint1.setTypeface(typeface)
        paint1.setTextAlign(Paint.Align.CENTER)
        canvas.drawText(mapa.fleetreg, 200f, 38f, paint1)
        viewHolder.bg.setMinimumHeight(100)
        // The listener captures this bind's mapa, so a tap always acts on the entry bound at that
        // time and reads lat again to pick its branch.
        viewHolder.bg.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // This branch and the else branch both cast the view's context to Main, so the
                // list must be shown inside a Main activity.
                if (mapa.lat.toDouble()>0){
                    ((v?.getContext())as Main).recenter(mapa.lat.toDouble(),mapa.lng.toDouble())
                    ((v?.getContext())as Main).addflag(mapa.lat.toDouble(),mapa.lng.toDouble(),mapa.fleetreg +" @ "+mapa.route,mapa.color)
                } else {
                    // No live position: open the nearby stops screen for this vehicle
                    val nti = Intent(v?.getContext(), Nearby::class.java)
                    // The title extra joins fleet registration and route, for example "ABC123 @
                    // 5", matching the map flag label.
                    nti.putExtra("title",mapa.fleetreg+" @ "+mapa.route)
                    nti.putExtra("no",mapa.no)
                    ((v?.getContext()) as Main).startActivityForResult(nti,10)
                }

            }



        })
    }

    /**
     * Ids equal positions, so an item's id changes when it moves in the list.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position gives each row a unique view type, so a holder is only ever rebound
     * to the same position and is never shared between entries.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Looks up the six row views once so binding does not search the layout again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bg: LinearLayout = view.findViewById(R.id.bg)
        val fleetreg: TextView = view.findViewById(R.id.fleetreg)
        val route: TextView = view.findViewById(R.id.route)
        val time: TextView = view.findViewById(R.id.time)
        val now: ImageView = view.findViewById(R.id.now)
        val wb: TextView = view.findViewById(R.id.wb)

    }

    /**
     * The list reference is stored as given; later changes to it show up once the adapter is
     * notified.
     */
    init {
        this.contacts = contacts
    }
}
