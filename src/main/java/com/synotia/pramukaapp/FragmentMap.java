/*
 * Shows a Google map in a fragment, centres it on the device's first location fix, and draws
 * coloured markers for four levels of places fetched from a remote API: Kwarda, Kwarcab, Kwarran
 * and Gudep. Three cascading spinners drive the fetches: choosing a Kwarda loads its Kwarcab list,
 * choosing a Kwarcab loads its Kwarran list, and choosing a Kwarran loads Gudep markers with no
 * further spinner. Each load clears the map, refills the shared id and label lists for its level
 * in step, adds markers and installs a new spinner adapter. Location updates come through a
 * GoogleApiClient built in onMapReady or after a permission grant; onPause stops them and onResume
 * restarts them.
 */
package com.synotia.pramukaapp;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.synotia.pramukaapp.retrofit.RetrofitApi;
import com.synotia.pramukaapp.retrofit.RetrofitClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * Acts as its own map-ready, Play-services connection and location listener, so every callback
 * reaches the same map, client and spinner state held in the fields below.
 */
public class FragmentMap extends Fragment implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener{

    /**
     * Set in onMapReady and dropped in onDestroy; clear_map, addMarker and the load methods
     * dereference it, so they assume the map is ready.
     */
    private GoogleMap mMap;
    /**
     * Created by buildGoogleApiClient; onPause, onResume and onDestroy each check it for null,
     * because it stays null while the permission is missing.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Holds only the first location fix; while it is null, onLocationChanged moves the camera, and
     * once set no later fix moves it again.
     */
    Location mLastLocation;
    /**
     * Built in onConnected; onResume reuses it to restart updates after a pause.
     */
    LocationRequest mLocationRequest;
    /**
     * Shared by the Kwarcab, Kwarran and Gudep loads; each load replaces it, and its callbacks
     * dismiss whichever dialog the field holds at that moment.
     */
    ProgressDialog progressDialog;
    Spinner opsi_kwarda, opsi_kwarcab, opsi_kwarran;
    /**
     * Last selected index of each spinner; the load methods read these instead of their argument
     * to choose the parent id sent to the API.
     */
    int position_opsi_kwarcab, position_opsi_kwarda, position_opsi_kwarran;

    /**
     * Parallel pairs: the id list at index i holds the API id (or the sentinel ALL or NONE) for
     * the label at index i in the matching option list that backs the spinner.
     */
    ArrayList<String> list_id_kwarda = new ArrayList<>();
    ArrayList<String> list_opsi_kwarda = new ArrayList<>();
    ArrayList<String> list_id_kwarcab = new ArrayList<>();
    ArrayList<String> list_opsi_kwarcab = new ArrayList<>();
    ArrayList<String> list_id_kwarran = new ArrayList<>();
    ArrayList<String> list_opsi_kwarran = new ArrayList<>();

    LinearLayout lyt_opsi_lokasi;

    MapView mMapView;

    /**
     * True while Gudep markers are on the map; it lets choosing the Kwarran ALL entry restore the
     * Kwarran markers once instead of reloading on every reset.
     */
    private boolean gudep_is_show_on_map =false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The MapView is not hosted by a MapFragment, so its lifecycle calls are forwarded by
        // hand; getMapAsync later calls onMapReady on this fragment.
        View rootView = inflater.inflate(R.layout.fragment_map, container, false);
        mMapView = rootView.findViewById(R.id.mapView);
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        mMapView.getMapAsync(this);
        // Starts the permission request early; its boolean result is ignored here, and onMapReady
        // checks the permission again before enabling location.
        checkLocationPermission();

        //--LINK OBJECT--
        opsi_kwarda = rootView.findViewById(R.id.opsi_kwarda);
        opsi_kwarcab = rootView.findViewById(R.id.opsi_kwarcab);
        opsi_kwarran = rootView.findViewById(R.id.opsi_kwarran);

