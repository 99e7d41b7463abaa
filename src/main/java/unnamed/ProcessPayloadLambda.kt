package unnamed

class ProcessPayloadLambda(val protocol: NativeReticulumProtocol) :
	suspend (ByteArray, String, SendTarget, Map<*, *>) -> Unit {

	override suspend fun invoke(bytes: ByteArray, name: String, target: SendTarget, fields: Map<*, *>) {
		val value = protocol.payloadSender.value
		// Only the fields map is set; the other option slots are passed as null.
		val options = SendOptions(null, null, null, fields, 127)
		value.send(bytes, name, target, options)
	}
}
