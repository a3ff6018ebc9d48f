/*
 * Value-compared data class holding an integer row number and seven strings.
 */
package ax.acrossapps.acrossbus

data class Amends(val rows : Int, val oid : String, val no : String, val name : String, val date : String, val startext : String, val desc : String, val gpc : String)
