package com.renratec.with.app.event

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/** App-scoped view model for events shared between screens (none are sent yet). */
class EventViewModel : BaseViewModel()
