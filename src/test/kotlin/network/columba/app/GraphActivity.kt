package network.columba.app

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/** Gives the nav entries' screens the graph's view models, as the app's activity does (tests that host NavRoutes alone). */
class GraphActivity : ComponentActivity() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as ColumbaApplication).component.viewModelFactory(super.defaultViewModelProviderFactory)
}
