/*
 * Stand-in for the Android MQTT service client (not served here): the same calls, made directly
 * on the served MQTT client in this process instead of through a bound service.
 */
package info.mqtt.android.service;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttAndroidClient extends MqttAsyncClient {
    /**
     * The context is ignored here, unlike the library's client, which uses it to bind its Android
     * service.
     */
    public MqttAndroidClient(Context context, String serverURI, String clientId) throws MqttException {
        super(serverURI, clientId, new MemoryPersistence());
    }
}
