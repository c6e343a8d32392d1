// Stand-in for the obfuscated support library class android.support.a.a.f (the support
// Fragment), written from its callers in the app. Only the members the app uses.
package android.support.a.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A platform {@link Fragment} that passes each lifecycle call on to the short name the app
 * overrides, and offers short names for the platform getters the app calls.
 */
@SuppressWarnings("deprecation")
public class f extends Fragment {

    public f() {
    }

    // ---- getters and actions called by the app ----

    /** getActivity(), typed as the support activity. */
    public final i b() {
        return (i) getActivity();
    }

    /** getResources(). */
    public final Resources c() {
        return getResources();
    }

    /** getView(). */
    public final View d() {
        return getView();
    }

    /** getString(int). */
    public final String a(int resId) {
        return getString(resId);
    }

    /** startActivity(Intent). */
    public void a(Intent intent) {
        startActivity(intent);
    }

    /** startActivityForResult(Intent, int). */
    public void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    // ---- lifecycle: platform name -> short name ----

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        d(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        e();
    }

    @Override
    public void onResume() {
        super.onResume();
        f();
    }

    @Override
    public void onPause() {
        super.onPause();
        g();
    }

    @Override
    public void onStop() {
        super.onStop();
        h();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        a(requestCode, resultCode, data);
    }

    // ---- short names overridden by the app; the base versions do nothing ----

    /** onAttach(Activity). */
    public void a(Activity activity) {
    }

    /** onCreateView; returns the fragment's view, null by default. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onActivityCreated(Bundle). */
    public void d(Bundle savedInstanceState) {
    }

    /** onStart(). */
    public void e() {
    }

    /** onResume(). */
    public void f() {
    }

    /** onPause(). */
    public void g() {
    }

    /** onStop(). */
    public void h() {
    }

    /** onActivityResult(int, int, Intent). */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
