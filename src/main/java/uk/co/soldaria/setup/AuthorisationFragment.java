/*
 * Shows the authorisation step of device setup. It sends the entered device code, the last known
 * location and device details to the server, then reports the result to the host activity.
 * newInstance packs the code and location into the fragment arguments, and onCreate reads them
 * back and obtains the nested ViewModel from the injected factory. onViewCreated subscribes to the
 * ViewModel's response before onStart sends the request. The answer returns through
 * onInitialiseDeviceResponse, which either backs out on a network failure or flips the view
 * switcher and calls the host's listener.
 */
package uk.co.soldaria.setup;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.DaggerFragment;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import javax.inject.Inject;

import quavinia.app.InitialiseDeviceDataRequest;
import quavinia.app.InitialiseDeviceDataResponse;

import uk.co.soldaria.R;
import uk.co.soldaria.rest.RestClient;
import uk.co.soldaria.viewmodels.SingleLiveEvent;

public class AuthorisationFragment extends DaggerFragment
{
    /**
     * The host activity must implement this, because onAttach throws for any other context. The
     * response is passed only when authorised is true; otherwise it is null.
     */
    public interface OnAuthorisationListener
    {
        void onAuthorisation(boolean authorised, InitialiseDeviceDataResponse response);
    }

    private OnAuthorisationListener mListener;

    private ViewSwitcher mSwitcher;

    private long mDeviceCode;
    private Location mLocation;

    private ViewModel viewModel;

    @Inject ViewModelProvider.Factory viewModelFactory;

    /**
     * The values go into the arguments Bundle rather than fields so that they survive the fragment
     * being recreated. The location may be null when no fix has been obtained yet.
     */
    static public AuthorisationFragment newInstance(long deviceCode, Location location) {
        AuthorisationFragment fragment = new AuthorisationFragment();

        Bundle args = new Bundle();
        args.putLong("deviceCode", deviceCode);
        args.putParcelable("location", location);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnAuthorisationListener)
            mListener = (OnAuthorisationListener) context;
        else
            throw new RuntimeException(context.toString() + " must implement OnAuthorisationListener");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        mDeviceCode = args.getLong("deviceCode");
        mLocation = args.getParcelable("location");

        // The ViewModel is scoped to this fragment, so it outlives configuration changes.
        // viewModelFactory must already have been injected by this point, or the provider cannot
        // build it.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(ViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_setup_authorisation, container, false);

        mSwitcher = view.findViewById(R.id.switcher);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Observing with the view lifecycle owner means responses are only delivered while the
        // view exists, so mSwitcher from onCreateView is set when the callback runs.
        viewModel.observe(getViewLifecycleOwner(), this::onInitialiseDeviceResponse);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // This runs on every start, so a fragment brought back from the background sends a fresh
        // request.
        viewModel.requestInitialiseDeviceData(mLocation, mDeviceCode);
    }

    private void onInitialiseDeviceResponse(InitialiseDeviceDataResponse response)
    {
        // A null response is treated as a network failure: the user sees an error dialog and the
        // fragment leaves the screen.
        if(response == null)
        {
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.network_error)
                    .setMessage(R.string.network_error_legend_authentication)
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show();
            // Popping the back stack returns to the device code screen, which the activity put on
            // the back stack before showing this fragment.
            getParentFragmentManager().popBackStack();
            return;
        }

        boolean authorised = response.getAuthorised();
        if(authorised)
            mSwitcher.showNext();

        // The response is withheld when not authorised, so the host only reads its fields on
        // success.
        mListener.onAuthorisation(authorised, !authorised ? null : response);
    }


    /**
     * Holds the REST client and a live event that carries the server's reply back to the fragment.
     * It is built through the injected factory, which supplies the RestClient.
     */
    static public class ViewModel extends androidx.lifecycle.ViewModel
    {
        private final RestClient restClient;

        private final SingleLiveEvent<InitialiseDeviceDataResponse> response = new SingleLiveEvent<>();

        @Inject
        ViewModel(RestClient restClient)
        {
            this.restClient = restClient;
        }

        public void observe(LifecycleOwner owner, Observer<InitialiseDeviceDataResponse> observer)
        {
            response.observe(owner, observer);
        }

        /**
         * Walks every interface and its addresses in enumeration order and returns the first IPv4
         * address that is not loopback, for example a Wi-Fi address. IPv6 addresses are skipped.
         * It returns null when none is found or when listing the interfaces fails.
         */
        private String getLocalIpAddress() {

            try
            {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                     en.hasMoreElements(); )
                {
                    NetworkInterface intf = en.nextElement();

                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                         enumIpAddr.hasMoreElements(); )
                    {
                        InetAddress inetAddress = enumIpAddr.nextElement();

                        if (!inetAddress.isLoopbackAddress())
                        {

                            if(inetAddress instanceof Inet4Address)
                                return inetAddress.getHostAddress();
                        }

                    }
                }
            }
            catch (SocketException ex) {
                ex.printStackTrace();
            }

            return null;
        }

        void requestInitialiseDeviceData(Location location, long deviceCode)
        {
            InitialiseDeviceDataRequest request = new InitialiseDeviceDataRequest();

            // The long code is narrowed to int here, so only codes within the int range arrive
            // unchanged.
            request.setDeviceCode((int) deviceCode);
            request.setLocalIPAddress(getLocalIpAddress());

            // Without a location fix, both coordinates are sent as empty strings rather than being
            // left unset.
            request.setLongitude(location != null ? Double.toString(location.getLongitude()) : "");
            request.setLatitude(location != null ? Double.toString(location.getLatitude()) : "");

            request.setDeviceName(Build.MODEL);
            // The SDK level is sent as text, for example "30" on API level 30.
            request.setAndroidVersion(Integer.toString(Build.VERSION.SDK_INT));

            // The reply is posted into the response live event, where the fragment's observer
            // registered through observe picks it up.
            restClient.initialiseDevice(request).executeAsync(response);
        }
    }
}
