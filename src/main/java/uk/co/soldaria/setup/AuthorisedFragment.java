/*
 * Shows the final setup screen with the company name held by the application and a button that
 * hands control back to the host. The host activity must implement OnAuthorisedListener, and
 * onAttach enforces this.
 */
package uk.co.soldaria.setup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import dagger.android.support.DaggerFragment;

import uk.co.soldaria.Application;
import uk.co.soldaria.R;

public class AuthorisedFragment extends DaggerFragment implements View.OnClickListener
{
    public interface OnAuthorisedListener
    {
        void onGetStarted();
    }

    private OnAuthorisedListener mListener;

    private TextView mCompanyName;
    private Button mGetStarted;

    public static AuthorisedFragment newInstance() {
        return new AuthorisedFragment();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if(context instanceof OnAuthorisedListener)
            mListener = (OnAuthorisedListener) context;
        else
            throw new RuntimeException(context.toString() + " must implement OnAuthorisedListener");
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_setup_authorised, container, false);

        mCompanyName = view.findViewById(R.id.company_name);
        // The name is read once, when the view is built, so it shows whatever was stored by the
        // time this screen appears.
        mCompanyName.setText(Application.getInstance().getCompanyName());

        mGetStarted = view.findViewById(R.id.get_started);
        mGetStarted.setOnClickListener(this);

        return view;
    }


    @Override
    public void onClick(View view)
    {
        // Only the get-started button is registered with this listener; a click on any other id
        // does nothing.
        switch (view.getId())
        {
            case R.id.get_started:
                mListener.onGetStarted();
                break;
        }

    }
}
