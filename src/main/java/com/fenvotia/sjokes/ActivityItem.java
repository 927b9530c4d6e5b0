/*
 * Lists the items of one category and remembers how far the reader scrolled in it. onCreate reads
 * the category id from the "cat_id" extra and loads the title and items from the database. It then
 * restores the first visible row stored under "posrd" plus that id. A scroll listener writes the
 * current first visible row back through saveScrollPosition, so reopening the category lands on
 * the same row.
 */
package com.fenvotia.sjokes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

public class ActivityItem extends AppCompatActivity {

    String categoryId;
    DatabaseManager database;
    ListView listItems;
    PreferenceStore prefs;
    Boolean savedFlag;

    //Page save
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        listItems = (ListView) findViewById(R.id.listItem);
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("cat_id");
        //BD
        database = new DatabaseManager(this);
        database.openReadable();
        // The stored category text holds parts joined by "###", and only the part before the first
        // marker becomes the title.
        setTitle(database.getCategory(categoryId).split("###")[0]);
        String[] items = database.getItemsByCategory(categoryId);
        if (items != null)
            listItems.setAdapter(new ItemAdapter(this, items));
        database.close();

        // получим из настроек последнюю позицию
        prefs = new PreferenceStore(this);
        // "no" marks a category that was never scrolled. For example, category "7" with a stored
        // "12" reads key "posrd7" and selects row 12.
        String lastScrollPosition = prefs.getString("posrd" + categoryId, "no");
        if(!lastScrollPosition.equals("no")) {
            listItems.setSelection(Integer.parseInt(lastScrollPosition));
        }

        // сохраняем текущую позицию
        listItems.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Together these two checks save on any change of the first visible row, up or
                // down, and skip the many callbacks where it stays the same.
                if(lastFirstVisibleItem < firstVisibleItem){
                    saveScrollPosition();
                }

                if(lastFirstVisibleItem > firstVisibleItem){
                    saveScrollPosition();
                }

                lastFirstVisibleItem = firstVisibleItem;
            }

        });




    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }


        return super.onOptionsItemSelected(item);
    }
    /**
     * Stores the index as a string because onCreate reads it back with getString and parses it.
     */
    public void saveScrollPosition(){
        int currentPosition = listItems.getFirstVisiblePosition();
        prefs.putString("posrd" + categoryId, String.valueOf(currentPosition));
    }
}
