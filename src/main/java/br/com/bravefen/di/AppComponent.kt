/*
 * Declares the singleton Dagger component built from AppModule. Each inject method fills the
 * injected members of one view model, model, interceptor or activity, so those objects must call
 * it themselves before they use their dependencies.
 */
package br.com.bravefen.di

import br.com.bravefen.AppViewModel
import br.com.bravefen.model.ActivitiesModel
import br.com.bravefen.model.ExercisesModel
import br.com.bravefen.model.HeartModel
import br.com.bravefen.model.UserModel
import br.com.bravefen.model.WatchModel
import br.com.bravefen.model.WatchRemoteModel
import br.com.bravefen.model.remote.UserLoggedInterception
import br.com.bravefen.ui.MainActivity
import br.com.bravefen.ui.configurations.WatchUpdateActivity

import dagger.Component

import javax.inject.Singleton

/**
 * Application injection component
 *
 */
@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {
    /**
     * Each overload is chosen by the argument's static type, so a subclass instance passed here
     * only gets the members its listed type declares.
     */
    fun inject(appViewModel: AppViewModel)
    fun inject(userModel: UserModel)
    fun inject(watchRemoteModel: WatchRemoteModel)
    fun inject(userLoggedInterception: UserLoggedInterception)
    fun inject(watchModel: WatchModel)
    fun inject(exercisesModel: ExercisesModel)
    fun inject(heartModel: HeartModel)
    fun inject(activitiesModel: ActivitiesModel)
    fun inject(mainActivity: MainActivity)
    fun inject(watchUpdateActivity: WatchUpdateActivity)
}
