/*
 * Builds suspend lambdas for screen side effects from seven untyped constructor values; each
 * method casts only the slots it needs, and nothing runs until the caller invokes the returned
 * lambda. One lambda creates a Reticulum destination from stored identity data, one pre-selects a
 * USB device in a wizard view model, one centers a MapLibre map on the current location once, and
 * one draws or moves a single focus marker. A slot holding the wrong type makes the lambda throw
 * ClassCastException.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Location
import android.util.Log
import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.identity.Identity
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.PropertyValue
import org.maplibre.android.style.layers.SymbolLayer
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.Point
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

@Suppress("BackgroundThreadWork")
class ScreenEffectRunner(
    private val kind: Int,
    private val value0: Any?,
    private val value1: Any?,
    private val value2: Any?,
    private val value3: Any?,
    private val value4: Any?,
    private val value5: Any?,
) {
    /**
     * The casts before runCatching throw directly when the lambda runs; only failures from
     * building the identity and destination end up in the returned Result.
     */
    fun runIdentity(): suspend () -> Result<Any?> = suspend {
        val identityData = value1 as IdentityData
        val directionOption = value2 as EndpointDirection
        val typeOption = value3 as EndpointType
        val appName = value4 as String
        @Suppress("UNCHECKED_CAST")
        val aspects = value5 as List<String>

        runCatching {
            val privateKey = identityData.privateKey
            // A stored private key takes precedence; the public key is used only when privateKey
            // is null.
            val identity = if (privateKey != null) {
                Identity.fromPrivateKey(privateKey)
            } else {
                Identity.fromPublicKey(identityData.publicKey)
            }

            // Any direction option other than IN and OUT falls back to OUT.
            val direction = when (directionOption) {
                EndpointDirection.IN -> DestinationDirection.IN
                EndpointDirection.OUT -> DestinationDirection.OUT
                else -> DestinationDirection.OUT
            }

            // Any type option other than SINGLE, GROUP and PLAIN falls back to SINGLE.
            val type = when (typeOption) {
                EndpointType.SINGLE -> DestinationType.SINGLE
                EndpointType.GROUP -> DestinationType.GROUP
                EndpointType.PLAIN -> DestinationType.PLAIN
                else -> DestinationType.SINGLE
            }

            DestinationFactory.wrap(
                DestinationFactory.create(identity, direction, type, appName, aspects),
                identityData,
            )
        }
    }

    fun runUsbPreselect(): suspend () -> Unit = suspend {
        val label = value4 as String?
        val thirdId = value3 as Int?
        val secondId = value2 as Int?
        if ((value0 as String?) == "usb") {
            val deviceId = value1 as Int?
            if (deviceId != null && secondId != null && thirdId != null && label != null) {
                val manager = value5 as RNodeWizardViewModel
                Log.d("RNodeWizardVM", "Pre-selecting USB device: $deviceId ($label)")
                manager.setConnectionKind(DeviceKind.USB_SERIAL)
                manager.onConnectionKindChanged()
                // Starts the selection task with default context and start mode
                manager.viewModelScope.launch {
                    UsbDeviceLookup(manager, deviceId, secondId, thirdId, label).invoke()
                }
            }
        }
    }

    fun runCenter(): suspend () -> Unit = suspend {
        val hasCentered = value3 as MutableState<Any?>
        val map = (value1 as MutableState<Any?>).value as MapLibreMap?
        if (map != null) {
            val location: Location? = ((value2 as MutableState<Any?>).value as LocationState).location
            // Centering needs a map, a known location, hasCentered still false, and both value0
            // and the value of the value5 state null.
            if (location != null && !(hasCentered.value as Boolean) && (value0 as Double?) == null &&
                ((value5 as State<*>).value as String?) == null
            ) {
                val target = LatLng(location.latitude, location.longitude)
                map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(target, 15.0, -1.0, -1.0, null)))
                // Setting hasCentered makes later runs of this lambda skip centering even if the
                // location changes.
                hasCentered.value = true
                BorderStroke2.setFlag(value4 as MutableState<Any?>, true)
            }
        }
    }

    /**
     * The marker is drawn only when the flag in value1 is true, both coordinates are non-null and
     * the map and its style exist; otherwise nothing changes.
     */
    fun runFocusMarker(): suspend () -> Unit = suspend {
        val name = value5 as String?
        val longitude = value3 as Double?
        val latitude = value0 as Double?

        if ((value1 as MutableState<Any?>).value as Boolean && latitude != null && longitude != null) {
            ((value2 as MutableState<Any?>).value as MapLibreMap?)?.let { map ->
                map.style?.let { style ->
                    val density = (value4 as Context).resources.displayMetrics.density
                    // The marker image is created only if the style lacks it, so later calls reuse
                    // the icon from the first call; a null name gives label "Location" with
                    // initial 'L', while an empty name gives 'L' with an empty label.
                    val bitmap: Bitmap? = style.getImage("focus-marker-image")
                    if (bitmap == null) {
                        val label = name ?: "Location"
                        val initial: Char? = label.firstOrNull()
                        val icon = MapIconFactory.createMarker(
                            initial ?: 'L',
                            label,
                            Color.parseColor("#E91E63"),
                            density,
                        )
                        style.addImage("focus-marker-image", icon)
                    }

                    val point = Point.fromLngLat(longitude, latitude)
                    val feature = Feature.fromGeometry(point)
                    feature.addStringProperty("name", name ?: "Location")
                    feature.addStringProperty("imageId", "focus-marker-image")

                    val featureCollection = FeatureCollection.fromFeatures(listOf(feature))
                    // The first call adds the source and its layer; later calls only replace the
                    // source's data, moving the one marker instead of stacking new ones.
                    val source = style.getSource("focus-marker-source") as GeoJsonSource?
                    if (source != null) {
                        source.setGeoJson(featureCollection)
                    } else {
                        style.addSource(GeoJsonSource("focus-marker-source", featureCollection))
                        val layer = SymbolLayer("focus-marker-layer", "focus-marker-source").apply {
                            // icon-image reads each feature's imageId property, which matches the
                            // image added above; overlap and ignore-placement keep the marker
                            // drawn where other symbols collide, and the bottom anchor puts the
                            // coordinate at the icon's lower edge.
                            setProperties(
                                PropertyValue("icon-image", Expression.get("imageId")),
                                PropertyValue("icon-allow-overlap", true),
                                PropertyValue("icon-ignore-placement", true),
                                PropertyValue("icon-anchor", "bottom"),
                            )
                        }
                        style.addLayer(layer)
                    }
                    Log.d("MapScreen", "Added focus marker at $latitude, $longitude for $name")
                }
            }
        }
    }

}
