/*
 * Holds one immutable record of seventeen string values and an integer row number; being a data
 * class, its equality, hashing and copy cover all eighteen properties.
 */
package ax.acrossapps.acrossbus

data class Choicea (val sure: String, val color: String, val fleetreg: String, val dir: String, val key: String, val ids: String,val time: String,val mlog: String,val add: String,val lat: String,val lng: String,val rowno: Int,val outside:String,val display: String,val parea: String,val areas: String,val stime: String,val terminus:String
          ) {

}
