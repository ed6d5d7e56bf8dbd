/*
 * Reads resultStatus and result from the wrapped map; each getter throws if the map is null or
 * lacks that key.
 */
package com.renratec.with.data.model

import java.util.HashMap

class ALiPayResult(var map: HashMap<String, String>? = null) {
    val resultStatus: String
        get() {
            return map?.get("resultStatus")!!;
        }
    val result: String
        get() {
            return map?.get("result")!!;
        }
}
