/*
 * Holds a single mutable country_code2 string that starts empty until assigned.
 */
package ax.acrossapps.acrossbus

class GIP {
    var country_code2: String = ""
}
