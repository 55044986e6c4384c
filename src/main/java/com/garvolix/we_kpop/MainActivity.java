/*
 * Hosts the app's sections. onCreate installs the centred toolbar as the action bar and registers
 * this activity as the bottom navigation's listener. Both bottom navigation picks and toolbar menu
 * picks go through onNavigationItemSelected. That method maps a menu id to a new fragment, sets
 * the action bar title to the item's title and replaces whatever is in nav_host_fragment. It
 * returns false for ids it does not handle.
 */
package com.garvolix.we_kpop;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.garvolix.we_kpop.Extras.CenteredToolbar;
import com.garvolix.we_kpop.ui.home.HomeFragment;
import com.garvolix.we_kpop.ui.home.PostsFragment;
import com.garvolix.we_kpop.ui.mission.LogsFragment;
import com.garvolix.we_kpop.ui.mission.MissionFragment;
import com.garvolix.we_kpop.ui.mission.StoreFragment;
import com.garvolix.we_kpop.ui.vote.VoteFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The start: a centred toolbar as the action bar, the fragment container, and the bottom
 * navigation that opens the sections. My posts is in the toolbar's menu.
 */
public class MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CenteredToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(this);
        // Home is opened by hand only on a fresh start. After recreation the fragment manager
        // restores the fragment that was showing, and a second replace would throw it away.
        if (savedInstanceState == null) {
            onNavigationItemSelected(navView.getMenu().findItem(R.id.navigation_home));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Toolbar items go through the same id switch, so navigation_posts opens PostsFragment
        // from here. Any other id falls through to the default handling.
        return onNavigationItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        int id = item.getItemId();
        if (id == R.id.navigation_home) {
            fragment = new HomeFragment();
        } else if (id == R.id.navigation_vote) {
            fragment = new VoteFragment();
        } else if (id == R.id.navigation_mission) {
            fragment = new MissionFragment();
        } else if (id == R.id.navigation_store) {
            fragment = new StoreFragment();
        } else if (id == R.id.navigation_logs) {
            fragment = new LogsFragment();
        } else if (id == R.id.navigation_posts) {
            fragment = new PostsFragment();
        } else {
            return false;
        }
        getSupportActionBar().setTitle(item.getTitle());
        // The transaction is not added to the back stack, so Back does not step through earlier
        // sections.
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
        return true;
    }
}
