/*
 * Supplies a new, empty map from member uid to play detail on every call.
 */
package com.renratec.with.ui.fragment

import com.renratec.with.data.model.SyncVideoPlayDetail

import java.util.HashMap

internal object VideoPosMapProvider : Function0<HashMap<String, SyncVideoPlayDetail>> {
    override fun invoke(): HashMap<String, SyncVideoPlayDetail> = hashMapOf()
}
