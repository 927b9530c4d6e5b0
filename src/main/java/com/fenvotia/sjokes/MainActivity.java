/*
 * Hosts the home screen: a category list plus a navigation drawer that opens the other screens.
 * onCreate starts LoadDataTask, which shows a blocking progress dialog, reads the categories off
 * the UI thread into the categories field, and then fills the list. Tapping a category stores its
 * id in selectedCategory and then goes through an interstitial ad. If an ad is loaded it is shown
 * and the item screen opens when the ad closes; otherwise the item screen opens at once. Both
 * paths call loadAd so a later tap may find an ad ready.
 */
package com.fenvotia.sjokes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    Activity activity = this;

    DatabaseManager database;
    ListView categoryList;
    CategoryAdapter categoryAdapter;
    AppActions appLinks;


    /**
     * Set by the list tap and read by startItemActivity, either right away or once the ad closes.
     */
    static String selectedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        LoadDataTask task = new LoadDataTask(this);

        task.execute();

        // Runs on every creation, which is also what counts launches for the rate prompt.
        RateDialogHelper.maybeShowRateDialog(this);

        appLinks = new AppActions(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //categories
        categoryList = (ListView)findViewById(R.id.listcategory);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The category id is the clicked row view's id, turned into the string passed as
                // the "cat_id" extra.
                selectedCategory = String.valueOf(view.getId());
                showAdThenOpen();
            }
        });


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        interstitialAd = new InterstitialAd(this);


        interstitialAd.setAdUnitId(getString(R.string.intial_id));

        // Because the item screen opens from onAdClosed, the user reaches the category only after
        // dismissing the ad, and a fresh ad is requested first.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                loadAd();
                startItemActivity();
            }
        });

        // Sends the first request so that an ad may be ready by the time of the first tap.
        loadAd();
    }


    private InterstitialAd interstitialAd;



    public void startItemActivity(){
        Intent intent = new Intent();
        //выбираем класс
        intent.setClass(this, ActivityItem.class);
        intent.putExtra("cat_id", selectedCategory);
        startActivity(intent);

    }

    /**
     * Without a loaded ad, the tap still opens the category immediately and only queues an ad
     * request.
     */
    private void showAdThenOpen(){
        if (interstitialAd != null && interstitialAd.isLoaded())
            interstitialAd.show();
        else{
            loadAd();
            startItemActivity();
        }
    }

    private void loadAd(){
        // Sends a request only when no ad is loading or loaded, so repeated calls do not send
        // duplicate requests.
        if(!interstitialAd.isLoading() && !interstitialAd.isLoaded()){
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Written by the background load and read in showCategories. It stays null if the load failed,
     * leaving the list empty.
     */
    String[] categories = null;

    private class LoadDataTask extends AsyncTask<Void,Void, Void> {
        private ProgressDialog progressDialog;

        public LoadDataTask(MainActivity activity){
            progressDialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            //Paramatry progres bara
            progressDialog.setMessage("Загрузка данных...");
            // Not cancelable, so the user cannot dismiss the dialog before the categories arrive.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return loadCategories(voids);
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            // Do UI work here.
            showCategories(aVoid);
        }

        protected Void loadCategories(Void... voids) {
            try {
                //open DB
                database = new DatabaseManager(getBaseContext());
                database.open();
                database.openReadable();

                categories = database.getCategories();
                database.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void showCategories(Void aVoid) {

            // The isShowing check avoids dismissing a dialog that is no longer on screen.
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            if (categories != null) {
                categoryAdapter = new CategoryAdapter(activity, categories);

                categoryList.setAdapter(categoryAdapter);
            }
        }
    }



    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();
        //menu events
        if (id == R.id.nav_myadded) {
            Intent intent = new Intent();
            //выбираем класс
            intent.setClass(getApplicationContext(), ActivityMyNotes.class);
            startActivity(intent);

        } else if (id == R.id.nav_favorites) {
            Intent intent = new Intent();

            intent.setClass(getApplicationContext(), ActivityFavorites.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_search) {
            Intent intent = new Intent();

            intent.setClass(getApplicationContext(), ActivitySearch.class);
            startActivity(intent);
        } else if (id == R.id.nav_manage) {

            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), ActivitySettings.class);
            startActivity(intent);
        } else if (id == R.id.nav_share) {
            // Share, rate and other-apps hand off to AppActions, while the other entries open
            // their screens by explicit class.
            appLinks.shareText(appLinks.getAppUrl());
        } else if (id == R.id.nav_rate) {
            appLinks.openAppPage();
        } else if (id == R.id.nav_otherapps) {
            appLinks.openSearchPage();
        }
        // Every choice, including an unmatched id, closes the drawer and reports the item as
        // handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Back first closes an open drawer; only when the drawer is closed does back leave the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }










}