        // The lower two spinners start hidden; the load methods show them only when the server
        // returns at least one entry for the chosen parent.
        opsi_kwarran.setVisibility(View.GONE);
        opsi_kwarcab.setVisibility(View.GONE);

        lyt_opsi_lokasi = rootView.findViewById(R.id.lyt_opsi_lokasi);

        //--LISTENER--
        opsi_kwarda.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The position is saved before loading, because load_opsi_kwarcab builds its
                // request from position_opsi_kwarda rather than from its argument.
                position_opsi_kwarda = position;
                load_opsi_kwarcab(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) { }
        });
        // Same pattern one level down: the saved Kwarcab index feeds the id_kwarcab parameter of
        // the Kwarran request.
        opsi_kwarcab.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                position_opsi_kwarcab = position;
                load_opsi_kwarran(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) { }
        });
        // The bottom spinner loads only markers; selecting a Kwarran fetches its Gudep locations.
        opsi_kwarran.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                position_opsi_kwarran = position;
                load_opsi_gudep(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) { }
        });
        return rootView;
    }

    @Override
    public void onPause(){
        super.onPause();
        // Stops fused-location callbacks while the fragment is not visible; when no client was
        // built there is nothing to remove.
        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Restarts updates only when the client exists and the permission is still granted, since
        // it may have been revoked while paused.
        if (mGoogleApiClient != null && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // The handler returns false, so after the GPS check the map still performs its default
        // move to the user's position.
        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                check_GPS_status();
                return false;
            }
        });

        // From API 23 the permission is granted at run time, so the client and my-location layer
        // are set up only when it is already held; otherwise onRequestPermissionsResult does this
        // after a grant. Below API 23 the permission is granted at install, so setup runs
        // directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getContext(), ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            }else{
                buildGoogleApiClient();
                mMap.setMyLocationEnabled(true);
            }
        } else {
            buildGoogleApiClient();
            mMap.setMyLocationEnabled(true);
        }

        // An empty getId() result from MainActivity.SP hides the whole filter row and loads
        // nothing; otherwise the Kwarda list and markers are fetched.
        if(MainActivity.SP.getId().equals("")){
            lyt_opsi_lokasi.setVisibility(View.GONE);
        }else{
            lyt_opsi_lokasi.setVisibility(View.VISIBLE);
            load_opsi_kwarda();
        }
    }

    /**
     * Registers this fragment for connection and failure callbacks and adds only the
     * LocationServices API; connect() is asynchronous, and onConnected runs once it succeeds.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // Asks for a fix every 1000 ms at balanced power accuracy; the permission is checked again
        // because requestLocationUpdates needs it at call time.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update builds a LatLng, but only the first one is used: the camera jumps there and
        // then animates to zoom level 5, a wide regional view.
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // move the camera only on the first location fix
        if (mLastLocation == null) {
            mLastLocation = location;
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(5));
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {    }

    //CEK LOCATION PERMISSION
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Returns true only when the fine-location permission is already held; otherwise it starts the
     * system request and returns false, and the answer arrives later through the activity's
     * permission callback.
     */
    public boolean checkLocationPermission()
    {
        boolean status = false;
        if (ContextCompat.checkSelfPermission(getContext(), ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    getActivity(), Manifest.permission.ACCESS_FINE_LOCATION))
            {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},  MY_PERMISSIONS_REQUEST_LOCATION );

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }else{      status=true; }
        return status;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Requests with other codes are ignored; for this code an empty result array (a cancelled
        // request) counts as a denial.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        // The client may not exist yet if onMapReady ran before the grant; a
                        // client that already exists is not rebuilt.
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        // Assumes onMapReady has already stored the map, because mMap is
                        // dereferenced here.
                        mMap.setMyLocationEnabled(true);
                    }
                }else{
                    Toast.makeText(getContext(), "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Releases the map view and the client, and drops references to the map, client and
        // location objects when the fragment is destroyed.
        if (mMap != null) { mMap = null; }
        // The MapView is paused and destroyed here to match the onCreate and onResume forwarded in
        // onCreateView, and the client is disconnected before its reference is dropped.
        if (mMapView != null) { mMapView.onPause(); mMapView.onDestroy(); mMapView = null; }
        if (mGoogleApiClient != null) { mGoogleApiClient.disconnect(); mGoogleApiClient = null; }
        if (mLastLocation != null) { mLastLocation = null; }
        if (mLocationRequest != null) { mLocationRequest = null; }
    }

    /**
     * Runs when the my-location button is pressed; only the GPS provider is checked, so a device
     * with only network location enabled still gets the prompt.
     */
    public void check_GPS_status(){
        final LocationManager manager = (LocationManager) getContext().getSystemService( Context.LOCATION_SERVICE );
        boolean GpsStatus = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(GpsStatus == false){
            getUserInputToEnableGPS();
        }
    }
    /**
     * The positive button opens the system location-source settings screen; the negative button
     * only closes the dialog, and nothing here rechecks GPS when the user returns.
     */
    private void getUserInputToEnableGPS(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        //Setting Dialog Message
        alertDialog.setMessage("Status GPS Disable !!!\r\nSilahkan Enable GPS untuk memudahkan Pencarian Lokasi Terdekat");
        //On Pressing Setting button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                getContext().startActivity(intent);
            }
        });
        //On pressing cancel button
        alertDialog.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Top-level load: resets both Kwarda lists to the ALL sentinel, clears the map and fetches
     * every Kwarda. Unlike the lower levels it shows no progress dialog and always sets the
     * spinner adapter, even after a failure, so the ALL entry remains selectable.
     */
    private void load_opsi_kwarda(){
        list_id_kwarda.clear();
        list_opsi_kwarda.clear();
        list_id_kwarda.add("ALL");
        list_opsi_kwarda.add("-: Semua Kwarda :-");
        clear_map();
        final Retrofit retrofit = RetrofitClient.getClient("https://portal.example/api/");

        // Every request carries code_versi_app and menu_access, and menu_access selects which
        // level the server returns; lower levels add the parent id.
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("code_versi_app", String.valueOf(11));
        parameter.put("menu_access", "show_map_kwarda");

        RetrofitApi retrofitApi = retrofit.create(RetrofitApi.class);
        Call<String> call = retrofitApi.api_general(parameter);
        call.enqueue(new Callback<String>(){
            @Override
            public void onResponse(Call<String> call, Response<String> response){
                // Left before the reply came: no screen to update.
                if (getContext() == null) return;
                String str_response = response.body();
                // A reply without a body (for example HTTP 500) is handed to onFailure with the
                // status code in the message, so the spinner is still filled with the sentinel
                // entry.
                if (str_response == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                MainActivity.show_log(str_response);
                try {
                    JSONObject jsonObject = new JSONObject(str_response);
                    // The value is discarded, but getString throws a JSONException when the key is
                    // missing, which sends the whole reply to the catch block below.
                    jsonObject.getString("msg_versi_app");
                    String msg_toast = jsonObject.getString("msg_toast");
                    // A one-character or empty msg_toast is treated as no message, so only longer
                    // server text is shown.
                    if(msg_toast.length()>1){  MainActivity.show_toast(getContext(), msg_toast);  }
                    JSONArray json_data_array = jsonObject.getJSONArray("data_array");
                    JSONObject json_data ;
                    // Each entry adds its id and a "kode nama" label before its marker is
                    // attempted, so an entry with unparseable coordinates still appears in the
                    // spinner without a marker.
                    for (int i = 0; i <json_data_array.length() ; i++) {
                        json_data = json_data_array.getJSONObject(i);
                        list_id_kwarda.add(json_data.getString("id"));
                        list_opsi_kwarda.add(json_data.getString("kode") +" "+json_data.getString("nama"));
                        //------map------
                        try {
                            json_data.getString("id");
                            Double lokasi_lat = Double.parseDouble(json_data.getString("lat"));
                            Double lokasi_lng = Double.parseDouble(json_data.getString("lng"));
                            String lokasi_nama = json_data.getString("nama");
                            String lokasi_alamat = json_data.getString("alamat");

                            LatLng latLng = new LatLng(lokasi_lat, lokasi_lng);
                            addMarker("Kwarda", latLng, lokasi_nama, lokasi_alamat);
                            MainActivity.show_log("Sukses Add Map Marker : "+json_data.getString("nama"));
                        }catch (Exception e){
                            // This getString can itself throw when nama is missing; that
                            // JSONException escapes to the outer catch and stops the loop.
                            MainActivity.show_log("Error Add Map Marker : "+json_data.getString("nama"));
                        }
                        //------map------
                    }
                    //-----onclick map-----
                    mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            detail_marker(marker);
                        }
                    });
                    //-----onclick map-----
                    ArrayAdapter<String> adapter_opsi = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, list_opsi_kwarda);
                    opsi_kwarda.setAdapter(adapter_opsi);
                } catch (JSONException e) {
                    e.printStackTrace();
                    MainActivity.show_toast(getContext(),"Extrac DATA Error");
                    // Entries added before the parse error stay in the lists and are shown, so a
                    // partly read reply still yields a usable spinner.
                    ArrayAdapter<String> adapter_opsi = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, list_opsi_kwarda);
                    opsi_kwarda.setAdapter(adapter_opsi);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t){
                if (getContext() == null) return;
                MainActivity.show_log("onFailure..." + t.getMessage());
                ArrayAdapter<String> adapter_opsi = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, list_opsi_kwarda);
                opsi_kwarda.setAdapter(adapter_opsi);
            }
        });
    }

    /**
     * Handles a Kwarda choice. The ALL entry restores the top level: if the Kwarcab spinner was
     * visible, the Kwarda markers are reloaded, then both lower spinners are reset to a single
     * NONE entry with an empty label and hidden. Any other entry clears the map and fetches that
     * Kwarda's Kwarcab list.
     */
    private void load_opsi_kwarcab(int position){
        String str_id_kwarda = list_id_kwarda.get(position);
        if(str_id_kwarda.equals("ALL")){
            // The visibility test prevents a loop: load_opsi_kwarda resets the spinner to ALL and
            // calls back into this branch, but by then the Kwarcab spinner has been hidden, so no
            // second reload happens.
            if(opsi_kwarcab.getVisibility() == View.VISIBLE){ load_opsi_kwarda(); }
            list_id_kwarran.clear();
            list_opsi_kwarran.clear();
            // NONE is the sentinel load_opsi_kwarran and load_opsi_gudep treat as "do nothing", so
            // the reset adapters cannot start another request.
            list_id_kwarran.add("NONE");
            list_opsi_kwarran.add("");
            ArrayAdapter<String> adapter_opsi2 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, list_opsi_kwarran);
            opsi_kwarran.setAdapter(adapter_opsi2);

            list_id_kwarcab.clear();
            list_opsi_kwarcab.clear();
            list_id_kwarcab.add("NONE");
            list_opsi_kwarcab.add("");
            ArrayAdapter<String> adapter_opsi = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, list_opsi_kwarcab);
            opsi_kwarcab.setAdapter(adapter_opsi);

            opsi_kwarran.setVisibility(View.GONE);
            opsi_kwarcab.setVisibility(View.GONE);
        }else{
            list_id_kwarcab.clear();
            list_opsi_kwarcab.clear();
            list_id_kwarcab.add("ALL");
            list_opsi_kwarcab.add("-: Semua Kwarcab :-");

            // The Kwarda markers are cleared before the fetch, so while the request runs the map
            // is empty.
            clear_map();

            // The dialog is not cancelable, so the user waits until onResponse or onFailure
            // dismisses it.
            progressDialog = ProgressDialog.show(getContext(), "", "Loading Lokasi Kwarcab ... ", false, false);
            final Retrofit retrofit = RetrofitClient.getClient("https://portal.example/api/");
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("code_versi_app", String.valueOf(11));
            parameter.put("menu_access", "show_map_kwarcab");
            // position_opsi_kwarda equals position on every call path shown, the listener and the
            // ALL reload in load_opsi_kwarran, so the id sent matches the id checked above.
            parameter.put("id_kwarda", list_id_kwarda.get(position_opsi_kwarda));
            RetrofitApi retrofitApi = retrofit.create(RetrofitApi.class);
            Call<String> call = retrofitApi.api_general(parameter);
            call.enqueue(new Callback<String>(){
                @Override
                public void onResponse(Call<String> call, Response<String> response){
                    // Dismissed before the context check, so the dialog is closed even when the
                    // fragment has left.
                    progressDialog.dismiss();
                    // Left before the reply came: no screen to update.
                    if (getContext() == null) return;
                    String str_response = response.body();
                    if (str_response == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                    MainActivity.show_log(str_response);
                    try {
                        JSONObject jsonObject = new JSONObject(str_response);
                        jsonObject.getString("msg_versi_app");
                        String msg_toast = jsonObject.getString("msg_toast");
                        if(msg_toast.length()>1){  MainActivity.show_toast(getContext(), msg_toast);  }
                        JSONArray json_data_array = jsonObject.getJSONArray("data_array");
                        JSONObject json_data ;
                        // Counts only entries with both coordinates non-zero, matching addMarker's
                        // skip rule; for three entries where one has lat 0, the toast reports 2
                        // locations.
                        int total_lokasi=0;
                        for (int i = 0; i <json_data_array.length() ; i++) {
                            json_data = json_data_array.getJSONObject(i);
                            list_id_kwarcab.add(json_data.getString("id"));
                            list_opsi_kwarcab.add(json_data.getString("kode") +" "+json_data.getString("nama"));
                            //------map------
                            try {
                                json_data.getString("id");
                                Double lokasi_lat = Double.parseDouble(json_data.getString("lat"));
                                Double lokasi_lng = Double.parseDouble(json_data.getString("lng"));
                                String lokasi_nama = json_data.getString("nama");
                                String lokasi_alamat = json_data.getString("alamat");

                                LatLng latLng = new LatLng(lokasi_lat, lokasi_lng);
                                addMarker("Kwarcab", latLng, lokasi_nama, lokasi_alamat);
                                MainActivity.show_log("Sukses Add Map Marker : "+json_data.getString("nama"));
                                if(lokasi_lat != 0 && lokasi_lng != 0){ total_lokasi++; }
                            }catch (Exception e){
                                MainActivity.show_log("Error Add Map Marker : "+json_data.getString("nama"));
                            }
                            //------map------
                        }
                        //-----onclick map-----
                        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick(Marker marker) {
                                detail_marker(marker);
                            }
                        });
                        //-----onclick map-----

                        if(json_data_array.length() == 0){
                            MainActivity.show_toast(getContext(),"Belum Ada Kwarcab");
                            opsi_kwarcab.setVisibility(View.GONE);
                        }else{
                            MainActivity.show_toast(getContext(),"Terdapat "+total_lokasi+" Titik Lokasi Kwarcab Di Map");
                            opsi_kwarcab.setVisibility(View.VISIBLE);
                        }
                        ArrayAdapter<String> adapter_opsi = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, list_opsi_kwarcab);
                        opsi_kwarcab.setAdapter(adapter_opsi);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MainActivity.show_toast(getContext(),"Extrac DATA Error");
                        ArrayAdapter<String> adapter_opsi = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, list_opsi_kwarcab);
                        opsi_kwarcab.setAdapter(adapter_opsi);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t){
                    MainActivity.show_log("onFailure..." + t.getMessage());
                    progressDialog.dismiss();
                    if (getContext() == null) return;
                    ArrayAdapter<String> adapter_opsi = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, list_opsi_kwarcab);
                    opsi_kwarcab.setAdapter(adapter_opsi);
                }
            });
        }
    }

    /**
     * Handles a Kwarcab choice. NONE does nothing. ALL restores the Kwarcab markers when the
     * Kwarran spinner was showing, then resets the Kwarran spinner to NONE and hides it. A real id
     * clears the map and fetches that Kwarcab's Kwarran list.
     */
    private void load_opsi_kwarran(int position){
        String str_id_kwarcab = list_id_kwarcab.get(position);
        if(str_id_kwarcab.equals("NONE")){
            //tidak rubah apapun
        }else if(str_id_kwarcab.equals("ALL")){
            // The reload runs when the Kwarran spinner was visible, or when the Kwarran id list is
            // empty because no lower reset has run yet. The reset right after it makes the list
            // non-empty and the spinner hidden, so the ALL selection caused by the reload's new
            // adapter does not reload again.
            if(opsi_kwarran.getVisibility() == View.VISIBLE){ load_opsi_kwarcab(position_opsi_kwarda); }
            else if(list_id_kwarran.size() == 0){ load_opsi_kwarcab(position_opsi_kwarda); }
            list_id_kwarran.clear();
            list_opsi_kwarran.clear();
            list_id_kwarran.add("NONE");
            list_opsi_kwarran.add("");
            ArrayAdapter<String> adapter_opsi = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, list_opsi_kwarran);
            opsi_kwarran.setAdapter(adapter_opsi);
            opsi_kwarran.setVisibility(View.GONE);
        }else{
            list_id_kwarran.clear();
            list_opsi_kwarran.clear();
            list_id_kwarran.add("ALL");
            list_opsi_kwarran.add("-: Semua Kwarran :-");

            clear_map();

            progressDialog = ProgressDialog.show(getContext(), "", "Loading Lokasi Kwarran ... ", false, false);
            final Retrofit retrofit = RetrofitClient.getClient("https://portal.example/api/");
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("code_versi_app", String.valueOf(11));
            parameter.put("menu_access", "show_map_kwarran");
            // position_opsi_kwarcab is read rather than the argument; on the listener path, the
            // only caller passing a real id, they are equal.
            parameter.put("id_kwarcab", list_id_kwarcab.get(position_opsi_kwarcab));
            RetrofitApi retrofitApi = retrofit.create(RetrofitApi.class);
            Call<String> call = retrofitApi.api_general(parameter);
            call.enqueue(new Callback<String>(){
                @Override
                public void onResponse(Call<String> call, Response<String> response){
                    String str_response = response.body();
                    // The null-body check comes before the dismiss, so on that path onFailure
                    // alone closes the dialog and the early return skips the second dismiss.
                    if (str_response == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                    progressDialog.dismiss();
                    // Left before the reply came: no screen to update.
                    if (getContext() == null) return;
                    MainActivity.show_log(str_response);
                    try {
                        JSONObject jsonObject = new JSONObject(str_response);
                        jsonObject.getString("msg_versi_app");
                        String msg_toast = jsonObject.getString("msg_toast");
                        if(msg_toast.length()>1){  MainActivity.show_toast(getContext(), msg_toast);  }
                        JSONArray json_data_array = jsonObject.getJSONArray("data_array");
                        JSONObject json_data ;
                        int total_lokasi=0;
                        for (int i = 0; i <json_data_array.length() ; i++) {
                            json_data = json_data_array.getJSONObject(i);
                            list_id_kwarran.add(json_data.getString("id"));
                            list_opsi_kwarran.add(json_data.getString("kode") +" "+json_data.getString("nama"));
                            //------map------
                            try {
                                json_data.getString("id");
                                Double lokasi_lat = Double.parseDouble(json_data.getString("lat"));
                                Double lokasi_lng = Double.parseDouble(json_data.getString("lng"));
                                String lokasi_nama = json_data.getString("nama");
                                String lokasi_alamat = json_data.getString("alamat");

                                LatLng latLng = new LatLng(lokasi_lat, lokasi_lng);
                                addMarker("Kwarran", latLng, lokasi_nama, lokasi_alamat);
                                MainActivity.show_log("Sukses Add Map Marker : "+json_data.getString("nama"));
                                if(lokasi_lat != 0 && lokasi_lng != 0){ total_lokasi++; }
                            }catch (Exception e){
                                MainActivity.show_log("Error Add Map Marker : "+json_data.getString("nama"));
                            }
                            //------map------
                        }
                        //-----onclick map-----
                        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick(Marker marker) {
                                detail_marker(marker);
                            }
                        });
                        //-----onclick map-----
                        if(json_data_array.length() == 0){
                            MainActivity.show_toast(getContext(),"Belum Ada Kwarran");
                            opsi_kwarran.setVisibility(View.GONE);
                        }else{
                            MainActivity.show_toast(getContext(),"Terdapat "+total_lokasi+" Titik Lokasi Kwarran Di Map");
                            opsi_kwarran.setVisibility(View.VISIBLE);
                        }
                        ArrayAdapter<String> adapter_opsi = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, list_opsi_kwarran);
                        opsi_kwarran.setAdapter(adapter_opsi);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MainActivity.show_toast(getContext(),"Extrac DATA Error");
                        ArrayAdapter<String> adapter_opsi = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, list_opsi_kwarran);
                        opsi_kwarran.setAdapter(adapter_opsi);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t){
                    MainActivity.show_log("onFailure..." + t.getMessage());
                    progressDialog.dismiss();
                    if (getContext() == null) return;
                    ArrayAdapter<String> adapter_opsi = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, list_opsi_kwarran);
                    opsi_kwarran.setAdapter(adapter_opsi);
                }
            });
        }
    }

    /**
     * Handles a Kwarran choice. NONE does nothing. ALL reloads the Kwarran markers only when Gudep
     * markers are showing. A real id clears the map and draws that Kwarran's Gudep markers, with
     * no spinner list at this level.
     */
    private void load_opsi_gudep(int position){
        String str_id_kwarran = list_id_kwarran.get(position);
        if(str_id_kwarran.equals("NONE")){
            //tidak rubah apapun
        }else if(str_id_kwarran.equals("ALL")){
            // The flag is cleared before the reload; load_opsi_kwarran then resets this spinner to
            // ALL, and with the flag false that second selection does nothing.
            if(gudep_is_show_on_map == true){
                gudep_is_show_on_map = false;
                load_opsi_kwarran(position_opsi_kwarcab);
            }
        }else{
            // Set before the request, so even a failed Gudep load lets a later ALL choice restore
            // the Kwarran markers.
            gudep_is_show_on_map = true;
            clear_map();

            progressDialog = ProgressDialog.show(getContext(), "", "Loading Lokasi Gudep ... ", false, false);
            final Retrofit retrofit = RetrofitClient.getClient("https://portal.example/api/");
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("code_versi_app", String.valueOf(11));
            parameter.put("menu_access", "show_map_gudep");
            parameter.put("id_kwarran", list_id_kwarran.get(position_opsi_kwarran));
            RetrofitApi retrofitApi = retrofit.create(RetrofitApi.class);
            Call<String> call = retrofitApi.api_general(parameter);
            call.enqueue(new Callback<String>(){
                @Override
                public void onResponse(Call<String> call, Response<String> response){
                    String str_response = response.body();
                    if (str_response == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                    progressDialog.dismiss();
                    // Left before the reply came: no screen to update.
                    if (getContext() == null) return;
                    MainActivity.show_log(str_response);
                    try {
                        JSONObject jsonObject = new JSONObject(str_response);
                        jsonObject.getString("msg_versi_app");
                        String msg_toast = jsonObject.getString("msg_toast");
                        if(msg_toast.length()>1){  MainActivity.show_toast(getContext(), msg_toast);  }
                        JSONArray json_data_array = jsonObject.getJSONArray("data_array");
                        JSONObject json_data ;
                        int total_lokasi=0;
                        // Only markers are built here; no id or label lists are filled, because no
                        // spinner exists below the Kwarran level.
                        for (int i = 0; i <json_data_array.length() ; i++) {
                            json_data = json_data_array.getJSONObject(i);
                            //------map------
                            try {
                                json_data.getString("id");
                                Double lokasi_lat = Double.parseDouble(json_data.getString("lat"));
                                Double lokasi_lng = Double.parseDouble(json_data.getString("lng"));
                                String lokasi_nama = json_data.getString("nama");
                                String lokasi_alamat = json_data.getString("alamat");

                                LatLng latLng = new LatLng(lokasi_lat, lokasi_lng);
                                addMarker("Gudep", latLng, lokasi_nama, lokasi_alamat);
                                MainActivity.show_log("Sukses Add Map Marker : "+json_data.getString("nama"));
                                if(lokasi_lat != 0 && lokasi_lng != 0){ total_lokasi++; }
                            }catch (Exception e){
                                MainActivity.show_log("Error Add Map Marker : "+json_data.getString("nama"));
                            }
                            //------map------
                        }
                        //-----onclick map-----
                        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick(Marker marker) {
                                detail_marker(marker);
                            }
                        });
                        //-----onclick map-----
                        if(json_data_array.length() == 0){
                            MainActivity.show_toast(getContext(),"Belum Ada Gudep");
                        }else{
                            MainActivity.show_toast(getContext(),"Terdapat "+total_lokasi+" Titik Lokasi Gudep Di Map");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MainActivity.show_toast(getContext(),"Extrac DATA Error");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t){
                    // The failure path only logs and closes the dialog; the map stays cleared, and
                    // no spinner needs a fallback adapter.
                    MainActivity.show_log("onFailure..." + t.getMessage());
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Removes every marker on the map; because of the non-null mMap above, it must not run before
     * onMapReady.
     */
    private void clear_map(){mMap.clear();}

    /**
     * Skips a point when either coordinate is exactly 0, so an entry at (0, 110.4) gets no marker.
     * Otherwise the category picks the marker hue: red for Kwarda, cyan for Kwarcab, yellow for
     * Kwarran and azure for Gudep. The title is the category plus the name, such as "Kwarcab "
     * followed by nama, and the snippet carries the address.
     */
    private void addMarker(String kategori_marker, LatLng latlng, String title, String snippet){
        if(latlng.latitude != 0 && latlng.longitude != 0){
            switch (kategori_marker) {
                case "Kwarda":
                    mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)).position(latlng).title(kategori_marker+" "+title).snippet(snippet));
                    break;
                case "Kwarcab":
                    mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN)).position(latlng).title(kategori_marker+" "+title).snippet(snippet));
                    break;
                case "Kwarran":
                    mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)).position(latlng).title(kategori_marker+" "+title).snippet(snippet));
                    break;
                case "Gudep":
                    mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)).position(latlng).title(kategori_marker+" "+title).snippet(snippet));
                    break;
                default:
                    // Only the four literal category strings match; any other value adds no marker
                    // and shows a toast.
                    MainActivity.show_toast(getContext(),"Kategori Marker Tidak Valid");
            }
        }
    }

    /**
     * First shows a short toast with the marker's id, title and coordinates, then offers an app
     * chooser for a geo: URI. The URI centres on the marker's latitude and longitude and labels
     * the query point with the title in parentheses.
     */
    private void detail_marker(Marker marker){
        Toast.makeText(getContext(), "id: "+marker.getId()+", "+"title:"+marker.getTitle()+", "+"lat:"+marker.getPosition().latitude+", "+"log:"+marker.getPosition().longitude, Toast.LENGTH_SHORT).show();
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:"+marker.getPosition().latitude+", "+marker.getPosition().longitude+"?q=" +marker.getPosition().latitude+", "+marker.getPosition().longitude + "("+marker.getTitle()+")"));
            // Passing the intent to activity
            Intent chooser = Intent.createChooser(intent, "Lauch Maps");
            startActivity(chooser);
        }catch (Exception e){
            MainActivity.show_toast(getContext(),"Tidak Dapat Membuka Lokasi dalam Map");
        }
    }
}
