// Replacement for JetpackMvvm's UnPeekLiveData (not served): a LiveData for events. An observer receives only
// the values set after it started observing, never the last value from before ("no peeking"), so an event is
// not delivered again to a screen that is recreated or to an observer added later.
package me.hgj.jetpackmvvm.callback.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicInteger

open class UnPeekLiveData<T> : MutableLiveData<T>() {

    /** Counts the values set so far; an observer delivers only versions newer than the one it started at. */
    private val version = AtomicInteger(-1)

    /** The caller's observer mapped to the wrapper registered in its place. */
    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    override fun setValue(value: T?) {
        version.incrementAndGet()
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        // Called with the caller's observer, or (from LiveData itself, when a lifecycle ends) with the wrapper.
        val wrapper = wrappers.remove(observer)
        if (wrapper != null) {
            super.removeObserver(wrapper)
        } else {
            wrappers.entries.removeAll { it.value === observer }
            super.removeObserver(observer)
        }
    }

    private fun wrap(observer: Observer<in T>): Observer<T> = wrappers.getOrPut(observer) {
        val startVersion = version.get()
        Observer { value -> if (version.get() > startVersion) observer.onChanged(value) }
    }
}
