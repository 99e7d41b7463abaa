package unnamed

import kotlinx.serialization.json.JsonElement

/**
 * Any token other than 0, 1, 6 or 8 fails through the lexer.
 */
internal suspend fun JsonElementReader.readElementCoroutine(scope: DeepRecursiveScope<Unit, JsonElement>): JsonElement = when (lexer.peekToken()) {
  1 -> readValue(true)
  0 -> readValue(false)
  // Nested objects are read through the recursive scope
  6 -> scope.readObject()
  8 -> readArray()
  else -> lexer.fail("Can't begin reading element, unexpected token")
}
