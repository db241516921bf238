package com.elterel.unitedrentals

import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.os.IInterface
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzah
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IMapFragmentDelegate
import com.google.android.gms.maps.internal.IMapViewDelegate
import com.google.android.gms.maps.internal.IProjectionDelegate
import com.google.android.gms.maps.internal.zzat
import com.google.android.gms.maps.internal.zzf
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.VisibleRegion
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.hypot
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter

/**
 * Stand-in for the Google map renderer, the maps module that Play services loads into the app (none on the JVM
 * host). It shadows the one place where play-services-maps 19.0.0 loads that module (its internal class zzcc, so it
 * is tied to that version) and hands the SDK a renderer of its own, so MapView, SupportMapFragment, GoogleMap,
 * Projection, Marker and CameraUpdateFactory run as they are. The renderer draws nothing. It keeps a camera: a move
 * sets it at once, an animation sets it on the next turn of the main looper, and each reports start, move, finish
 * and idle to the SDK's listeners. Its projection is Web Mercator over the view's size in pixels, so the visible
 * region follows the camera. It reports that the map has loaded once its view is laid out. Markers are kept
 * (position, visibility, tag) but not drawn; a tap on the view within 24 dp of a marker's point clicks that marker,
 * else the map.
 * Registered for every test in robolectric.properties.
 */
@Implements(className = "com.google.android.gms.maps.internal.zzcc", isInAndroidSdk = false)
class MapRendererShadow {
    companion object {
        /** The map view made last, as a test finds the map on screen. */
        @JvmStatic
        var shown: StandInMap? = null
            private set

        @JvmStatic
        @Resetter
        fun reset() {
            shown = null
        }

        /** Loads the maps module: the creator of the renderer's map views, camera updates and icons. */
        @JvmStatic
        @Implementation
        fun zza(context: Context, renderer: MapsInitializer.Renderer?): zzf = standIn { method, args ->
            when (method.name) {
                "zze" -> cameraUpdates
                "zzg" -> StandInMap(ObjectWrapper.unwrap(args[0] as IObjectWrapper) as Context, args[1] as GoogleMapOptions?)
                    .also { shown = it }.viewDelegate
                "zzf" -> mapFragment(ObjectWrapper.unwrap(args[0] as IObjectWrapper) as Context)
                else -> inert(method, args)
            }
        }

        /** A SupportMapFragment's renderer: its view and map are those of a stand-in map made when first asked for. */
        private fun mapFragment(context: Context): IMapFragmentDelegate {
            val map by lazy { StandInMap(context, null).also { shown = it } }
            return standIn { method, args ->
                when (method.name) {
                    "onCreateView" -> ObjectWrapper.wrap(map.view)
                    "getMapAsync" -> map.viewDelegate.getMapAsync(args[0] as zzat)
                    else -> inert(method, args)
                }
            }
        }

        /** Camera updates: a function from the camera to the next camera, wrapped as the SDK passes it on. */
        private val cameraUpdates: ICameraUpdateFactoryDelegate = standIn { method, args ->
            when (method.name) {
                "newCameraPosition" -> update { args[0] as CameraPosition }
                "newLatLngZoom" -> update { CameraPosition.fromLatLngZoom(args[0] as LatLng, args[1] as Float) }
                else -> inert(method, args)
            }
        }

        private fun update(next: (CameraPosition) -> CameraPosition): IObjectWrapper = ObjectWrapper.wrap(next)
    }

    /** One map view of the renderer, its map and the markers on it. */
    class StandInMap(context: Context, options: GoogleMapOptions?) {
        private val main = Handler(Looper.getMainLooper())
        private val density = context.resources.displayMetrics.density
        var camera: CameraPosition = options?.camera ?: CameraPosition.fromLatLngZoom(LatLng(0.0, 0.0), MIN_ZOOM)
            private set
        private val markers = mutableListOf<StandInMarker>()
        /** The SDK's listener of each setter (setOnCameraIdleListener, ...): its AIDL type and the listener. */
        private val listeners = mutableMapOf<String, Pair<Class<*>, Any>>()
        private var loaded: Pair<Class<*>, Any>? = null
        private var markersMade = 0

        val view: View = object : View(context) {
            override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) = reportLoaded()

