package ax.acrossapps.acrossbus

class jsonBusWithAdv {

    /**
     * Reading data before assignment throws UninitializedPropertyAccessException; aid and adc
     * share jsonBusAdv key names.
     */
    lateinit var data: Array<Results>

    // Property names match the keys of the parsed JSON
    class Results {
        val id: String = ""
        val fleet: String = ""
        val regno: String = ""
        val adc: String = ""
        val aid: String = ""
    }
}
