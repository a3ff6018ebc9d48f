/*
 * Holds one record of three strings: posi, code and des.
 */
package ax.acrossapps.acrossbus

data class Desi(val posi: String, val code: String, val des: String)
