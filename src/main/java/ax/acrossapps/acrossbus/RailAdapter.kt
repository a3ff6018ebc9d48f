/*
 * Binds vehicle rows into RecyclerView rows, styling each by whether its car id has up to three
 * characters and, for longer ids, turning an N or S route suffix into a destination. The login
 * name from shared preferences decides which rows are highlighted, which ids turn blue, whether
 * taps move the map and whether long presses may delete. Taps and deletions reach the hosting Main
 * or Rail activity by casting the view's context, so any other host ignores them.
 */
package ax.acrossapps.acrossbus

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

class RailAdapter(private val contacts: ArrayList<Railss>) : RecyclerView.Adapter<RailAdapter.ViewHolder>() {
    var atime1 = ""
    var armk1 = ""
    var fc = arrayOf("990000", "FF6600", "999900", "006600", "33CC00", "006699", "666699", "6600FF", "FF33CC", "99CC66", "33FF66", "663366", "66CCFF")
    var dirs = arrayOf("", "筲箕灣", "西灣河", "北角", "銅鑼灣", "跑馬地", "西港城", "石塘咀", "屈地街", "堅尼地城")
    /**
     * dirr, diru and dird are parallel: one index gives a route, its N-suffix destination and its
     * S-suffix destination, so an entry added to one must be added to all three.
     */
    var dirr = arrayOf("505","507","610","614","614P","615","615P","705","706","751","751P","761P")
    var diru = arrayOf("兆康","田景","元朗","元朗","兆康","元朗","兆康","天水圍北","天水圍北","天逸","天逸","天逸")
    var dird = arrayOf("三聖","屯門碼頭","屯門碼頭","屯門碼頭","屯門碼頭","屯門碼頭","屯門碼頭","天水圍站","天水圍站","友愛","天水圍站","元朗")

    var fq = 10

    override fun getItemId(position: Int): Long = position.toLong()
    /**
     * Returning the position makes every row its own view type, so a holder is only reused for the
     * same position.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.railrow, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val railss = contacts[position]
        // Grab the context from the View (itemView is the layout you defined in XML).
        val context = holder.itemView.context
        val sph = context.getSharedPreferences("datas", Context.MODE_PRIVATE)
        val loginame = sph.getString("loginame", "")
        val loginpw = sph.getString("loginpw", "")

        val bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val tf = ResourcesCompat.getFont(holder.itemView.context, R.font.overpass_semibold)
        // text paint
        val paint = Paint()
        paint.color = Color.WHITE
        paint.textSize = 40f
        paint.typeface = tf
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText("$loginame", 200f,38f,paint)

                // names is matched by substring, so the login only has to appear somewhere in it;
                // an empty login never highlights.
                if (railss.names.contains("$loginame") &&  "$loginame" != "") {
                    holder.yours.setBackgroundColor(Color.WHITE)
                }

        holder.carid.text = railss.carid
        holder.route.text = railss.route

        holder.des.text = railss.des
        holder.runo.text = railss.runo

        // Short ids take the green style and index dirs by route number, so route must parse as an
        // integer from 0 to 9, e.g. route "3" shows 北角.
        if (railss.carid.length <= 3) {
            holder.route.setTextColor(Color.parseColor("#198964"))
            holder.dir.setTextColor(Color.parseColor("#198964"))
            holder.bg.setBackgroundColor(Color.parseColor("#9CEDD2"))
            holder.dir.text = dirs[railss.route.toInt()]
        }
        else {
            holder.route.setTextColor(Color.parseColor("#5C2800"))
            holder.dir.setTextColor(Color.parseColor("#5C2800"))
            holder.bg.setBackgroundColor(Color.parseColor("#FFD768"))

            // Every N and S is stripped before lookup, e.g. "610N" becomes "610" at index 2 and
            // shows diru[2] 元朗, while "751PS" becomes "751P" and shows dird[10] 天水圍站; a route with
            // both letters uses the N table, and an unmatched route leaves dir unset.
            if (railss.route.contains("S") || railss.route.contains("N")) {
                var route1 = railss.route.replace("N","").replace("S","")

                holder.route.text = route1

                if (railss.route.contains("N")) {
                    for (j in dirr.indices) {
                        if (route1 == dirr[j]) {
                            holder.dir.text = diru[j]
                        }
                    }
                }

                else if (railss.route.contains("S")) {
                    for (j in dirr.indices) {
                        if (route1  == dirr[j]) {
                            holder.dir.text = dird[j]
                        }
                    }
                }
            }
        }

        if (railss.lat.toDouble()>0 &&  "$loginame" != "") {
            holder.carid.setTextColor(Color.BLUE)
        }
        else {
            holder.carid.setTextColor(Color.BLACK)
        }

        // In Main the row filters, recenters and flags; in Rail it recenters Rail's own map.
        holder.bg.setOnClickListener {
            (it.context as? Main)?.filterail(railss.carid)
            // In Main, filterail runs on every tap, but moving the map needs both a login and a
            // positive latitude, as for the blue id above.
            if ("$loginame" != "" && railss.lat.toDouble()>0) {
                (it.context as? Rail)?.recenter(railss.lat.toDouble(), railss.lng.toDouble())
                (it.context as? Main)?.recenter(railss.lat.toDouble(), railss.lng.toDouble())
                (it.context as? Main)?.addflag(railss.lat.toDouble(), railss.lng.toDouble(), railss.carid, "")
            }
        }

        // Only a row whose names contain the non-empty login can be deleted, after a confirmation
        // worded in Chinese when the device language is zh; returning true consumes the press so
        // no click follows.
        holder.bg.setOnLongClickListener {
            if (railss.names.contains("$loginame") &&  "$loginame" != "") {
                val builder = AlertDialog.Builder(it.context)
                if (Locale.getDefault().language.equals("zh")) {
                    builder.setMessage("要刪除${railss.carid} @ ${railss.route}嗎？")
                }
                else {
                    builder.setMessage("Are you sure delete ${railss.carid} @ ${railss.route}?")
                }
                // The vehicle is removed by its vsid, with the login sent along, through whichever
                // of Main or Rail hosts the list.
                builder.setPositiveButton(android.R.string.yes) { _, _ ->
                    // delete vehicle id
                    (it.context as? Main)?.delrail("$loginame", railss.vsid)
                    (it.context as? Rail)?.delrail("$loginame", railss.vsid)

                }
            builder.setNegativeButton(android.R.string.no) { _, _ ->
            }
            builder.show()
            }
            else {
                Toast.makeText(it.context, "You have no rights to delete this whereabout.", Toast.LENGTH_LONG).show()
            }

            true
        }
    }
    /**
     * Looks up the seven row views once per holder, so binding only sets text and colours.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg: LinearLayout
        val yours: LinearLayout
        val carid: TextView
        val route: TextView
        val dir: TextView
        val des: TextView
        val runo: TextView

        init {
            bg = v.findViewById(R.id.bg)
            yours = v.findViewById(R.id.yours)
            carid = v.findViewById(R.id.carid)
            route = v.findViewById(R.id.route)
            dir = v.findViewById(R.id.dir)
            des = v.findViewById(R.id.des)
            runo = v.findViewById(R.id.runo)
        }
    }

}
