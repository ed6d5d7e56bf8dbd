// Part of the JetpackMvvm replacement (not served): finds the view-model class a screen names as its type argument.
package me.hgj.jetpackmvvm.base

import java.lang.reflect.ParameterizedType
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * The BaseViewModel subclass given as a type argument to the nearest parameterized superclass of [screen]'s class
 * (e.g. `MainViewModel` for `MainActivity : BaseActivity<MainViewModel, ActivityMainBinding>`).
 */
@Suppress("UNCHECKED_CAST")
internal fun <VM : BaseViewModel> viewModelClassOf(screen: Any): Class<VM> {
    var type: Class<*>? = screen.javaClass
    // The library reads only the first type argument of the direct superclass; this searches
    // upward and falls back to BaseViewModel.
    while (type != null) {
        val superType = type.genericSuperclass
        if (superType is ParameterizedType) {
            superType.actualTypeArguments.forEach { argument ->
                if (argument is Class<*> && BaseViewModel::class.java.isAssignableFrom(argument)) return argument as Class<VM>
            }
        }
        type = type.superclass
    }
    return BaseViewModel::class.java as Class<VM>
}
