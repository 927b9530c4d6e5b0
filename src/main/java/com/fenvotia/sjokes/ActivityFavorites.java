/*
 * Shows the user's saved items in a list. onCreate opens the database for reading, fetches the
 * saved entries, wraps them in an ItemAdapter and closes the database again. The up arrow simply
 * finishes the screen.
 */
package com.fenvotia.sjokes;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

public class ActivityFavorites extends AppCompatActivity {

    ListView listFavorites;
    DatabaseManager database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        listFavorites = (ListView) findViewById(R.id.ListItemFavorites);
        //Обращаемся к БД, получаем и отбражаем список сохраненных
        database = new DatabaseManager(this);
        database.openReadable();
        String[] savedItems = database.getSavedItems();
        // A null result leaves the list without an adapter, so the screen stays empty instead of
        // failing.
        if (savedItems != null)
            listFavorites.setAdapter(new ItemAdapter(this, savedItems));
        database.close();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();

            // The up arrow closes this screen and returns to whatever started it.
            if (id == android.R.id.home) {
                finish();
            }


        return super.onOptionsItemSelected(item);
    }
}
