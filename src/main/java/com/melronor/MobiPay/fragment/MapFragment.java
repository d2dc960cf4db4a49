/*
 * Shows one business as a pin on a Google map, taking latitude, longitude and name as strings from
 * the fragment arguments. onCreateView sets the shared header to show only the back control,
 * forwards create and resume to the MapView, and on newer platforms requests fine location
 * permission. When online with GPS enabled, it waits for the map asynchronously, then adds the
 * marker and animates the camera to it. onDestroyView pauses and destroys the MapView and unbinds
 * the views, while a static field tracks the latest constructed instance.
 */
package com.melronor.MobiPay.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melronor.MobiPay.MainActivity;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.helper.DialogAlert;
import com.melronor.MobiPay.helper.Utils;

public class MapFragment extends Fragment implements View.OnClickListener {

    private GoogleMap googleMap;
    @BindView(R.id.map)
    MapView mMap;
    Unbinder unbinder;
    /**
     * The coordinates are parsed with Double.valueOf once the map is ready, so the arguments must
     * hold decimal numbers; an empty or non-numeric string makes that parse throw.
     */
    public String mLatitude = "", mLongitude = "", mBusinessname = "";
    /**
     * Holds the most recently constructed MapFragment, because the constructor overwrites it on
     * every construction, until that one is destroyed.
     */
    public static MapFragment instance;
    /**
     * Request code sent with the location permission request so that its result callback can be
     * matched to it.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    public MapFragment() {
        instance = this;
    }

    /**
     * Returns the tracked instance or, when none exists, constructs one, and the constructor
     * stores it in instance.
     */
    public static synchronized MapFragment getInstance() {
        if (instance == null) {
            instance = new MapFragment();
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        unbinder = ButterKnife.bind(this, view);
        MainActivity.getInstance().mIvSearch.setVisibility(View.GONE);
        MainActivity.getInstance().mRlSearch.setVisibility(View.GONE);
        MainActivity.getInstance().mEtSearch.setVisibility(View.GONE);
        MainActivity.getInstance().mTvHeaderName.setVisibility(View.GONE);
        MainActivity.getInstance().mRlAddCoupon.setVisibility(View.GONE);
        MainActivity.getInstance().mRlMenu.setVisibility(View.GONE);
        MainActivity.getInstance().mIvMenu.setVisibility(View.GONE);
        MainActivity.getInstance().mRlBack.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mIvBack.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mIvBusinessLogo.setVisibility(View.GONE);
        if (getArguments() != null) {
            mLatitude = getArguments().getString("latitude");
            mLongitude = getArguments().getString("longitude");
            mBusinessname = getArguments().getString("name");
        }
        // The shared header's back control is routed to this fragment's onClick, which goes back.
        MainActivity.getInstance().mRlBack.setOnClickListener(this);

        // A MapView needs its host's lifecycle forwarded. It is created and resumed here so the
        // map can render inside this view, and paused and destroyed with this view.
        mMap.onCreate(savedInstanceState);
        mMap.onResume();
        try {
            // An initialization failure is printed and ignored, and setup continues.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runtime permission requests exist only from Android M onward; earlier versions grant the
        // permission at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationPermission();
        }
        // Without a connection nothing is loaded and isConnectingToInternet shows its internet
        // alert. With GPS off an alert is shown instead of the map.
        if (Utils.isConnectingToInternet(getActivity())) {
            if (Utils.isGpsEnable(getActivity())) {
                mMap.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap mMap) {
                        googleMap = mMap;
                        try {
                            // Without the location permission this throws SecurityException, which
                            // is swallowed so the business marker is still placed.
                            googleMap.setMyLocationEnabled(true);
                        } catch (SecurityException se) {
                        }
                        LatLng myLocation = new LatLng(Double.valueOf(mLatitude), Double.valueOf(mLongitude));
                        googleMap.addMarker(new MarkerOptions().
                                position(myLocation)
                                .title(mBusinessname)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_icon)));

                        // Centres the camera on the business at zoom level 12 and animates the
                        // move.
                        CameraPosition cameraPosition = new CameraPosition.Builder().target(myLocation).zoom(12).build();
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }
                });
            } else {
                DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.gps_on));
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMap.onPause();
        mMap.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is cleared only if it still points to this fragment, so a newer instance stays
        // tracked.
        if (instance == this) {
            instance = null;
        }
    }

    public boolean checkLocationPermission() {
        // Returns false while the permission is not granted; the request's outcome arrives later
        // and asynchronously, so a later grant does not change this return value.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header back control is handled here; clicks from other views do nothing.
        switch (v.getId()) {
            case R.id.rlBack:
                getActivity().onBackPressed();
                break;

        }
    }
}
