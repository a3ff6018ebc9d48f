/*
 * Binds a list of Choicea records to rows inflated from the choice layout, one RecyclerView row
 * per record. Each record's fleetreg string is split on "|" into positional fields, and its key,
 * with spaces removed, is split on "@" into two search terms. These terms decide which texts are
 * drawn red or highlighted. A record with a single fleet field gets a reduced dark row. A record
 * whose sure value is "2" swaps the bus details for a grid of up to four direction cells. Colors,
 * visibility and labels are all set in onBindViewHolder.
 */
package ax.acrossapps.acrossbus

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The adapter reads contacts by index and never changes it, so the item count follows whatever the
 * list holds when RecyclerView asks.
 */
class ChoiceAdapter(private val contacts: ArrayList<Choicea>) :
    RecyclerView.Adapter<ChoiceAdapter.ViewHolder>() {

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        val bg: LinearLayout
        val ds: LinearLayout
        val choicebus: LinearLayout
        val choicedir: LinearLayout
        val depot: TextView
        val sch: TextView
        val depotsch: TextView
        val adv: ImageView
        val fleet: TextView
        val fleet1: TextView
        val regno: TextView
        val regno1: TextView
        val route: TextView
        val others: LinearLayout
        val seen: TextView
        val seen1: TextView
        val time1: TextView
        val lastseen: LinearLayout
        val route1: TextView
        val route2: TextView
        val route3: TextView
        val dest1: TextView
        val dest2: TextView
        val dest3: TextView
        val gp1: LinearLayout
        val gp2: LinearLayout
        val gp3: LinearLayout
        val row2: TableRow
        val route4: TextView
        val route5: TextView
        val dest4: TextView
        val dest5: TextView
        val gp4: LinearLayout
        val gp5: LinearLayout
        val outside: TextView

        /**
         * Every child view is looked up once per holder here, so binding only assigns values and
         * does not search the view tree again.
         */
        init {
            bg = v.findViewById(R.id.bg)
            depot = v.findViewById(R.id.depot)
            sch = v.findViewById(R.id.sch)
            depotsch = v.findViewById(R.id.depotsch)
            adv = v.findViewById(R.id.adv)
            fleet = v.findViewById(R.id.fleet)
            fleet1 = v.findViewById(R.id.fleet1)
            regno = v.findViewById(R.id.regno)
            regno1 = v.findViewById(R.id.regno1)
            route = v.findViewById(R.id.route)
            seen = v.findViewById(R.id.seen)
            others = v.findViewById(R.id.others)
            seen1 = v.findViewById(R.id.seen1)
            time1 = v.findViewById(R.id.time1)
            lastseen = v.findViewById(R.id.lastseen)
            ds = v.findViewById(R.id.ds)
            choicebus = v.findViewById(R.id.choicebus)
            choicedir = v.findViewById(R.id.choicedir)
            route1 = v.findViewById(R.id.route1)
            route2 = v.findViewById(R.id.route2)
            route3 = v.findViewById(R.id.route3)
            dest1 = v.findViewById(R.id.dest1)
            dest2 = v.findViewById(R.id.dest2)
            dest3 = v.findViewById(R.id.dest3)
            gp1 = v.findViewById(R.id.gp1)
            gp2 = v.findViewById(R.id.gp2)
            gp3 = v.findViewById(R.id.gp3)
            row2 = v.findViewById(R.id.row2)
            route4 = v.findViewById(R.id.route4)
            route5 = v.findViewById(R.id.route5)
            dest4 = v.findViewById(R.id.dest4)
            dest5 = v.findViewById(R.id.dest5)
            gp4 = v.findViewById(R.id.gp4)
            gp5 = v.findViewById(R.id.gp5)
            outside = v.findViewById(R.id.outsides)
        }
    }


    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position is its own view type, so a holder is only rebound to the same position. That
     * is why binding can show views such as row2 or the gp1 background without resetting them in
     * other branches.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ChoiceAdapter.ViewHolder {
        val v = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.choice, viewGroup, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(viewHolder: ChoiceAdapter.ViewHolder, position: Int) {

        val item = contacts[position]

        // setMinimumHeight takes pixels, so the row's floor height does not scale with screen
        // density.
        viewHolder.bg.setMinimumHeight(80)

        // Positional fields: 0 fleet, 1 regno, 2 route, 3 depot, 4 hex background color, 5 sch, 6
        // seen, 7 time, 8 image index. When there is more than one field, indices up to 8 are
        // read, so nine fields must be present.
        val selfflt = item.fleetreg.split("|")
        // Example: key "AB 12@n1" becomes ["AB12", "n1"]. key[0] is matched against fleet and
        // regno, and key[1] against route and seen. key[1] exists only if the key contains "@",
        // and it is read only in the multi-field branch.
        val key = item.key.replace(" ", "").split("@")

        val adv = arrayOf(
            R.drawable.b0,
            R.drawable.b1,
            R.drawable.b2,
            R.drawable.b3,
            R.drawable.b4,
            R.drawable.b5,
            R.drawable.b6,
            R.drawable.b9,
            R.drawable.b8,
            R.drawable.b9
        )

        viewHolder.fleet.text = selfflt[0]

        viewHolder.fleet1.text = selfflt[0]

        // A fleet containing the first search term is drawn red in both fleet views, otherwise
        // black.
        if (selfflt[0].contains(key[0])) {
            viewHolder.fleet.setTextColor(Color.RED)
            viewHolder.fleet1.setTextColor(Color.RED)
        } else {
            viewHolder.fleet.setTextColor(Color.BLACK)
            viewHolder.fleet1.setTextColor(Color.BLACK)
        }

        // A single field means only a fleet number is known, so the else branch below hides the
        // details.
        if (selfflt.size > 1) {

            // An empty field picks adv[0]. Any value above 9 uses b10. Values 0 to 9 index adv
            // directly, so the field must be numeric and not negative.
            if (selfflt[8] == "")
                Picasso.get().load(adv[0]).into(viewHolder.adv)
            else {
                if (selfflt[8].toInt() > 9)
                    Picasso.get().load(R.drawable.b10).into(viewHolder.adv)
                else
                    Picasso.get().load(adv[selfflt[8].toInt()]).into(viewHolder.adv)
            }

            viewHolder.regno.text = selfflt[1]

            viewHolder.regno1.text = selfflt[1]

            if (selfflt[1].contains(key[0])) {
                viewHolder.regno.setTextColor(Color.RED)
                viewHolder.regno1.setTextColor(Color.RED)
            } else {
                viewHolder.regno.setTextColor(Color.BLACK)
                viewHolder.regno1.setTextColor(Color.BLACK)
            }

            if (item.terminus == "1")
                viewHolder.gp1.setBackgroundResource(R.drawable.routechoose)

            viewHolder.route.text = selfflt[2]

            // The term's first character is titlecased before matching, e.g. "n1" becomes "N1".
            // The route match is case-sensitive apart from that first character.
            if (selfflt[2].contains(key[1].replaceFirstChar { it.titlecase() }))
                viewHolder.route.setTextColor(Color.RED)
            else
                viewHolder.route.setTextColor(Color.BLACK)

            // seen is compared with the whole term uppercased, e.g. "n1" must equal "N1". On a
            // match, seen, seen1 and time1 get a fixed color.
            if (selfflt[6] == key[1].uppercase()) {
                viewHolder.seen.setTextColor(Color.parseColor("#008040"))
                viewHolder.seen1.setTextColor(Color.parseColor("#008040"))
                viewHolder.time1.setTextColor(Color.parseColor("#008040"))
            }
            // The location label language follows the device's default locale, not the data.
            if (Locale.getDefault().getLanguage() == "zh") {
                viewHolder.outside.text = "位置：" + item.outside
            } else {
                viewHolder.outside.text = "Location: " + item.outside
            }

            viewHolder.depot.text = selfflt[3]

            viewHolder.sch.text = selfflt[5]

            // In direction mode, the ds and choicebus sections are hidden and the choicedir grid
            // is shown instead.
            if (item.sure == "2") {
                viewHolder.ds.visibility = View.GONE
                viewHolder.choicebus.visibility = View.GONE
                viewHolder.choicedir.visibility = View.VISIBLE

                // gr, der and bes are parallel: slot i uses gp, route and dest views number i+2.
                // dir must therefore have at most four entries.
                val gr = arrayOf(viewHolder.gp2, viewHolder.gp3, viewHolder.gp4, viewHolder.gp5)
                val der = arrayOf(viewHolder.route2, viewHolder.route3, viewHolder.route4, viewHolder.route5)
                val bes = arrayOf(viewHolder.dest2, viewHolder.dest3, viewHolder.dest4, viewHolder.dest5)

                val dir = item.dir.split("|")

                // areas is indexed in step with dir, so it needs an entry for each direction
                // whenever parea is not empty.
                var selfare = item.areas.split("|")

                viewHolder.route1.text = selfflt[2].uppercase()
                viewHolder.dest1.text = ""

                // display selects the text color: "W", "G" or "Y" each have a color, and any other
                // value falls back to a default shared with the loop below.
                if (item.display == "W")
                    viewHolder.route1.setTextColor(Color.parseColor("#FFFFFF"))
                else if (item.display == "G")
                    viewHolder.route1.setTextColor(Color.parseColor("#C0FF00"))
                else if (item.display == "Y")
                    viewHolder.route1.setTextColor(Color.parseColor("#D8FF00"))
                else
                    viewHolder.route1.setTextColor(Color.parseColor("#FF9800"))

                // row2 is made visible once a third direction exists.
                if (dir.size > 2)
                    viewHolder.row2.visibility = View.VISIBLE

                // Each direction cell repeats the route in upper case above the destination text,
                // colored by the same display rule as route1.
                for (i in dir.indices) {

                    der[i].text = selfflt[2].uppercase()
                    bes[i].text = dir[i]

                    if (item.display == "W") {
                        der[i].setTextColor(Color.parseColor("#FFFFFF"))
                        bes[i].setTextColor(Color.parseColor("#FFFFFF"))
                    } else if (item.display == "G") {
                        der[i].setTextColor(Color.parseColor("#C0FF00"))
                        bes[i].setTextColor(Color.parseColor("#C0FF00"))
                    } else if (item.display == "Y") {
                        der[i].setTextColor(Color.parseColor("#D8FF00"))
                        bes[i].setTextColor(Color.parseColor("#D8FF00"))
                    } else {
                        der[i].setTextColor(Color.parseColor("#FF9800"))
                        bes[i].setTextColor(Color.parseColor("#FF9800"))
                    }

                    gr[i].visibility = View.VISIBLE
                    gr[i].setMinimumHeight(80)
                    // A cell is highlighted when one of parea and its area is "1" and the other is
                    // "2", "3" or "4". Example: parea "1" and areas "1|3" give slot 0 black and
                    // slot 1 highlighted. An empty parea skips reading areas entirely.
                    if (item.parea == "")
                        gr[i].setBackgroundColor(Color.parseColor("#000000"))
                    else if (item.parea == "1"
                        && (selfare[i] == "2" || selfare[i] == "3" || selfare[i] == "4")
                    )
                        gr[i].setBackgroundColor(Color.parseColor("#480303"))
                    else if (selfare[i] == "1"
                        && (item.parea == "2" || item.parea == "3" || item.parea == "4")
                    )
                        gr[i].setBackgroundColor(Color.parseColor("#480303"))
                    else
                        gr[i].setBackgroundColor(Color.parseColor("#000000"))
                }

            } else {
                viewHolder.ds.visibility = View.VISIBLE
                viewHolder.choicebus.visibility = View.VISIBLE
                viewHolder.choicedir.visibility = View.GONE
            }

            viewHolder.depotsch.text = selfflt[3] + "-" + selfflt[5]
            // Field 4 must be a hex color without "#", which Color.parseColor needs in 6- or
            // 8-digit form.
            viewHolder.bg.setBackgroundColor(Color.parseColor("#" + selfflt[4]))

            // With no seen value, all three seen texts are cleared, so time is shown only
            // alongside a seen value.
            if (selfflt[6] != "") {
                viewHolder.seen.text = selfflt[6]
                viewHolder.seen1.text = selfflt[6]
                viewHolder.time1.text = selfflt[7]
            } else {
                viewHolder.seen.text = ""
                viewHolder.seen1.text = ""
                viewHolder.time1.text = ""
            }
        } else {
            // The reduced row hides the image, details and last-seen section and uses a dark
            // background. This overrides the red or black fleet color set earlier with white.
            viewHolder.adv.visibility = View.GONE
            viewHolder.others.visibility = View.GONE
            viewHolder.ds.visibility = View.GONE
            viewHolder.bg.setBackgroundColor(Color.parseColor("#333333"))
            viewHolder.fleet.setTextColor(Color.WHITE)
            viewHolder.lastseen.visibility = View.GONE
        }
        val uptime = SimpleDateFormat("yyyyMMddHHmmss")

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        val d1 = sdf.format(uptime.parse(item.time))

    }
}
