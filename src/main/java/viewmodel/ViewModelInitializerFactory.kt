/*
 * Creates ViewModels by finding the initializer registered for the requested class and calling it
 * with the extras.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelInitializerFactory(
        vararg initializers: ViewModelInitializer
) : ViewModelProvider.Factory {

    val initializers: Array<out ViewModelInitializer> = initializers

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val kClass = modelClass.kotlin
        // Matching is by exact KClass: with duplicates the first registered wins, and a subclass
        // never matches its parent's initializer.
        val initializer = initializers.find { it.clazz == kClass }
        // A class with no initializer raises IllegalArgumentException naming that class.
        val viewModel = initializer?.initializer?.invoke(extras)
            ?: throw IllegalArgumentException("No initializer set for given class ${kClass.simpleName}")
        return viewModel as T
    }
}
