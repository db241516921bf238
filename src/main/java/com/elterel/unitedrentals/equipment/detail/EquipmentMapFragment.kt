/*
 * Shows one piece of equipment's location on a full-screen hybrid Google map inside a dialog,
 * driven by a presenter. On creation the view attaches to the presenter and asks it to check Play
 * services. The view's own check runs the Google API checker, whose success path asks the
 * presenter to set up the map fragment. Once the map is ready, the coordinates and title from the
 * arguments go back to the presenter, which can then call setEquipmentMarker. Closing goes through
 * the presenter, and dismiss reports a result to the target fragment.
 */
package com.elterel.unitedrentals.equipment.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.BaseDialogFragment
import com.elterel.unitedrentals.core.base.BaseView
import com.elterel.unitedrentals.core.presenters.orders.EquipmentMapContract
import com.elterel.unitedrentals.databinding.FragmentEquipmentMapBinding
import com.elterel.unitedrentals.util.extensions.hide
import com.elterel.unitedrentals.util.extensions.show
import org.koin.android.ext.android.inject

@Suppress("SpellCheckingInspection")
class EquipmentMapFragment : BaseDialogFragment(), EquipmentMapContract.View, OnMapReadyCallback {

    private var _binding: FragmentEquipmentMapBinding? = null
    /**
     * Throws if read before onCreateView has set the backing field.
     */
    private val binding get() = _binding!!
    private val presenter: EquipmentMapContract.Presenter by inject()
    private val googleApiChecker: UrGoogleApiChecker by inject()

    private var mapFragment: SupportMapFragment? = null
    /**
     * Stays null until onMapReady runs, so map calls made earlier do nothing.
     */
    private var mGoogleMap: GoogleMap? = null

    companion object {

        internal const val LAT = "Lat"
        internal const val LONG = "Long"
        /**
         * Request code that dismiss passes to the target fragment's onActivityResult.
         */
        internal const val REQ_CODE = 12345
        val TAG: String = EquipmentMapFragment::class.java.simpleName
        const val REPORTED_DATE = "reported_date"

        const val CAMERA_ZOOM = 18f

        /**
         * The title is stored under REPORTED_DATE and read back in onMapReady, so these keys must
         * stay in step with that method.
         */
        fun newInstance(lat: Double, lng: Double, title: String) =
            EquipmentMapFragment().apply {
                arguments = Bundle().apply {
                    putDouble(LAT, lat)
                    putDouble(LONG, lng)
                    putString(REPORTED_DATE, title)
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentEquipmentMapBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.dialogHeader.dialogTitle.text = ""
        presenter.attachView(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
        // Runs after the presenter was attached in onViewCreated, so the presenter already has
        // this view when it reacts.
        presenter.checkPlayServicesAvailable()
        binding.dialogHeader.closeDialogBtn.setOnClickListener {
            presenter.handleCloseButtonTapped()
        }
    }

    /**
     * Delivers RESULT_OK with an empty intent straight to the target fragment, if one is set,
     * before the dialog closes.
     */
    override fun dismiss() {
        val returnIntent = Intent()
        targetFragment?.onActivityResult(
            REQ_CODE,
            Activity.RESULT_OK,
            returnIntent
        )
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gives a title-less, full-screen dialog, so the layout supplies its own header and close
        // button.
        setStyle(STYLE_NO_TITLE, R.style.FullscreenDialog)
    }

    override fun initMapFragment() {
        val googleMapOptions = GoogleMapOptions().apply {
            mapToolbarEnabled(false)
            rotateGesturesEnabled(false)
            tiltGesturesEnabled(false)
        }
        // Looks up an existing map fragment by TAG before creating one, so repeated calls add only
        // one map. A found one (restored after recreation) still needs the map callback.
        mapFragment = childFragmentManager.findFragmentByTag(TAG) as SupportMapFragment?
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance()
            childFragmentManager.beginTransaction().replace(R.id.map_Fragment, mapFragment!!, TAG).commit()
        }
        // Also runs for a restored fragment, so onMapReady is reached either way.
        mapFragment?.getMapAsync(this)
    }

    override fun checkPlayServicesAvailable() {
        // One of three outcomes runs: map setup, an error message, or the resolution dialog
        // returned by the checker being shown.
        googleApiChecker.check(
            activity = requireActivity(),
            onSuccess = { presenter.initMapFragment() },
            onError = { showMessage(getString(R.string.google_play_service_error)) },
            onUserResolvableError = { it.show() }
        )
    }

    override fun hideProgressBar() {
        binding.progressBar.hide()
    }

    override fun showProgressBar() {
        binding.progressBar.show()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mGoogleMap = googleMap
        mGoogleMap?.mapType = GoogleMap.MAP_TYPE_HYBRID
        // With no arguments the presenter is never told that the map is ready; a missing
        // coordinate key reads as 0.0.
        arguments?.let {
            val latitude = it.getDouble(LAT)
            val longitude = it.getDouble(LONG)
            // A missing title becomes an empty string, so the presenter always gets a non-null
            // value.
            val lastReportedDate = it.getString(REPORTED_DATE) ?: ""
            presenter.handleMapReady(latitude, longitude, lastReportedDate)
        }
    }

    /**
     * Adds a marker and animates to zoom level 18 on that point; both calls are skipped if the map
     * is not ready yet.
     */
    override fun setEquipmentMarker(latitude: Double, longitude: Double, markerTitle: String) {
        val latLng = LatLng(latitude, longitude)
        mGoogleMap?.addMarker(MarkerOptions().position(latLng).title(markerTitle))
        mGoogleMap?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                latLng,
                CAMERA_ZOOM
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Notifies the presenter after the fragment's own teardown has run.
        presenter.onDestroy()
    }
}
