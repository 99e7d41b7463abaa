/*
 * Checks how each checkbox option rewrites its field's comma-separated value, recording every name
 * and value handed to the change callback.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PageCheckboxTest {
    @Test
    fun aCheckboxAddsOrRemovesItsOptionInTheFieldsCommaList() {
        val values = mapOf("langs" to "a,,b")
        val sent = ArrayList<Pair<Any?, Any?>>()
        val onChange = object : SuspendFunction2 {
            override fun invoke(name: Any?, value: Any?): Any? = Unit.also { sent.add(name to value) }
        }
        fun option(o: String) = LambdaDispatcher(values, FieldElement("langs", "", FieldKind.CHECKBOX, o, o), onChange, 24)

        // Every option reads the same unchanged "a,,b". Checking c gives "a,b,c" with the empty
        // entry dropped, checking b keeps a single b, and unchecking a leaves "b".
        option("c").invoke(true)
        option("b").invoke(true)
        option("a").invoke(false)
        assertEquals(listOf("langs" to "a,b,c", "langs" to "a,b", "langs" to "b"), sent)
    }
}
