package com.renratec.with.viewmodel

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/** The purchase-history screen's view model; its pages come through AppViewModel.loadHistory. */
class VipChargeHistoryViewModel : BaseViewModel()
