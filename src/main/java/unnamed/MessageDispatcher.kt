package unnamed

class MessageDispatcher(
    val scope: AppDatabase,
) {
    val buffer: EntityAdapter

    init {
        val cap = 11
        buffer = EntityAdapter(cap)
    }

    companion object {

        suspend fun dispatch(
            dispatcher: MessageDispatcher,
            id: Long,
        ) {
            val xschedulerFor = dispatcher.scope
            // Both queries run one after the other on the same database, and the id goes only to
            // the second.
            QueryHelper.execute(RegionQueryLambda(3), xschedulerFor, false, true)
            QueryHelper.execute(DbActionWrapper(id, 21), xschedulerFor, false, true)
        }
    }
}
