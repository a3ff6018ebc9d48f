/*
 * Holds a decoded list of records whose fields are all strings, each defaulting to an empty
 * string.
 */
package ax.acrossapps.acrossbus

class Bus {
    /**
     * Must be assigned before it is read, since reading an unassigned lateinit property throws.
     */
    lateinit var  data: Array<Results>

    /**
     * Takes no arguments, so a record with every field empty can be built without input.
     */
    class Results() {
        val p :String =""
        val co:String =""
        val color:String =""
        val id:String =""
        val fleet:String =""
        val regno:String =""
        val cnreg:String =""
        val moreg:String =""
        val depotsch:String =""
        val config:String =""
        val route:String =""
        val rtgp:String =""
        val no:String =""
        val oid:String =""
        val wb:String =""
        val post:String =""
        val adv:String =""
        val ades:String =""
        val des:String =""
        val count:String =""
        val status:String =""
        val first:String =""
        val start:String =""
        val retire:String =""
        val entry:String =""
        val age:String =""
    }
}
