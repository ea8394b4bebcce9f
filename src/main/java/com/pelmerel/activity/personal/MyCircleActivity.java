/*
 * Hosts a single CityCircleFragment in fragment_container and passes it the argument
 * fromMyCircleActivity = true.
 */
package com.pelmerel.activity.personal;

import android.os.Bundle;

import com.pelmerel.R;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.fragment.CityCircleFragment;

public class MyCircleActivity extends BaseActivity {
    private CityCircleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_circle);
        initFragments();
    }

    private void initFragments() {
        // After recreation the fragment manager restores the fragment under this tag, and
        // returning early avoids adding a second copy.
        mFragment = (CityCircleFragment) getSupportFragmentManager().findFragmentByTag("CityCircleFragment");
        if (mFragment != null) {
            return;
        }
        mFragment = new CityCircleFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromMyCircleActivity", true);
        mFragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, mFragment, "CityCircleFragment")
                .commit();
    }
}
