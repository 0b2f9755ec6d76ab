package com.landalia.developer;

import com.quareza.R;

import android.os.Bundle;

import androidx.navigation.Navigation;

import com.landalia.activity.BaseActivity;

/**
 * Developer tools, opened by shaking the phone when the "SHAKE" preference is on. The layout holds
 * a NavHostFragment that runs the developer_nav graph (developer list, detail and
 * DeveloperWebConfigFragment); the fragments move between themselves and back with the
 * NavController.
 */
public class DeveloperActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);
        // Set in code after setContentView, once the NavHostFragment exists to be found.
        Navigation.findNavController(this, R.id.nav_host_developer).setGraph(R.navigation.developer_nav);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Pops the fragments' back stack first; the activity's own up handling runs only at the
        // graph's start.
        return Navigation.findNavController(this, R.id.nav_host_developer).navigateUp() || super.onSupportNavigateUp();
    }

    @Override
    public int getActivityInfo_2() {
        return 174;
    }
}
