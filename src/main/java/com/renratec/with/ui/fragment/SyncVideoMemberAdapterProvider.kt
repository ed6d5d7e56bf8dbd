/*
 * Creates a new member adapter backed by a fresh empty list on every call.
 */
package com.renratec.with.ui.fragment

import com.renratec.with.app.adapter.SyncVideoMemberAdapter

internal object SyncVideoMemberAdapterProvider : Function0<SyncVideoMemberAdapter> {
    override fun invoke(): SyncVideoMemberAdapter = SyncVideoMemberAdapter(arrayListOf())
}
