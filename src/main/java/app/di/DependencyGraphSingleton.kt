package app.di

import android.app.Application

/**
 * Singleton holder for the application's dependency graph.
 * Provides a centralized access point to all application dependencies.
 * 
 * Usage in Activities/Fragments: val graph = DependencyGraphSingleton.getInstance(application)
 */
object DependencyGraphSingleton {
    /**
     * Stays null until the first getInstance call, then lasts for the process.
     */
    private var instance: DependencyGraph? = null
    
    /**
     * Gets or creates the DependencyGraph instance for the application.
     * 
     * @param application The Android Application instance
     * @return DependencyGraph instance with all registered dependencies
     */
    fun getInstance(application: Application): DependencyGraph {
        // The first caller's application is kept, and later calls get that same graph whatever
        // they pass.
        return instance ?: AppDependencyGraph(application).also { instance = it }
    }
}
