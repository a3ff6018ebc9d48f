/*
 * Binds a list of Youra records to bus rows in a RecyclerView, with one view type per position.
 * onBindViewHolder fills each row's text, colour and advert badge. It then sets listeners whose
 * behaviour depends on the rows flag, the device language and a stored login name. Amends and
 * advert updates start AmendWB or AdUpdate for a result under request code 10. Deletes and
 * registration searches call back into the hosting Main activity, so they only take effect when
 * the row's context is Main.
 */
package ax.acrossapps.acrossbus

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import java.util.Locale

/**
 * The adapter keeps the caller's list itself, so the item count and every bind read that list
 * directly.
 */
class YoursAdapter(private val contacts: ArrayList<Youra>) : RecyclerView.Adapter<YoursAdapter.ViewHolder>() {

    /**
     * Looks up each child view of the bus layout once, when the holder is created, so binding only
     * has to set values.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        val bg: LinearLayout = v.findViewById(R.id.bg)
        val fleet: TextView = v.findViewById(R.id.fleet)
        val regno: TextView = v.findViewById(R.id.regno)
        val cnreg: TextView = v.findViewById(R.id.cnreg)
        val moreg: TextView = v.findViewById(R.id.moreg)
        val depotsch: TextView = v.findViewById(R.id.depotsch)
        val route: TextView = v.findViewById(R.id.route)
        val wb: TextView = v.findViewById(R.id.wb)
        val first: TextView = v.findViewById(R.id.first)
        val retire: TextView = v.findViewById(R.id.retire)
        val adv: ImageView = v.findViewById(R.id.adv)


    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.bus, viewGroup, false)
        return ViewHolder(view)

    }

    override fun getItemCount() = contacts.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        var livedata = contacts[position]

        // color is a hex string without the hash, such as "1E90FF", which becomes "#1E90FF"; a
        // malformed value makes parseColor throw.
        holder.bg.setBackgroundColor(Color.parseColor("#" + livedata.color))

        holder.fleet.text = livedata.fleet
        holder.regno.text = livedata.regno
        // An empty cnreg hides the line; otherwise the value is shown between the 粵Z prefix and
        // the 港 suffix.
        if (livedata.cnreg != "") {
            holder.cnreg.text = "粵Z " + livedata.cnreg + "港"
            holder.cnreg.visibility = View.VISIBLE
        } else {
            holder.cnreg.visibility = View.GONE
        }
        // When moreg is set, cnreg's text is rewritten with the 澳 suffix instead, but cnreg stays
        // hidden if cnreg itself was empty.
        if (livedata.moreg != "") {
            holder.moreg.text = livedata.moreg
            holder.moreg.visibility = View.VISIBLE
            holder.cnreg.text = "粵Z " + livedata.cnreg + "澳"
        } else {
            holder.moreg.visibility = View.GONE
        }


        holder.depotsch.text = livedata.depotsch
        holder.route.text = livedata.route
        // first and retire are always hidden and wb is always shown, whatever the record holds.
        holder.first.visibility = View.GONE
        holder.retire.visibility = View.GONE

        holder.wb.text = livedata.wb
        holder.wb.visibility = View.VISIBLE


        // adv picks the advert badge: an empty value shows b0, a number above 9 shows b10, and 0
        // to 9 index the drawable table, so adv must parse as an integer.
        if (livedata.adv == "") {
            Picasso.get().load(R.drawable.b0).into(holder.adv)
        } else {
            if (livedata.adv.toInt() > 9) {
                Picasso.get().load(R.drawable.b10).into(holder.adv)
            } else {
                Picasso.get().load(
                    arrayOf(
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
                    )[livedata.adv.toInt()]
                ).into(holder.adv)
            }
        }


        // Rows with rows == 1 can be tapped to amend and long-pressed to delete; any other rows
        // value goes to the language-dependent branch below.
        if (livedata.rows == 1) {
            holder.bg.setOnClickListener { view ->
                val mactivity = view.context as Activity
                // The calling screen (Main or Admin) receives the result under request code 10.
                val intent =
                    Intent(mactivity, AmendWB::class.java).apply {
                        putExtra("title", livedata.fleet + " (" + livedata.regno + ") @ " + livedata.route)
                        putExtra("no", livedata.no)
                    }
                (view.context as Activity).startActivityForResult(intent, 10)

            }



            // The confirmation message is in Chinese or English depending on the device language.
            // Only the positive button deletes, and returning true consumes the press.
            holder.bg.setOnLongClickListener {
                val builder = AlertDialog.Builder(it.context)

                if (Locale.getDefault().language == "zh") {
                    builder.setMessage("要刪除" + livedata.fleet + " (" + livedata.regno + ") @ " + livedata.route + "嗎？")
                } else {
                    builder.setMessage(
                        "Are you sure delete " + livedata.fleet + " (" + livedata.regno + ") @ " + livedata.route + "?"
                    )
                }

                // position is the adapter position captured when the row was bound, and it is
                // passed unchanged to confirmDelete.
                builder.setPositiveButton(android.R.string.yes) { dialog, which ->
                    confirmDelete(it, position, livedata, dialog, which)

                }
                builder.setNegativeButton(android.R.string.no) { dialog, which ->
                }
                builder.show()
                true
            }
        } else {
            // Without rows == 1, a Chinese-language device still opens AmendWB on tap, while other
            // languages only show a toast.
            if (Locale.getDefault().language == "zh") {
                holder.bg.setOnClickListener { view ->
                    val mactivity = view.context as Activity
                    val intent =
                        Intent(mactivity, AmendWB::class.java).apply {
                            putExtra("title", livedata.fleet + " (" + livedata.regno + ") @ " + livedata.route)
                            putExtra("no", livedata.no)
                        }
                    (view.context as Activity).startActivityForResult(intent, 10)

                }
            } else {
                holder.bg.setOnClickListener { view ->
                    Toast.makeText(
                        view.context,
                        "You have no rights to delete " + livedata.fleet + " (" + livedata.regno + ") @ " + livedata.route,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }




        // Long-pressing the advert badge opens AdUpdate only when the loginame stored in the datas
        // preferences equals maintainer; otherwise a toast refuses.
        holder.adv.setOnLongClickListener { view ->


            val sp: SharedPreferences = view.context.getSharedPreferences("datas", Context.MODE_PRIVATE)



            if (sp.getString("loginame", "") == "maintainer") {

                val mactivity = view.context as Activity
                val intent =
                    Intent(mactivity, AdUpdate::class.java).apply {

                        putExtra("title", livedata.fleet + " (" + livedata.regno + ")")
                        // id identifies the record and aid carries the current adv value, which
                        // may be empty.
                        putExtra("id", livedata.id)
                        putExtra("aid", livedata.adv)
                    }
                (view.context as Activity).startActivityForResult(intent, 10)
            } else {
                Toast.makeText(
                    view.context,
                    "You have no rights to update adv info",
                    Toast.LENGTH_LONG
                ).show()
            }
            true
        }


        // The search runs in Main, and the term is then stored in Main's searching field; outside
        // Main only the toast appears.
        holder.regno.setOnClickListener { view ->
            // Six-character registrations are searched without their prefix
            if (livedata.regno.length == 6) {
                // For example, "AB 123" drops three characters and searches "123", while "AB1234"
                // drops two and searches "1234".
                if (livedata.regno.contains(" ")) {
                    (view.context as? Main)?.search("", livedata.regno.substring(3))
                    (view.context as? Main)?.searching = livedata.regno.substring(3)
                    Toast.makeText(
                        view.context,
                        "You are searching " + livedata.regno.substring(3),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val mainactivity = view.context as? Main
                    mainactivity?.search("", livedata.regno.substring(2))
                    mainactivity?.searching = livedata.regno.substring(2)
                    Toast.makeText(
                        view.context,
                        "You are searching " + livedata.regno.substring(2),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                (view.context as? Main)?.search("", livedata.regno)
                (view.context as? Main)?.searching = livedata.regno
                // Registrations of any other length are searched whole.
                Toast.makeText(view.context, "You are searching " + livedata.regno, Toast.LENGTH_SHORT)
                    .show()
            }
        }

    }


    /**
     * Hands the removal to Main.updateur with the row position and the record's no value; nothing
     * happens when the view's context is not Main.
     */
    private fun confirmDelete(view: View, position: Int, livedata: Youra, dialog: DialogInterface, which: Int) {
        val mactivity = view.context as? Main
        mactivity?.updateur(position, livedata.no)
    }

    /**
     * Item ids are just positions, so an id follows the slot rather than the record when the list
     * changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position is its own view type, so RecyclerView only reuses a holder for the same
     * position and inflates a new one for every other row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


}
