/*
 * Holds one list row, with every field kept as a string, including count and exist.
 */
package ax.acrossapps.acrossbus

data class Lista(val p: String, val co: String, val color: String, val prefix: String, val des: String, val count: String, val exist: String)