            override fun onTouchEvent(event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) tap(event.x, event.y)
                return true
            }
        }

        private val map: IGoogleMapDelegate = standIn { method, args ->
            when (method.name) {
                "getCameraPosition" -> camera
                "getProjection" -> projection().delegate
                "getMinZoomLevel" -> MIN_ZOOM
                "getMaxZoomLevel" -> MAX_ZOOM
                "moveCamera" -> move(args[0] as IObjectWrapper, null, animated = false)
                "animateCamera", "animateCameraWithCallback", "animateCameraWithDurationAndCallback" ->
                    move(args[0] as IObjectWrapper, args.last()?.takeIf { args.size > 1 }?.let { method.parameterTypes.last() to it }, animated = true)
                "addMarker" -> StandInMarker(args[0] as MarkerOptions).also { markers += it }.delegate
                "clear" -> markers.clear()
                "setOnMapLoadedCallback" -> {
                    loaded = args[0]?.let { method.parameterTypes[0] to it }
                    reportLoaded()
                }
                else -> if (method.name.startsWith("setOn")) listen(method, args[0]) else inert(method, args)
            }
        }

        val viewDelegate: IMapViewDelegate = standIn { method, args ->
            when (method.name) {
                "getView" -> ObjectWrapper.wrap(view)
                "getMap" -> map
                "getMapAsync" -> main.post { call(method.parameterTypes[0], args[0]!!, "zzb", map) }
                else -> inert(method, args)
            }
        }

        /** The projection of the current camera on the view (a snapshot, as the SDK's is). */
        fun projection() = Mercator(camera, view.width, view.height, density)

        /** Whether a marker shows where [place] is on the map. */
        fun hasMarkerAt(place: LatLng) = projection().toScreen(place).let { markerAt(it.x.toFloat(), it.y.toFloat()) } != null

        /** The topmost marker within reach of a finger at [x], [y]. */
        private fun markerAt(x: Float, y: Float) = markers.lastOrNull { it.visible && projection().toScreen(it.position).let { p ->
            hypot(p.x - x.toDouble(), p.y - y.toDouble()) <= TOUCH_DP * density } }

        private fun listen(setter: Method, listener: Any?) {
            if (listener == null) listeners.remove(setter.name) else listeners[setter.name] = setter.parameterTypes[0] to listener
        }

        private fun reportLoaded() {
            val callback = loaded ?: return
            if (view.width == 0 || view.height == 0) return
            loaded = null
            main.post { call(callback.first, callback.second, "zzb") }
        }

        @Suppress("UNCHECKED_CAST")
        private fun move(update: IObjectWrapper, callback: Pair<Class<*>, Any>?, animated: Boolean) {
            val next = ObjectWrapper.unwrap(update) as? (CameraPosition) -> CameraPosition ?: return
            fire("setOnCameraMoveStartedListener", REASON_DEVELOPER_ANIMATION)
            if (!animated) camera = clamp(next(camera))
            main.post {
                camera = clamp(next(camera))
                fire("setOnCameraMoveListener")
                // The SDK's cancelable callback: zzb is onCancel, zzc onFinish.
                if (callback != null) call(callback.first, callback.second, "zzc")
                fire("setOnCameraIdleListener")
            }
        }

        private fun clamp(position: CameraPosition) =
            CameraPosition(position.target, position.zoom.coerceIn(MIN_ZOOM, MAX_ZOOM), position.tilt, position.bearing)

        private fun tap(x: Float, y: Float) {
            val marker = markerAt(x, y)
            if (marker != null) fire("setOnMarkerClickListener", marker.delegate)
            else fire("setOnMapClickListener", projection().fromScreen(x.toDouble(), y.toDouble()))
        }

        /** Calls the listener that the SDK set with [setter], if any (its AIDL interface has the one method zzb). */
        private fun fire(setter: String, vararg args: Any?) = listeners[setter]?.let { (type, listener) -> call(type, listener, "zzb", *args) }

        private fun call(type: Class<*>, target: Any, name: String, vararg args: Any?): Any? =
            type.methods.single { it.name == name }.invoke(target, *args)

        /** A marker: where it is, whether it shows and the tag the SDK keeps on it. */
        private inner class StandInMarker(options: MarkerOptions) {
            var position: LatLng = options.position
            var visible = options.isVisible
            private var tag: Any? = null
            private val id = "m${markersMade++}"

            // Marker's AIDL delegate in play-services-maps 19.0.0: zzj/zzw get/set the position, zzI/zzB the
            // visibility, zzi/zzz the tag, zzk the id, zzo removes, zzE and zzg are equals and hashCode.
            val delegate: zzah = standIn { method, args ->
                when (method.name) {
                    "zzj" -> position
                    "zzw" -> { position = args[0] as LatLng }
                    "zzI" -> visible
                    "zzB" -> { visible = args[0] as Boolean }
                    "zzi" -> tag
                    "zzz" -> { tag = args[0] }
                    "zzk" -> id
                    "zzo" -> markers.remove(this)
                    "zzE" -> args[0] === delegate
                    "zzg" -> System.identityHashCode(this)
                    else -> inert(method, args)
                }
            }
        }
    }

    /** Web Mercator: the world is 256 dp wide at zoom 0 and doubles with each zoom level; north is up. */
    class Mercator(private val camera: CameraPosition, private val width: Int, private val height: Int, density: Float) {
        private val world = 256.0 * density * 2.0.pow(camera.zoom.toDouble())

        private fun x(longitude: Double) = (longitude + 180) / 360
        private fun y(latitude: Double) = 0.5 - ln(tan(PI / 4 + latitude * PI / 360)) / (2 * PI)

        fun toScreen(latLng: LatLng) = Point(
            ((x(latLng.longitude) - x(camera.target.longitude)) * world + width / 2.0).toInt(),
            ((y(latLng.latitude) - y(camera.target.latitude)) * world + height / 2.0).toInt(),
        )

        fun fromScreen(sx: Double, sy: Double): LatLng {
            val worldY = (sy - height / 2.0) / world + y(camera.target.latitude)
            return LatLng((2 * atan(exp((0.5 - worldY) * 2 * PI)) - PI / 2) * 180 / PI,
                ((sx - width / 2.0) / world + x(camera.target.longitude)) * 360 - 180)
        }

        fun visibleRegion(): VisibleRegion {
            val nearLeft = fromScreen(0.0, height.toDouble())
            val farRight = fromScreen(width.toDouble(), 0.0)
            return VisibleRegion(nearLeft, fromScreen(width.toDouble(), height.toDouble()), fromScreen(0.0, 0.0), farRight,
                LatLngBounds(nearLeft, farRight))
        }

        val delegate: IProjectionDelegate = standIn { method, args ->
            when (method.name) {
                "toScreenLocation" -> ObjectWrapper.wrap(toScreen(args[0] as LatLng))
                "fromScreenLocation" -> (ObjectWrapper.unwrap(args[0] as IObjectWrapper) as Point).let { fromScreen(it.x.toDouble(), it.y.toDouble()) }
                "getVisibleRegion" -> visibleRegion()
                else -> inert(method, args)
            }
        }
    }
}

