/*
 * Binds a list of bus sighting records into rows and turns taps on them into submissions to the
 * hosting Main activity. Each row takes one of three layouts, chosen by its sure field, and its
 * pipe- and comma-separated string fields are split at bind time to fill labels, colors and
 * direction groups. Every submission goes through Main.updateaw with the row's position and an
 * @-joined string of ids, time, text, entry and a last field, while dismissals go through
 * Main.removeaw. Tapping the chooseither panel opens a dialog backed by a nested ChoiceAdapter,
 * whose items are built from the same record and whose clicks feed the same calls. Every click
 * handler casts its view's context to Main, so these rows must be shown inside that activity.
 */
package ax.acrossapps.acrossbus

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Holds the records by reference and never adds or removes any itself, so any change to the list
 * must be followed by a notify call for the rows to refresh.
 */
class ChooseAdapter(private val contacts: ArrayList<Choosea>) : RecyclerView.Adapter<ChooseAdapter.ViewHolder>() {
    /**
     * Backing list for the candidate dialog, shared by all rows; it is cleared and refilled each
     * time a chooseither panel is tapped, so it holds only the latest tapped row's candidates.
     */
    private var chcontacts = ArrayList<Choicea>()
    /**
     * Recreated around chcontacts on each dialog open; being lateinit, it is first set by a tap
     * and only read after that.
     */
    private lateinit var chadapter: ChoiceAdapter
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val contactView = LayoutInflater.from(parent.context).inflate(R.layout.choosebus, parent, false)
        return ViewHolder(contactView)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    /**
     * Fills the row in three steps: a mode block chosen by cp.sure, a description line shared by
     * every mode, then the chooseither handler that builds the candidate dialog. All handlers
     * capture position as it was at bind time.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cp=contacts[position]
        // cp.time must be a 14-digit yyyyMMddHHmmss stamp, or parse throws; sdf2 rewrites it with
        // dashes and colons for the description line, using the device's default locale.
        val sdf1: SimpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
        val sdf2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date1 = sdf1.parse(cp.time)
        val time2 = sdf2.format(date1)
        // Mode 0 shows a colored one-line panel with the ausure marker; the color is cp.color with
        // a # added, so it must be six or eight hex digits or parseColor throws.
        if(cp.sure=="0") {
            holder.chooseither.visibility=View.VISIBLE
            holder.chooseloc.visibility=View.GONE
            holder.bg.setBackgroundColor(Color.parseColor("#"+cp.color))
            holder.ausure.visibility = View.VISIBLE
            holder.bus.text=cp.fleet+" ("+cp.regno+") @ "+cp.route
        }
        else if(cp.sure=="3")
        {
            // Mode 3 reads frs as one pipe-separated record, which needs at least ten fields:
            // field 6 is the recent route, field 8 a number that picks the image, and field 9 a
            // confirmation flag.
            val s=cp.frs.split("|")
            holder.chooseither.visibility=View.GONE
            holder.chooseloc.visibility=View.VISIBLE
            // Same colored background as mode 0, but the chooseloc table replaces the chooseither
            // panel and ausure is hidden.
            holder.bg.setBackgroundColor(Color.parseColor("#"+cp.color))
            holder.ausure.visibility = View.GONE
            holder.bus.text=cp.fleet+" ("+cp.regno+") @ "+cp.route
            // Only the first @-separated token of words is used, as the text to highlight in fleet
            // or regno.
            val array=cp.words.split("@")
            val color = arrayOf("#FF0000","#038614")
            // Highlight color index: 1 picks green #038614 when the recent route equals cp.route,
            // otherwise 0 picks red.
            val num=if(cp.route==s[6]) 1 else 0
            // A whole-fleet match enlarges the fleet alone in cx1; cx3 is cleared because cx2
            // already carries regno and route.
            if(cp.fleet==array[0])
            {
                holder.cx1.text=cp.fleet
                holder.cx1.setTextColor(Color.parseColor(color[num]))
                holder.cx1.textSize=24f
                holder.cx2.text=" ("+cp.regno+") @ "+cp.route
                holder.cx2.setTextColor(Color.parseColor("#000000"))
                holder.cx3.text=""
            }
            else if(cp.fleet.contains(array[0])){
                holder.cx1.text=cp.fleet.replace(array[0],"")
                holder.cx1.setTextColor(Color.parseColor("#000000"))
                holder.cx2.text=array[0]
                holder.cx2.setTextColor(Color.parseColor(color[num]))
                holder.cx2.textSize=24f
                holder.cx3.text=" ("+cp.regno+") @ "+cp.route
                holder.cx3.setTextColor(Color.parseColor("#000000"))}
            else if(cp.regno.contains(array[0])){
                holder.cx1.text=cp.fleet+" ("+cp.regno.replace(array[0],"")
                holder.cx1.setTextColor(Color.parseColor("#000000"))
                holder.cx2.text=array[0]
                holder.cx2.setTextColor(Color.parseColor(color[num]))
                holder.cx2.textSize=24f
                holder.cx3.text=") @ "+cp.route
                holder.cx3.setTextColor(Color.parseColor("#000000"))}
            else
            {
                // No match anywhere: fleet and route are both enlarged in the highlight color,
                // with regno between them in black.
                holder.cx1.text=cp.fleet
                holder.cx1.setTextColor(Color.parseColor(color[num]))
                holder.cx1.textSize=24f
                holder.cx2.text=" ("+cp.regno+") @ "
                holder.cx2.setTextColor(Color.parseColor("#000000"))
                holder.cx3.text=cp.route
                holder.cx3.setTextColor(Color.parseColor(color[num]))
                holder.cx3.textSize=24f
            }

            // An empty field 8 shows b0, a value above 9 shows b10, and 0 to 9 index btnimg
            // directly; a non-numeric or negative value throws.
            if(s[8]=="") Picasso.get().load(R.drawable.b0).into(holder.adv)//無人上客
            else   if(s[8].toInt()>9) Picasso.get().load(R.drawable.b10).into(holder.adv)//10位以上
            else {
                val btnimg = arrayListOf(R.drawable.b0,R.drawable.b1,R.drawable.b2,R.drawable.b3,R.drawable.b4,R.drawable.b5,R.drawable.b6, R.drawable.b9, R.drawable.b8,R.drawable.b9)
                Picasso.get().load(btnimg[s[8].toInt()]).into(holder.adv)
            }
            // The label ends in "Recent: " and seen completes it with the recent route and stime,
            // or stays empty when field 6 is empty.
            holder.sch.text=cp.depot+"-"+cp.sch+"  Recent: "
            if(s[6]!="") holder.seen.text=s[6]+"("+cp.stime+")"
            else holder.seen.text=s[6]
            // Same match test as num: green when the recent route is this row's route, brown
            // otherwise.
            if(cp.route==s[6]) holder.seen.setTextColor(Color.parseColor("#038614"))
            else holder.seen.setTextColor(Color.parseColor("#5C2800"))
            // Slots 2 to 6 of the direction table, kept parallel so that index i addresses the
            // route label, destination and tappable group of one direction.
            val aetc = arrayOf(holder.route2, holder.route3,holder.route4,holder.route5,holder.route6)
            val aetc2 = arrayOf(holder.dest2,holder.dest3,holder.dest4,holder.dest5,holder.dest6)
            val aetc3 = arrayOf(holder.gp2,holder.gp3,holder.gp4,holder.gp5,holder.gp6)
            // dir, split again below as aetc4, and areas are parallel pipe lists; areas needs an
            // entry for each direction shown.
            val dir=cp.dir.split("|")
            val area=cp.areas.split("|")
            // Slot 1 always shows the route with an empty destination and is the tap target for
            // submitting without a direction.
            holder.route1.text=cp.route
            holder.dest1.text=""
            // Route color follows cp.display: W white, G and Y two lime shades, anything else
            // orange; the direction loop repeats this mapping.
            if(cp.display=="W") holder.route1.setTextColor(Color.parseColor("#FFFFFF"))
            else if(cp.display=="G") holder.route1.setTextColor(Color.parseColor("#C0FF00"))
            else if(cp.display=="Y") holder.route1.setTextColor(Color.parseColor("#D8FF00"))
            else holder.route1.setTextColor(Color.parseColor("#FF9800"))

            // Omit drops this row through Main.removeaw with the bind-time position.
            holder.omit.setOnClickListener {
                val activity = it.context as Main
                activity.removeaw(position)
            }
            // With terminus 1, slot 1 opens a four-choice outcome list instead of submitting
            // directly; the chosen index goes to updateOutcome and a toast follows.
            if(cp.terminus=="1") {
                holder.gp1.setBackgroundResource(R.drawable.routechoose)
                holder.gp1.setOnClickListener {
                    val alertDialog: AlertDialog.Builder = AlertDialog.Builder(holder.itemView.context)
                    val arrayOutcome = arrayOf("已抵達尾站 "+cp.outside, cp.outside+" 上客中", cp.outside+" 待命中", "已從 "+cp.outside+" 私走")
                    alertDialog.setItems(arrayOutcome) { dialog, which ->
                        updateOutcome(it.context,position,cp.ids,cp,which)
                        submitted(it.context,cp.fleet+" ("+cp.regno+") @ "+cp.route)
                    }
                    alertDialog.show()
                }
            }
            else {
                // Otherwise slot 1 submits ids with spaces stripped, time, add, entry and rtgp
                // straight away.
                holder.gp1.setOnClickListener {
                    val activity = it.context as Main
                    activity.updateaw(position, cp.ids.replace(" ","") + "@" + cp.time + "@"+cp.add+"@"+cp.entry+"@"+cp.rtgp,cp.lat,cp.lng)
                    submitted(it.context,cp.fleet+" ("+cp.regno+") @ "+cp.route)
                }
            }
            val aetc4 = cp.dir.split("|")
            for (i in aetc4.indices){
                // Five direction slots; directions past the fifth are not shown.
                if (i < aetc.size){
                    aetc[i].text = cp.route
                    // An opening parenthesis starts a new line, e.g. A(B) displays as A above (B).
                    aetc2[i].text=aetc4[i].replace("(","\n(")
                    if(cp.display=="W") {
                        aetc[i].setTextColor(Color.parseColor("#FFFFFF"))
                        aetc2[i].setTextColor(Color.parseColor("#FFFFFF"))
                    }
                    else if(cp.display=="G") {
                        aetc[i].setTextColor(Color.parseColor("#C0FF00"))
                        aetc2[i].setTextColor(Color.parseColor("#C0FF00"))
                    }
                    else if(cp.display=="Y"){
                        aetc[i].setTextColor(Color.parseColor("#D8FF00"))
                        aetc2[i].setTextColor(Color.parseColor("#D8FF00"))
                    }
                    else{
                        aetc[i].setTextColor(Color.parseColor("#FF9800"))
                        aetc2[i].setTextColor(Color.parseColor("#FF9800"))
                    }
                    // A group is shaded dark red when one side is area 1 and the other is area 2,
                    // 3 or 4, in either order; all other pairs, equal ones included, stay black.
                    if(cp.parea=="1" && ((area[i]=="2")||(area[i]=="3")||(area[i]=="4"))) aetc3[i].setBackgroundColor(Color.parseColor("#480303"))
                    else if(area[i]=="1" && ((cp.parea=="2")||(cp.parea=="3")||(cp.parea=="4"))) aetc3[i].setBackgroundColor(Color.parseColor("#480303"))
                    else aetc3[i].setBackgroundColor(Color.parseColor("#000000"))
                    aetc3[i].visibility=View.VISIBLE
                    // The second table row appears only with three or more directions.
                    if (dir.size > 2) holder.row2.visibility = View.VISIBLE
                    aetc3[i].minimumHeight=100
                    aetc3[i].setOnClickListener {
                        // Field 9 equal to 0 asks first: Yes submits with a pin, cp.outside and
                        // this direction placed before add, and No removes the row. Any other
                        // value submits the same text at once.
                        if(s[9]=="0"){
                            AlertDialog.Builder(it.context)
                                    .setMessage(holder.itemView.context.getString(R.string.ausure) +cp.fleet + " ("+cp.regno+ ") @ " + cp.route + "?"+"\n"+cp.outside+" 往 "+ dir[i])
                                    .setPositiveButton("Yes") { _, _ ->
                                        val activity = it.context as Main
                                        activity.updateaw(position, cp.ids.replace(" ","") + "@" + cp.time + "@📍 "+cp.outside+" 往 "+dir[i] + "  " + cp.add+"@"+cp.entry+"@"+cp.rtgp,cp.lat,cp.lng)
                                        submitted(it.context,cp.fleet+" ("+cp.regno+") @ "+cp.route)
                                    }
                                    .setNegativeButton("No") { _, _ ->
                                        val activity = it.context as Main
                                        activity.removeaw(position)
                                    }.show()}
                        else{
                            val activity = it.context as Main
                            activity.updateaw(position, cp.ids.replace(" ","") + "@" + cp.time + "@📍 "+cp.outside+" 往 "+dir[i]+"  " + cp.add+"@"+cp.entry+"@"+cp.rtgp,cp.lat,cp.lng)
                            submitted(it.context,cp.fleet+" ("+cp.regno+") @ "+cp.route)
                        }}}}
        }
        else {
            // Any other mode is a plain white panel titled with cp.bus, which can still open the
            // candidate dialog.
            holder.chooseither.visibility=View.VISIBLE
            holder.chooseloc.visibility=View.GONE
            holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
            holder.ausure.visibility = View.GONE
            holder.bus.text=cp.bus
        }
        // Shared by every mode: add, followed by the reformatted time in parentheses.
        holder.des.text=cp.add+"("+ time2 +")"
        // Comma lists for the candidate dialog: frs, ids, dps and dir must hold the same number of
        // entries, since index i is read from each. Mode 3 hides chooseither, so only the other
        // modes can open the dialog.
        val s1 = cp.frs.split(",").toTypedArray()

        val id1 = cp.ids.split(",").toTypedArray()
        val cg = cp.dps.split(",").toTypedArray()
        val cg1 = cp.dir.split(",").toTypedArray()
        // Builds and shows a fresh dialog on each tap; the list is filled before show, so it opens
        // populated.
        holder.chooseither.setOnClickListener {
            val dialog = LayoutInflater.from(it.context).inflate(R.layout.dialog, null)
            val select = dialog.findViewById(R.id.titles) as TextView
            val rv = dialog.findViewById(R.id.rv) as RecyclerView
            val cancel = dialog.findViewById(R.id.cancel) as TextView

            val layoutManager = LinearLayoutManager(it.context)
            layoutManager.orientation = RecyclerView.VERTICAL
            rv.layoutManager = layoutManager
            chcontacts.clear()
            chadapter = ChoiceAdapter(chcontacts)
            rv.adapter = chadapter
            rv.addItemDecoration(DividerItemDecoration(it.context, DividerItemDecoration.VERTICAL))
            // Each candidate carries its own frs, dir, ids and dps entry, plus the row's shared
            // fields and bind-time position.
            for (i in s1.indices) {
                    chcontacts.add(
                        Choicea(
                            cp.sure,
                            "",
                            s1[i],
                            cg1[i],
                            cp.bus,
                            id1[i],
                            cp.time,
                            cp.mlog,
                            cp.add,
                            cp.lat,
                            cp.lng,
                            position,
                            cp.outside,
                            cg[i],
                            cp.parea,cp.areas,cp.stime,cp.terminus
                        )
                    )
                }
            chadapter.notifyDataSetChanged()

            // show returns the dialog, so the handlers below can dismiss it.
            val mDialog= AlertDialog.Builder(it.context).setView(dialog).show()
            select.text = cp.bus
            // adapter position of this row; the listener's own position is the row in the dialog list
            val mp = position
            val listener: RecyclerItemClickListenr.OnItemClickListener = object : RecyclerItemClickListenr.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // The tapped candidate's frs entry; its first three pipe fields fill the toast
                    // as "a (b) @ c", so each entry needs at least three.
                    val spiltedd = s1[position].split("|")

                    val cpdir=cg1[position].split("|")
                    // Modes 0 and 1 submit the chosen candidate's id at once and close the dialog;
                    // both branches send the same string.
                    if(cp.sure=="0"){
                        val activity = it.context as Main
                        activity.updateaw(mp, id1[position].replace(" ","") + "@" + cp.time + "@" + cp.add + "@"+cp.entry+"@"+cp.rtgp,cp.lat,cp.lng)
                        if(Locale.getDefault().language=="zh")  Toast.makeText(it.context,"已提交到行蹤頁：" + spiltedd[0] + " ("+spiltedd[1]+") @ " + spiltedd[2], LENGTH_LONG).show()
                        else
                        Toast.makeText(it.context, spiltedd[0] + " ("+spiltedd[1]+") @ " + spiltedd[2]+" have been submitted", LENGTH_LONG).show()
                    mDialog.dismiss()
                    }
                    else if(cp.sure=="1") {
                        val activity = it.context as Main
                        activity.updateaw(mp, id1[position].replace(" ","") + "@" + cp.time + "@" + cp.add + "@"+cp.entry+"@"+cp.rtgp,cp.lat,cp.lng)
                        if(Locale.getDefault().language=="zh")  Toast.makeText(it.context,"已提交到行蹤頁：" + spiltedd[0] + " ("+spiltedd[1]+") @ " + spiltedd[2], LENGTH_LONG).show()
                        else
                        Toast.makeText(it.context, spiltedd[0] + " ("+spiltedd[1]+") @ " + spiltedd[2]+" have been submitted", LENGTH_LONG).show()
                            mDialog.dismiss()
                    }
                    else{
                    // Any other mode submits nothing on this tap. It wires the tapped dialog row's
                    // own groups, so a second tap on one of them submits, and the item layout must
                    // contain gp1 to gp6.
                    val gp1 = view.findViewById(R.id.gp1) as LinearLayout
                    val aetc= arrayOf<LinearLayout>(view.findViewById(R.id.gp2), view.findViewById(R.id.gp3), view.findViewById(R.id.gp4), view.findViewById(R.id.gp5), view.findViewById(R.id.gp6))
                            if(cp.terminus=="1") {
                                gp1.setBackgroundResource(R.drawable.routechoose)
                                gp1.setOnClickListener {
                                    val alertDialog: AlertDialog.Builder = AlertDialog.Builder(holder.itemView.context)
                                    val arrayOutcome = arrayOf("已抵達尾站 " + cp.outside, cp.outside + " 上客中", cp.outside + " 待命中", "已從 " + cp.outside + " 私走")
                                    alertDialog.setItems(arrayOutcome) { dialog, which ->
                                            updateOutcome(it.context, mp, id1[position], cp, which)
                                        }
                                        alertDialog.show()
                                        // The candidate dialog closes as soon as the outcome list
                                        // opens, before a choice is made; the choice still reaches
                                        // updateOutcome with mp, but no toast follows here.
                                        mDialog.dismiss()
                                    }
                            }
                            else {
                                gp1.setOnClickListener {
                                    val activity = it.context as Main
                                    activity.updateaw(mp, id1[position].replace(" ","") + "@" + cp.time + "@" + cp.add + "@"+cp.entry+"@"+cp.rtgp,cp.lat,cp.lng)
                                    if(Locale.getDefault().language=="zh")  Toast.makeText(it.context,"已提交到行蹤頁：" + spiltedd[0] + " ("+spiltedd[1]+") @ " + spiltedd[2], LENGTH_LONG).show()
                                    else
                                    Toast.makeText(it.context, spiltedd[0] + " ("+spiltedd[1]+") @ " + spiltedd[2]+" have been submitted", LENGTH_LONG).show()
                                    mDialog.dismiss()
                                }
                            }
                        // cpdir entry i is bound to group i+2 of the tapped row, for the five
                        // groups there are.
                        for (i in 0 until minOf(cpdir.size, aetc.size)) {
                            // Each direction tap puts a pin, cp.outside and direction i before
                            // add, then toasts and closes the candidate dialog.
                            aetc[i].setOnClickListener {
                                    val activity = it.context as Main
                                    activity.updateaw(mp, id1[position].replace(" ","") + "@" + cp.time + "@📍 "+cp.outside+" 往 "+cpdir[i]+" " + cp.add+"@"+cp.entry+"@"+cp.rtgp,cp.lat,cp.lng)
                                if(Locale.getDefault().language=="zh")  Toast.makeText(it.context,"已提交到行蹤頁：" + spiltedd[0] + " ("+spiltedd[1]+") @ " + spiltedd[2], LENGTH_LONG).show()
                                else
                                Toast.makeText(it.context, spiltedd[0] + " ("+spiltedd[1]+") @ " + spiltedd[2]+" have been submitted", LENGTH_LONG).show()
                                    mDialog.dismiss()
                                }}}}
                // Long presses on candidates are ignored.
                override fun onItemLongClick(view: View?, position: Int) {
                }
            }
            rv.addOnItemTouchListener(RecyclerItemClickListenr(it.context, rv, listener))
            // Cancel both closes the dialog and removes the row through Main.removeaw.
            cancel.setOnClickListener {
                mDialog.dismiss()
                val activity = it.context as Main
                activity.removeaw(position)
            }
        }
        // Returning true consumes the long press, so it never falls through to the click that
        // opens the dialog.
        holder.chooseither.setOnLongClickListener { true }
    }

    /**
     * Ids equal positions, so they change whenever rows shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every position is its own view type, so a holder is only reused for the same position, and
     * settings left by one row's mode never carry into another row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
    /**
     * Devices whose language is Chinese get the prefixed message; all others get an English
     * suffix.
     */
    private fun submitted(context:Context,txt:String){
        if(Locale.getDefault().language=="zh")  Toast.makeText(context,"已提交到行蹤頁：" + txt, LENGTH_LONG).show()
        else  Toast.makeText(context, txt+" have been submitted", LENGTH_LONG).show()
    }
    /**
     * Maps the outcome-list index to one submission. Choices 0 and 1 insert a flag or pin marker
     * with a status after cp.outside and keep rtgp. Choices 2 and 3 replace every occurrence of
     * the route in ids with DEAD or CED and send 0 as the last field, e.g. ids "x 5" with route 5
     * becomes xDEAD. Any other index sends nothing.
     */
    private fun updateOutcome(context:Context,position:Int,ids:String,cp:Choosea,which:Int){
        val activity=context as Main
        when(which){
            0 -> {
                activity.updateaw(position, ids.replace(" ","") + "@" + cp.time + "@🏁 已抵達尾站 " + cp.outside+"  " + cp.add+"@"+cp.entry+"@"+cp.rtgp,cp.lat,cp.lng)
            }
            1 -> {
                activity.updateaw(position, ids.replace(" ","") + "@" + cp.time + "@📍 " + cp.outside + " 上客中  " + cp.add+"@"+cp.entry+"@"+cp.rtgp,cp.lat,cp.lng)
            }
            2 -> {
                activity.updateaw(position, ids.replace(" ","").replace(cp.route,"DEAD") + "@" + cp.time + "@" + cp.outside + " 待命中 (" + cp.route+")" + cp.add+"@"+cp.entry+"@0",cp.lat,cp.lng)
            }
            3 -> {
                activity.updateaw(position, ids.replace(" ","").replace(cp.route,"CED") + "@" + cp.time + "@已從" + cp.outside + "私走 " + cp.add+"@"+cp.entry+"@0",cp.lat,cp.lng)
            }
        }
    }
    /**
     * Looks up every child view once per inflation; each cast throws if the choosebus layout lacks
     * the id or holds a view of another type.
     */
    class ViewHolder(contactView: View) : RecyclerView.ViewHolder(contactView) {
        val bg = contactView.findViewById(R.id.bg) as LinearLayout
        val chooseither = contactView.findViewById(R.id.chooseither) as LinearLayout
        val chooseloc = contactView.findViewById(R.id.chooseloc) as TableLayout
        val ausure = contactView.findViewById(R.id.ausure) as TextView
        val bus = contactView.findViewById(R.id.bus) as TextView
        val des = contactView.findViewById(R.id.des) as TextView
        val adv = contactView.findViewById(R.id.adv) as ImageView
        val cx1 = contactView.findViewById(R.id.cx1) as TextView
        val cx2 = contactView.findViewById(R.id.cx2) as TextView
        val cx3 = contactView.findViewById(R.id.cx3) as TextView
        val sch = contactView.findViewById(R.id.depotsch) as TextView
        val route1 = contactView.findViewById(R.id.route1) as TextView
        val route2 = contactView.findViewById(R.id.route2) as TextView
        val route3 = contactView.findViewById(R.id.route3) as TextView
        val dest1 = contactView.findViewById(R.id.dest1) as TextView
        val dest2 = contactView.findViewById(R.id.dest2) as TextView
        val dest3 = contactView.findViewById(R.id.dest3) as TextView
        val gp1 = contactView.findViewById(R.id.gp1) as LinearLayout
        val gp2 = contactView.findViewById(R.id.gp2) as LinearLayout
        val gp3 = contactView.findViewById(R.id.gp3) as LinearLayout
        val omit= contactView.findViewById(R.id.omit) as ImageView
        val seen= contactView.findViewById(R.id.seen) as TextView
        val row2=contactView.findViewById(R.id.row2) as TableRow
        val route4 = contactView.findViewById(R.id.route4) as TextView
        val route5 = contactView.findViewById(R.id.route5) as TextView
        val route6 = contactView.findViewById(R.id.route6) as TextView
        val dest4 = contactView.findViewById(R.id.dest4) as TextView
        val dest5 = contactView.findViewById(R.id.dest5) as TextView
        val dest6 = contactView.findViewById(R.id.dest6) as TextView
        val gp4 = contactView.findViewById(R.id.gp4) as LinearLayout
        val gp5 = contactView.findViewById(R.id.gp5) as LinearLayout
        val gp6 = contactView.findViewById(R.id.gp6) as LinearLayout
        val outside= contactView.findViewById(R.id.outside) as TextView
    }
}
