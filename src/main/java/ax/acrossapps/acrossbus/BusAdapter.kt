/*
 * Binds a list of Busa bus records to RecyclerView rows, and the list can be used from both the
 * Main and Table activities. onBindViewHolder fills each row, then attaches click and long-click
 * handlers that open other activities, run searches on Main, or show dialogs. busa.page decides
 * which host activity is cast and used: 20 means Table, anything else means Main. On each click
 * the handlers read the bookmark list, login name and push token from the "datas" shared
 * preferences, and bookmark changes are sent to the server through subscribe and unsubscribe.
 * getFilter narrows the shown rows by keyword by swapping the filters list that getItemCount and
 * binding read.
 */
package ax.acrossapps.acrossbus

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.squareup.picasso.Picasso

import java.io.IOException
import java.net.URLEncoder
import java.util.Calendar
import java.util.Date

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * contacts is the full, unfiltered list; every filter pass starts again from it, so rows removed
 * by one keyword come back with the next.
 */
class BusAdapter(val context: Context, private val contacts: ArrayList<Busa>) :
    RecyclerView.Adapter<BusAdapter.ViewHolder>(), Filterable {

    /**
     * Starts as the same list object as contacts, not a copy. publishResults later points it at a
     * new list, and getItemCount and onBindViewHolder always read from it.
     */
    var filters = contacts

    /**
     * Uses the position as the stable id, so an id names a slot rather than a particular bus once
     * the list is filtered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every position is its own view type, so RecyclerView never reuses a holder for a row at a
     * different position. Colours and visibility set during binding therefore cannot leak from one
     * row into another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * The second parameter receives the view type, which getItemViewType makes equal to the row
     * position. It is not used, and every row inflates the same bus layout.
     */
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        position: Int
    ): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.bus, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * Counts the currently filtered list, so the row count follows the last published filter
     * result.
     */
    override fun getItemCount(): Int {
        return filters.size
    }

    /**
     * Looks up all row views once when the holder is created, so binding does not search the view
     * tree again.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg: LinearLayout = v.findViewById(R.id.bg)
        val adv: ImageView = v.findViewById(R.id.adv)
        val fleet: TextView = v.findViewById(R.id.fleet)
        val regno: TextView = v.findViewById(R.id.regno)
        val cnreg: TextView = v.findViewById(R.id.cnreg)
        val moreg: TextView = v.findViewById(R.id.moreg)
        val depotsch: TextView = v.findViewById(R.id.depotsch)
        val route: TextView = v.findViewById(R.id.route)
        val whole: TextView = v.findViewById(R.id.whole)
        val wb: TextView = v.findViewById(R.id.wb)
        val first: TextView = v.findViewById(R.id.first)
        val retire: TextView = v.findViewById(R.id.retire)
    }

    /**
     * Fills one row from filters[position] and installs every handler for it. Each handler
     * captures this busa, so a later change to filters does not alter what an existing row acts on
     * until it is bound again.
     */
    override fun onBindViewHolder(holder: BusAdapter.ViewHolder, position: Int) {
        val busa: Busa = filters.get(position)
        // Any status other than "-", "C" or "N" gives the row grey backgrounds. The EXIST filter
        // keeps only those three statuses. busa.color must be a hex string without the leading #,
        // because parseColor throws on anything else.
        if (busa.status != "-" && busa.status != "C" && busa.status != "N") {
            holder.bg.setBackgroundColor(Color.parseColor("#CCCCCCCC"))
            holder.regno.setBackgroundColor(Color.parseColor("#CC999999"))
            holder.adv.setBackgroundColor(Color.parseColor("#" + busa.color))
        } else {
            holder.bg.setBackgroundColor(Color.parseColor("#" + busa.color))
            holder.regno.setBackgroundColor(Color.YELLOW)
            holder.adv.setBackgroundColor(Color.parseColor("#" + busa.color))
        }
        holder.fleet.text = busa.fleet
        holder.regno.text = busa.regno
        // An empty cnreg hides its view; otherwise the text is wrapped with a fixed prefix and
        // suffix.
        if (busa.cnreg != "") {
            holder.cnreg.text = "粵Z "+busa.cnreg+"港"
            holder.cnreg.visibility = View.VISIBLE
        } else {
            holder.cnreg.visibility = View.GONE
        }
        if (busa.moreg != "") {
            holder.moreg.text = busa.moreg
            holder.moreg.visibility = View.VISIBLE
            // When moreg is present, cnreg's text is rewritten with a different suffix. cnreg's
            // visibility is still decided only by the earlier check on whether cnreg is empty.
            holder.cnreg.text = "粵Z "+busa.cnreg+"澳"
        } else {
            holder.moreg.visibility = View.GONE
        }
        holder.depotsch.text = busa.depotsch
        // The colour is set only when route contains "day"; no other branch sets the route text
        // colour.
        if (busa.route.contains("day")) holder.route.setTextColor(Color.parseColor("#F701BD"))
        holder.route.text = busa.route
        holder.first.text = busa.first
        holder.retire.text = busa.retire
        holder.wb.text = busa.wb
        // adv must be empty or an integer string, because toInt throws on anything else. Empty
        // shows b0. A value above 9 shows b10 plus the ades text. A value from 0 to 9 picks from
        // the array below.
        if (busa.adv == "") {
            Picasso.get().load(R.drawable.b0).into(holder.adv)
        } else if (busa.adv.toInt() > 9) {
            Picasso.get().load(R.drawable.b10).into(holder.adv)
            holder.whole.text = busa.ades
            if (busa.ades != "") {
                holder.whole.visibility = View.VISIBLE
            } else {
                holder.whole.visibility = View.GONE
            }
        } else {
            // The image is picked by index, so adv "4" loads the fifth entry. A negative adv would
            // fall outside the array.
            val integers = arrayOf(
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
            // whole is hidden here because only the above-9 branch shows ades.
            Picasso.get().load(integers.get(busa.adv.toInt())).into(holder.adv)
            holder.whole.visibility = View.GONE
        }
        if ((busa.wb != "")) {
            holder.wb.visibility = View.VISIBLE
        } else {
            holder.wb.visibility = View.GONE
        }
        // Long-pressing the ad image branches on the stored login name. The admin login opens
        // AdUpdate with the bus id and current ad code. Any other non-empty login opens the
        // coverage dialog. An empty login only shows a toast.
        holder.adv.setOnLongClickListener {
            val sharedPref = it.context.getSharedPreferences("datas", Context.MODE_PRIVATE)
            val mlog = sharedPref.getString("loginame", "")
            val pwss = sharedPref.getString("loginpw", "")
            if (mlog == "admin") {
                val intent = Intent(it.context, AdUpdate::class.java)
                intent.putExtra("title", busa.fleet + " (" + busa.regno + ")")
                intent.putExtra("id", busa.id)
                intent.putExtra("aid", busa.adv)
                // page 20 marks a row hosted by Table, so the context is cast to Table; otherwise
                // it must be a Main, or the cast throws.
                if (busa.page == 20) {
                    (it.context as Table).startActivityForResult(intent, 10)
                } else {
                    (it.context as Main).startActivityForResult(intent, 10)
                }
            } else if (mlog != "") {
                // The coverage dialog is offered only when adv is set and below 10, which are the
                // codes showadv can turn into switch states.
                if (busa.adv != "" && busa.adv.toInt() < 10) {
                    showadv(
                        holder.itemView.context,
                        busa.adv.toInt(),
                        busa.fleet + " (" + busa.regno + ")",
                        busa.id,
                        mlog.toString()
                    )
                }
            } else {
                Toast.makeText(it.context, R.string.noadvrights, Toast.LENGTH_LONG).show()
            }
            true
        }
        // Tapping the registration searches Main for it; rows shown in Table ignore the tap. For
        // example, "AB 123" has length 6 and a space, so the search uses "123". "AB1234" has
        // length 6 and no space, so it uses "1234". Any other length searches the whole
        // registration.
        holder.regno.setOnClickListener {
            if (busa.page != 20) {
                if ((busa.regno.length == 6)) {
                    if (busa.regno.contains(" ")) {
                        (it.context as Main).search("", busa.regno.substring(3))
                        (it.context as Main).searching = busa.regno.substring(3)
                        Toast.makeText(it.context, "You are searching "+(busa.regno.substring(3)),Toast.LENGTH_SHORT).show()
                    } else {
                        (it.context as Main).search("", busa.regno.substring(2))
                        (it.context as Main).searching = busa.regno.substring(2)
                        Toast.makeText(it.context, "You are searching "+(busa.regno.substring(2)),Toast.LENGTH_SHORT).show()
                    }
                } else {
                    (it.context as Main).search("", busa.regno)
                    (it.context as Main).searching = busa.regno
                    Toast.makeText(it.context, "You are searching "+busa.regno,Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Tapping the fleet number opens the Table listing for this bus's p, des and count, the
        // same as menu item 0.
        holder.fleet.setOnClickListener {
            opentable(it.context, busa.p, busa.des, busa.count)
        }
        // Only the admin login reacts to a long press on the route, by opening Journey for that
        // route. On Main the launch goes through resultLauncher instead of startActivityForResult.
        holder.route.setOnLongClickListener {
            val sharedPref = it.context.getSharedPreferences("datas", Context.MODE_PRIVATE)
            val mlog = sharedPref.getString("loginame", "")
            if (mlog == "admin") {
                val intent = Intent(it.context, Journey::class.java)
                intent.putExtra("route", busa.route)
                if (busa.page == 20) (it.context as Table).startActivityForResult(intent, 10) else (it.context as Main).resultLauncher.launch(intent)
            }
            true
        }
        // Searches Main for the route and records it in searching, as the registration tap does.
        holder.route.setOnClickListener {
            if (busa.page != 20) {
                val context = it.context as Main
                context.search("", busa.route)
                context.searching = busa.route
                Toast.makeText(it.context, it.context.getString(R.string.uasearching)+busa.route,Toast.LENGTH_SHORT).show()
            }
        }
        // Tapping the row opens an action menu. Its items are read fresh from preferences on each
        // tap, and the admin login gets four extra items after the six common ones.
        holder.bg.setOnClickListener {
            val sharedPref = it.context.getSharedPreferences("datas", Context.MODE_PRIVATE)
            var mlog = sharedPref.getString("loginame", "")
            // xyy holds bookmarked bus ids, each followed by a comma, for example "12,34,". A bus
            // counts as saved when the list contains its id plus a comma.
            var xyy = sharedPref.getString("xyy", "")!!
            val mfcm = sharedPref.getString("fcm", "")
            // Because of the trailing comma, splitting gives one more element than there are ids:
            // "12,34," splits into three parts. That extra element is what the limit check below
            // counts.
            val xyyc: kotlin.collections.List<String> = xyy.split(",")
            val ss: Array<CharSequence>
            // The positions of these labels must match the branches of the when below: 0 fleet
            // list, 1 save or remove, 2 detail, 3 nearby, 4 past, 5 share, then admin-only items 6
            // to 9.
            if (mlog == "admin") {
                ss = arrayOf(it.context.getString(R.string.fleetlist),
                    if (xyy.contains(busa.id+",")) it.context.getString(R.string.removebus) else it.context.getString(R.string.savebus),
                    it.context.getString(R.string.detail), it.context.getString(R.string.nearby), it.context.getString(R.string.pasteta), it.context.getString(R.string.sharewb), "鎖","\u5277","二合一","\u4fee\u6539\u884c\u8e64\u65b9\u5411")
            } else {
                ss = arrayOf(it.context.getString(R.string.fleetlist),
                    if (xyy.contains(busa.id+",")) it.context.getString(R.string.removebus) else it.context.getString(R.string.savebus),
                    it.context.getString(R.string.detail), it.context.getString(R.string.nearby), it.context.getString(R.string.pasteta), it.context.getString(R.string.sharewb))
            }
            val builder = AlertDialog.Builder(it.context)
            // A leading asterisk in the title marks a bus that is already bookmarked.
            if (xyy.contains(busa.id+",")) builder.setTitle("*"+busa.fleet+ " (" + busa.regno + ")") else builder.setTitle(busa.fleet+ " (" + busa.regno + ")")
            builder.setItems(ss
            ) { _, which ->
                when (which) {
                    // Each branch runs inside the dialog callback but uses the row view's context,
                    // which is the host activity.
                    0 -> opentable(it.context, busa.p, busa.des, busa.count)
                    // Removing a bookmark deletes the id and its comma from xyy and commits at
                    // once. The server unsubscribe is then sent even when no login name is stored.
                    1 -> if (xyy.contains(busa.id+",") ) {
                        sharedPref.edit().putString("xyy", xyy.replace(busa.id+",","")).commit()
                        Toast.makeText(it.context, busa.fleet + " (" + busa.regno + ") "+it.context.getString(R.string.busremoved),
                            Toast.LENGTH_LONG).show()
                        unsubscribe(mlog.toString(), busa.id, mfcm.toString())
                    } else if ((xyyc.count() < 21)) {
                        sharedPref.edit().putString("xyy", xyy + "" + busa.id + ",").commit()
                        Toast.makeText(it.context, (busa.fleet + " (" + busa.regno + ") "+it.context.getString(R.string.busadded)),
                            Toast.LENGTH_LONG
                        ).show()
                        // The bookmark is always stored locally, but the server subscription is
                        // requested only for a logged-in user.
                        if (mlog != "") {
                            subscribe(mlog.toString(), busa.id, mfcm.toString())
                        }
                    } else {
                        Toast.makeText(it.context, it.context.getString(R.string.accept20), Toast.LENGTH_LONG).show()
                    }
                    // Opens Detail for this bus id. The request code 10 lets the host activity
                    // recognise the result.
                    2 -> {
                        var intent = Intent(it.context, Detail::class.java)
                        intent.putExtra("title", busa.fleet + " (" + busa.regno + ")")
                        intent.putExtra("id", busa.id)
                        if (busa.page == 20) {
                            (it.context as Table).startActivityForResult(intent, 10)
                        } else {
                            (it.context as Main).startActivityForResult(intent, 10)
                        }
                    }
                    // Items 3, 5, 6, 7, 8 and 9 need busa.no; an empty no means there is nothing
                    // to act on.
                    3 -> if (busa.no != "") {
                        var intent = Intent(it.context,Nearby::class.java)
                        intent.putExtra("title", busa.fleet+" (" + busa.regno + ") @ "+busa.route)
                        intent.putExtra("no",busa.no)
                        if (busa.page == 20) {
                            (it.context as Table).startActivityForResult(intent, 10)
                        } else {
                            (it.context as Main).startActivityForResult(intent, 10)
                        }
                    } else {
                        Toast.makeText(it.context, R.string.nowhereabouts, Toast.LENGTH_LONG).show()
                    }
                    4 -> {
                        // Past is opened only when the provloc preference is non-zero and busa.no
                        // is set; otherwise a toast explains why.
                        if (sharedPref.getInt("provloc",0)==0) {
                            Toast.makeText(it.context, "閣下未開啟位置及方向報告功能", Toast.LENGTH_LONG).show()
                        } else {
                            if (busa.no != "") {
                                var intent = Intent(it.context, Past::class.java)
                                intent.putExtra("no", busa.no)
                                if (busa.page == 20) {
                                    (it.context as Table).startActivityForResult(intent, 10)
                                } else {
                                    (it.context as Main).startActivityForResult(intent, 10)
                                }
                            } else {
                                Toast.makeText(it.context, R.string.nowhereabouts, Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                    // Sends plain text built from fleet, registration and route through the system
                    // share sheet. No result is expected, so startActivity is used.
                    5-> if (busa.no != "") {
                        val intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        intent.putExtra(Intent.EXTRA_TEXT, "[AX] " + busa.fleet + " (" + busa.regno + ") @ " + busa.route)
                        intent.type = "text/plain"
                        if (busa.page == 20) (it.context as Table).startActivity(intent) else (it.context as Main).startActivity(
                            intent
                        )
                    } else Toast.makeText(it.context, R.string.nowhereabouts, Toast.LENGTH_LONG).show()
                    6 -> {
                        if (busa.no != "") {
                            // The last line of the post list is not offered as a choice
                            val post: Array<String> = busa.post.split("\n").toTypedArray<String>()
                            // Keeps every line except the last. For example, "A\nB\n" splits into
                            // ["A","B",""], so the choices are A and B. A post with no newline
                            // yields an empty choice list.
                            val tran: Array<String> = Array(post.size - 1, { index: Int -> post[index] })
                            val builder = AlertDialog.Builder(it.context)
                            val lysome: View =
                                LayoutInflater.from(it.context).inflate(R.layout.locksomeone, null)
                            val ds = lysome.findViewById<TextView>(R.id.textView12)
                            val otherreason = lysome.findViewById<EditText>(R.id.othereason)
                            var ss = lysome.findViewById<Spinner>(R.id.spinner2)
                            val sr = lysome.findViewById<Spinner>(R.id.spinner3)
                            var sd = lysome.findViewById<Spinner>(R.id.spinner4)
                            val lsbutton = lysome.findViewById<Button>(R.id.button2)
                            var selectName = ""
                            var selectReason = ""
                            var selectDay = ""
                            // The three spinner listeners copy the current selection into local
                            // variables, which the button reads when pressed. onNothingSelected
                            // falls back to the first item.
                            ss.onItemSelectedListener = object :
                                AdapterView.OnItemSelectedListener {
                                override fun onItemSelected(
                                    parent: AdapterView<*>,
                                    view: View,
                                    position: Int,
                                    id: Long
                                ) {
                                    selectName = parent.getItemAtPosition(position).toString()
                                }

                                override fun onNothingSelected(parent: AdapterView<*>) {
                                    selectName = parent.getItemAtPosition(0).toString()
                                }
                            }
                            // Choosing a reason also copies it into the free-text field, and that
                            // field's text is what gets sent, so the user can edit the chosen
                            // reason.
                            sr.onItemSelectedListener = object :
                                AdapterView.OnItemSelectedListener {
                                override fun onItemSelected(
                                    parent: AdapterView<*>,
                                    view: View,
                                    position: Int,
                                    id: Long
                                ) {
                                    selectReason = parent.getItemAtPosition(position).toString()
                                    otherreason.setText(selectReason)
                                }

                                override fun onNothingSelected(parent: AdapterView<*>) {
                                    selectReason = parent.getItemAtPosition(0).toString()
                                    otherreason.setText(selectReason)
                                }
                            }
                            // sr and sd have no adapter set here, so their items come from the
                            // inflated layout, if it supplies any.
                            sd.onItemSelectedListener = object :
                                AdapterView.OnItemSelectedListener {
                                override fun onItemSelected(
                                    parent: AdapterView<*>,
                                    view: View,
                                    position: Int,
                                    id: Long
                                ) {
                                    selectDay = parent.getItemAtPosition(position).toString()
                                }

                                override fun onNothingSelected(parent: AdapterView<*>) {
                                    selectDay = parent.getItemAtPosition(0).toString()
                                }
                            }

                            // Only the name spinner is filled in code, from the post lines kept
                            // above.
                            val arrayAdapter = ArrayAdapter(it.context,android.R.layout.simple_spinner_item,
                                tran)
                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                            ss.adapter = arrayAdapter
                            // show() returns the dialog so the button handler can dismiss it after
                            // sending.
                            val dialog = builder.setView(lysome).show()
                            ds.setText(busa.fleet + " (" + busa.regno + ") @ " + busa.route)
                            // Sends the selections, the edited reason and the heading text through
                            // punish, then closes the dialog without waiting for the reply.
                            lsbutton.setOnClickListener {
                                punish(selectName, otherreason.text.toString(), selectDay, ds.text.toString(), busa.no)
                                dialog.dismiss()
                            }
                        } else {
                            Toast.makeText(it.context, "Nobody to block", Toast.LENGTH_LONG).show()
                        }
                    }
                    // Deletion is sent only after the Yes button is confirmed. No is a no-op that
                    // just closes the dialog.
                    7 -> if (busa.no != "") {
                        val builder = AlertDialog.Builder(it.context)
                        builder.setMessage("Confirm delete " + busa.fleet + " (" + busa.regno + ") @ " + busa.route + "?")
                            .setPositiveButton("Yes",
                                DialogInterface.OnClickListener { dialog, id ->
                                    deletewb(busa.no)
                                })
                            .setNegativeButton("No",
                                DialogInterface.OnClickListener { dialog, id ->
                                })
                        builder.show()
                    }
                    // Opens CombineWB for this bus id. Like Journey, it uses resultLauncher when
                    // hosted by Main.
                    8 -> if (busa.no != "") {
                        val intent = Intent(it.context, CombineWB::class.java)
                        intent.putExtra("title", busa.fleet + " (" + busa.regno + ")")
                        intent.putExtra("id", busa.id)
                        if (busa.page == 20) (it.context as Table).startActivityForResult(intent, 10) else (it.context as Main).resultLauncher.launch(intent)
                    }
                    // Opens AmendWB with busa.no and a title that includes the route.
                    9 -> if (busa.no != "") {
                        val intent = Intent(it.context, AmendWB::class.java)
                        intent.putExtra("title", busa.fleet + " (" + busa.regno + ") @ "+busa.route)
                        intent.putExtra("no",busa.no)
                        if (busa.page == 20) (it.context as Table).startActivityForResult(intent, 10) else (it.context as Main).resultLauncher.launch(intent)
                    }
                }
            }
            builder.show()
        }
    }

    /**
     * Builds the Intent from the passed context but starts it through the adapter's own context,
     * which must be an Activity or the cast throws.
     */
    fun opentable(contexts: Context, p: String, des: String, count: String) {
        val intent = Intent(contexts, Table::class.java)
        intent.putExtra("type", "T")
        intent.putExtra("search", p)
        intent.putExtra("title", des)
        intent.putExtra("count", count)
        (context as android.app.Activity).startActivityForResult(intent, 10)
    }

    /**
     * Shows three switches for right, left and rear coverage. aid is decoded as a sum of 1, 3 and
     * 5: 4 is right plus left, 6 is right plus rear, 8 is left plus rear, and 9 is all three.
     * totals starts at aid and changes by the same weights as the switches are toggled.
     */
    fun showadv(context: Context, aid: Int, text: String, id: String, mlog: String) {
        // Coverage code: right side adds 1, left side 3, rear 5
        var totals: Int = aid
        val lysome = LayoutInflater.from(context).inflate(R.layout.advlayout, null)
        val titles = lysome.findViewById<TextView>(R.id.titles)
        val leftswitch = lysome.findViewById<Switch>(R.id.leftswitch)
        val rightswitch = lysome.findViewById<Switch>(R.id.rightswitch)
        val rearswitch = lysome.findViewById<Switch>(R.id.rearswitch)
        val ssubmit = lysome.findViewById<Button>(R.id.button4)
        titles.text = text
        // Checked states are set before the listeners are attached below, so this initial setup
        // does not alter totals. aid 0 and codes without a case leave every switch off.
        when (aid) {
            1 -> {
                rightswitch.isChecked = true
                leftswitch.isChecked = false
                rearswitch.isChecked = false
            }
            3 -> {
                rightswitch.isChecked = false
                leftswitch.isChecked = true
                rearswitch.isChecked = false
            }
            4 -> {
                rightswitch.isChecked = true
                leftswitch.isChecked = true
                rearswitch.isChecked = false
            }
            5 -> {
                rightswitch.isChecked = false
                leftswitch.isChecked = false
                rearswitch.isChecked = true
            }
            6 -> {
                rightswitch.isChecked = true
                leftswitch.isChecked = false
                rearswitch.isChecked = true
            }
            8 -> {
                rightswitch.isChecked = false
                leftswitch.isChecked = true
                rearswitch.isChecked = true
            }
            9 -> {
                rightswitch.isChecked = true
                leftswitch.isChecked = true
                rearswitch.isChecked = true
            }
            else -> {
                rightswitch.isChecked = false
                leftswitch.isChecked = false
                rearswitch.isChecked = false
            }
        }


        // Each toggle adds or removes its weight. For example, starting at 4 and turning left off
        // gives 1, then turning rear on gives 6.
        leftswitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                totals += 3
            } else {
                totals-=3
            }
        }
        rightswitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                totals += 1
            } else {
                totals-=1
            }
        }
        rearswitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                totals += 5
            } else {
                totals-=5
            }
        }

        // The submit handler needs this dialog reference so it can close it.
        val dialog = AlertDialog.Builder(context).setView(lysome).show()
        ssubmit.setOnClickListener {
            // Sends the final totals together with the app version name to the server's ad-update
            // endpoint, appended to the base address in R.string.core.
            val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.toString()
            val request = Request.Builder()
                .url(context.getString(R.string.core)+"jsonMemberUpdateAdv.php?id="+id+"&aid="+totals+"&mlog="+mlog+"&version="+version)
                .build()
            val client = OkHttpClient()
            client.newCall(request).enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    // onResponse runs on OkHttp's background thread. Only status 200 reads and
                    // parses the body. Other non-2xx codes are logged as server errors. A 2xx
                    // other than 200, such as 204, reaches the last branch.
                    if (response.code == 200) {
                        val myResponse = response.body?.string() ?: return
                        val success = Gson().fromJson(myResponse, Success::class.java)
                    } else if (!response.isSuccessful) {
                        Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                    } else {
                        Log.e("其他錯誤", response.code.toString() + " " + response.message)
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    Log.e("查詢失敗", e.toString())
                }
            })
            // The toast appears as soon as the request is queued, before any reply arrives, and
            // the dialog closes straight away.
            Toast.makeText(context,"已更新車身廣告覆蓋狀況",Toast.LENGTH_LONG).show()
            dialog.dismiss()
        }
    }

    /**
     * Sends the block request asynchronously. name, reason, day and wb are URL-encoded as UTF-8,
     * and the reply is handled the same way as in showadv.
     */
    fun punish(name: String, reason: String, day: String,wb:String, no:String) {
        val request =
            Request.Builder().url("https://punish.example/ab6/jsonPunish.php?name="+URLEncoder.encode(name, "UTF-8")+"&reason="+URLEncoder.encode(reason, "UTF-8")+"&day="+URLEncoder.encode(day, "UTF-8")+"&wb="+URLEncoder.encode(wb, "UTF-8")+"&no="+no).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val myResponse = response.body?.string() ?: return
                    val success = Gson().fromJson(myResponse, Success::class.java)
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                } else {
                    Log.e("其他錯誤", response.code.toString() + " " + response.message)
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    /**
     * Asks the server to delete the entry identified by no, sending the app version as well. It is
     * called only from the confirmed delete item.
     */
    fun deletewb(no: String) {
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.toString()
        val request =
            Request.Builder().url(context.getString(R.string.core)+"jsonDelWB.php?no="+no+"&version="+version).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val myResponse = response.body?.string() ?: return
                    val success = Gson().fromJson(myResponse, Success::class.java)
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                } else {
                    Log.e("其他錯誤", response.code.toString() + " " + response.message)
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    /**
     * Registers this user and push token for updates about bus id, with action ADD. The token and
     * login name are appended without encoding.
     */
    fun subscribe(mlog: String, id: String, fcm: String) {
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.toString()
        val request = Request.Builder().url (context.getString(R.string.core)+"jsonsubscribe.php?id="+id+"&mlog="+mlog+"&action=ADD&msg="+fcm+"&version="+version).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val myResponse = response.body?.string() ?: return
                    val success = Gson().fromJson(myResponse, Success::class.java)
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                } else {
                    Log.e("其他錯誤", response.code.toString() + " " + response.message)
                }
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())

            }
        })
    }
    /**
     * Same endpoint and parameters as subscribe but with action DEL. It is called when a bookmark
     * is removed.
     */
    fun unsubscribe(mlog: String, id: String, fcm: String) {
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.toString()
        val request = Request.Builder().url (context.getString(R.string.core)+"jsonsubscribe.php?id="+id+"&mlog="+mlog+"&msg="+fcm+"&action=DEL&version="+version).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val myResponse = response.body?.string() ?: return
                    val success = Gson().fromJson(myResponse, Success::class.java)
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                } else {
                    Log.e("其他錯誤", response.code.toString() + " " + response.message)
                }
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())

            }
        })
    }

    /**
     * Computes the date seven days from now and logs it. It returns nothing and sends no request.
     */
    fun locksome(days: String, no: String, content: String) {
        val nowdate: Date
        val cal1: Calendar = Calendar.getInstance()
        nowdate = cal1.time
        cal1.add(Calendar.DATE, 7)
        Log.e("nowdat", cal1.time.toString())
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(s: CharSequence?): FilterResults {
                // Runs off the UI thread: the shown list is replaced in publishResults.
                val filters: ArrayList<Busa>
                // A null or empty keyword restores the full contacts list. Any other keyword is
                // matched against every bus in contacts, never against the previous result.
                if ((s?.toString() ?: "").length == 0) {
                    filters = contacts
                } else {
                    val resultList = ArrayList<Busa>()
                    for (busa in contacts) {
                        // Keywords are checked in this order, and the first match decides the
                        // rule. ZZZ keeps rows whose wb is not empty, and EXIST keeps the active
                        // statuses that binding does not grey out.
                        if (s!! == "ZZZ") {
                            if (busa.wb != "") resultList.add(busa)
                        } else if (s == "EXIST") {
                            if (busa.status == "-" || busa.status == "C" || busa.status == "N") resultList.add(busa)
                        } else if (s == "norun") {
                            if (busa.wb.contains("\u5187\u884c") || busa.wb.contains("\u7121\u884c") || busa.wb.contains("*")) resultList.add(busa)
                        } else if (s == "ADVK") {
                            if (busa.co == "K" || busa.co == "U" || busa.co == "J" || busa.co == "8" || busa.co == "9") resultList.add(
                                busa
                            )
                        } else if (s == "ADVX") {
                            if (busa.co == "G" || busa.co == "W" || busa.co == "D" || busa.co == "P") resultList.add(
                                busa
                            )
                        } else if (s.startsWith("ADV")) {
                            if (busa.co == s.toString().replace("ADV", "")) resultList.add(busa)
                        } else if (s.startsWith("DEPOT")) {
                            if (busa.depotsch.contains(s.toString().replace("DEPOT", "")+"-")) resultList.add(
                                        busa
                                    )
                        } else if (s.length == 2) {
                            if (busa.config.contains(s)) resultList.add(busa)
                        } else {
                            if (busa.depotsch.contains("S-88X")) resultList.add(
                                busa
                            )
                        }
                    }
                    filters = resultList
                }
                val filterResults = FilterResults()
                filterResults.values = filters
                return filterResults
            }

            override fun publishResults(s: CharSequence?, filterResults: FilterResults?) {
                // Runs on the UI thread and replaces the adapter's filters with the new list,
                // falling back to an empty list when there are no values. It then redraws every
                // row.
                filters = if (filterResults?.values == null) arrayListOf() else filterResults.values as ArrayList<Busa>
                notifyDataSetChanged()
            }
        }
    }
}
