package unnamed

/** An activity whose screens get their view models from the app's graph, as MainActivity's do, without MainActivity's own content. */
class GraphActivity : BaseActivity() {
    override fun inject() {}
}
