package com.renratec.with.viewmodel

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * The album preview keeps its state in the fragment and the room's SyncWebViewModel.
 */
class AlbumPreviewViewModel : BaseViewModel()
