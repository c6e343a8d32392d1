package com.dorrivio.android.airscales;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Keeps the result of getActivity() in context. Clicks do nothing unless a subclass overrides onClick.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    public Context context;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context=getActivity();
    }
    @Override
    public void onClick(View view) {

    }
}
