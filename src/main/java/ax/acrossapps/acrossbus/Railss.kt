/*
 * Row shown by RailAdapter; lat and lng stay strings and are parsed when bound.
 */
package ax.acrossapps.acrossbus

data class Railss(val carid:String, val route:String, val des:String, val runo:String, val names: String, val lat:String, val lng:String, val vsid: String)
