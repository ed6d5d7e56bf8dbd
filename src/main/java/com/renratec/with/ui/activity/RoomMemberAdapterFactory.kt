/*
 * Supplies a new RoomMemberAdapter, backed by its own empty list, on each call.
 */
package com.renratec.with.ui.activity

import com.renratec.with.app.adapter.RoomMemberAdapter

object RoomMemberAdapterFactory: () -> RoomMemberAdapter {
    override fun invoke(): RoomMemberAdapter {
        return RoomMemberAdapter(ArrayList())
    }
}
