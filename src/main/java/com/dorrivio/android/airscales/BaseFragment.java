package com.dorrivio.android.airscales;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Keeps the result of b() in context. Clicks do nothing unless a subclass overrides onClick.
 */
public class BaseFragment extends android.support.a.a.f implements View.OnClickListener {

    public Context context;

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        context=b();
    }
    @Override
    public void onClick(View view) {

    }
}
