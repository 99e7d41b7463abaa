/*
 * A suspend function object that sends bytes, a name and a target through the protocol's current
 * payload sender, passing fields as the message's extra fields.
 */
package unnamed

import network.reticulum.lxmf.DeliveryMethod as SendTarget

class ProcessPayloadLambda(val protocol: NativeReticulumProtocol) :
	suspend (ByteArray, String, SendTarget, Map<*, *>) -> Unit {

	override suspend fun invoke(bytes: ByteArray, name: String, target: SendTarget, fields: Map<*, *>) {
		val value = protocol.payloadSender.value
		val options = OutgoingMessage(extraFields = fields as Map<Int, Any>)
		value.sendMessage(bytes, name, target, options)
	}
}
