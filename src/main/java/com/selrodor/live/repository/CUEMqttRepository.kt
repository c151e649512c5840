/*
 * Keeps one MQTT client connection and hands incoming messages to listeners registered per topic.
 * The constructor starts an asynchronous connect. Until that connect succeeds, subscribe only
 * records listeners in the shared map, and initSubscriptions sends them after the first successful
 * connect and again after each automatic reconnect. messageArrived decodes the payload as UTF-8
 * and passes it to every listener of that topic string, and publish encodes with UTF-8 as well.
 */
package com.selrodor.live.repository

import android.content.Context
import com.selrodor.live.R
import com.selrodor.live.utils.cue.CUELogger
import info.mqtt.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage

class CUEMqttRepository(context: Context) {

    companion object {
        private const val TAG = "CUEMqttRepository"
        private const val QOS = 2
    }

    /**
     * Maps each topic to its listeners; a topic keeps its entry after its last listener leaves,
     * with an empty set that initSubscriptions passes over.
     */
    private val listeners = mutableMapOf<String, MutableSet<OnMessageListener>>()
    private val client: MqttAndroidClient
    /**
     * Token of the first connect while it is pending; cleared when it succeeds, and left set,
     * though complete, if it fails.
     */
    private var mqttToken: IMqttToken? = null

    private val mqttCallback = object : MqttCallbackExtended {
        override fun connectComplete(reconnect: Boolean, serverURI: String?) {
            CUELogger.i(TAG, "Connection to MQTT established. reconnect=$reconnect")
            // Topics subscribed while the connection was down are subscribed now.
            if (reconnect) initSubscriptions()
        }

        override fun messageArrived(topic: String, message: MqttMessage) {
            val payload = message.payload.toString(Charsets.UTF_8)
            // The lookup is by exact string, so a message reaches only the listeners registered
            // under the topic name it arrived on.
            listeners[topic]?.forEach { listener -> listener.onMessageArrived(topic, payload) }
        }

        override fun connectionLost(cause: Throwable?) {
            CUELogger.w(TAG, "Connection to MQTT server is lost", cause)
        }

        override fun deliveryComplete(token: IMqttDeliveryToken?) {}
    }

    private open class MqttActionListener(val name: String) : IMqttActionListener {
        override fun onSuccess(token: IMqttToken?) {
            CUELogger.d(TAG, "$name success")
        }

        override fun onFailure(token: IMqttToken?, exception: Throwable?) {
            CUELogger.e(TAG, "$name failed", exception)
        }
    }

    init {
        client = MqttAndroidClient(
            context.applicationContext,
            context.getString(R.string.cue_mqtt_connection_url),
            MqttAsyncClient.generateClientId()
        )
        client.setCallback(mqttCallback)

        val connectOptions = MqttConnectOptions()
        connectOptions.isAutomaticReconnect = true
        // Automatic reconnect handles reconnecting, and a non-clean session keeps broker-side
        // subscriptions across it. initSubscriptions runs after the first successful connect and
        // again on each reconnect.
        connectOptions.isCleanSession = false
        try {
            mqttToken = client.connect(
                connectOptions,
                null,
                object : MqttActionListener("mqtt connection") {
                    override fun onSuccess(token: IMqttToken?) {
                        super.onSuccess(token)
                        val disconnectedBufferOptions = DisconnectedBufferOptions()
                        disconnectedBufferOptions.isBufferEnabled = true
                        // While disconnected, at most one published message is held for sending
                        // after the reconnect.
                        disconnectedBufferOptions.bufferSize = 1
                        client.setBufferOpts(disconnectedBufferOptions)
                        // Clearing the token lets later subscribe calls go straight to the broker
                        // while the client is connected.
                        mqttToken = null
                        initSubscriptions()
                    }
                }
            )
        } catch (e: MqttException) {
            CUELogger.e(TAG, "Failed to connect to server", e)
        }
    }

    fun publish(topic: String, payload: String) {
        // QoS 2 asks for exactly-once delivery; retained is false, so the broker keeps no copy for
        // later subscribers.
        client.publish(topic, payload.toByteArray(), QOS, false, null, MqttActionListener("publish-$topic"))
    }

    private fun initSubscriptions() {
        // Calls subscribe once per listener, so a topic with three listeners gets three subscribe
        // requests; adding an existing listener to its set again adds no duplicate.
        listeners.keys.forEach { topic ->
            listeners[topic]?.forEach { listener ->
                subscribe(topic, listener)
            }
        }
    }

    fun subscribe(topic: String, listener: OnMessageListener) {
        try {
            // getOrPut creates the set on first use, and adding the same listener twice leaves one
            // entry.
            listeners.getOrPut(topic) { mutableSetOf() }.add(listener)
            // mqttToken is non-null only while the first connect is pending. This sends the
            // subscribe only when that connect has finished and the client is connected. Otherwise
            // the listener is only recorded, and initSubscriptions replays it after the connect or
            // reconnect succeeds.
            if (mqttToken?.isComplete != false && client.isConnected) {
                // If the first connect threw, mqttToken is null, the check on it passes, and
                // isConnected alone decides.
                client.subscribe(topic, QOS, null, MqttActionListener("subscription"))
            }
        } catch (e: MqttException) {
            CUELogger.e(TAG, "Failed to subscribe to topic", e)
        }
    }

    fun unsubscribe(topic: String, listener: OnMessageListener) {
        listeners[topic]?.apply {
            remove(listener)
            // The broker unsubscribe goes out only when the last listener leaves; other listeners
            // on the topic keep receiving.
            if (isEmpty()) {
                client.unsubscribe(topic)
            }
        }
    }

    interface OnMessageListener {
        fun onMessageArrived(topic: String, payload: String)
    }
}