private const val MIN_ZOOM = 2f
private const val MAX_ZOOM = 21f
private const val TOUCH_DP = 24
private const val REASON_DEVELOPER_ANIMATION = 3

/** An object of the SDK's interface [T] whose methods [answer] (its own equals, hashCode and toString aside). */
internal inline fun <reified T> standIn(noinline answer: (Method, Array<out Any?>) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
        when (method.name) {
            "equals" -> proxy === args[0]
            "hashCode" -> System.identityHashCode(proxy)
            "toString" -> "stand-in ${T::class.java.simpleName}"
            else -> answer(method, args ?: emptyArray())
        }
    } as T

/** What a renderer call that the app does not rely on answers: nothing, zero, false, or another such object. */
internal fun inert(method: Method, args: Array<out Any?>): Any? = method.returnType.let { type ->
    when {
        type == Boolean::class.javaPrimitiveType -> false
        type == Int::class.javaPrimitiveType -> 0
        type == Float::class.javaPrimitiveType -> 0f
        type == IObjectWrapper::class.java -> ObjectWrapper.wrap(args.firstOrNull() ?: method.name)
        type.isInterface && IInterface::class.java.isAssignableFrom(type) ->
            Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, m, a ->
                when (m.name) {
                    "equals" -> proxy === a[0]
                    "hashCode" -> System.identityHashCode(proxy)
                    "toString" -> "stand-in ${type.simpleName}"
                    else -> inert(m, a ?: emptyArray())
                }
            }
        else -> null
    }
}
