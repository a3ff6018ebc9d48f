package ax.acrossapps.acrossbus

class jsonBusAdv {

    /**
     * Reading data before the parser assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var data: Array<Results>

    // Property names match the keys of the parsed JSON
    class Results {
        val aid: String = ""
        val adc: String = ""
        val ade: String = ""
        val stage: String = ""
        val gr: String = ""
    }
}
