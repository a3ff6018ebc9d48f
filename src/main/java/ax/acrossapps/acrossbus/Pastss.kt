/*
 * Flat row keyed by posit and seq whose line, position, dest and three etas stay mutable after
 * construction.
 */
package ax.acrossapps.acrossbus

data class Pastss(val posit: Int, val mode: String, val bound: String, val seq: Int, val stop: String,
                  var line: String, var lat: String, var lng: String, var dest: String,
                  var eta1: String, var eta2: String, var eta3: String)
