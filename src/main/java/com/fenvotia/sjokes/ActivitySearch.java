/*
 * Searches the stored items for text the user types and lists the matches. The search button
 * checks that the query is not blank, shows the progress bar and runs a SearchTask. The task's
 * background step opens the database and puts the matches in the shared results field. Its
 * post-execute step hides the bar and builds an ItemAdapter from that field. The task's Double
 * result is always null, so the matches travel only through the field.
 */
package com.fenvotia.sjokes;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

public class ActivitySearch extends AppCompatActivity {

    DatabaseManager database;
    ListView resultsList;
    EditText queryInput;
    ImageButton searchButton;
    ItemAdapter resultsAdapter;
    ProgressBar progressBar;

    Activity context = this;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs only after
     * doInBackground returns.
     */
    String[] results = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        searchButton = (ImageButton) findViewById(R.id.btnSearch);
        queryInput = (EditText) findViewById(R.id.txtSearch);
        resultsList = (ListView) findViewById(R.id.listItem);

        progressBar = (ProgressBar) findViewById(R.id.progressWait);
        progressBar.setVisibility(View.GONE);

        searchButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // A query that is empty once trimmed shows a toast instead of starting a search,
                // so spaces alone never reach the database.
                if (queryInput.getText().toString().trim().length() > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    SearchTask task = new SearchTask();
                    task.execute();
                }
                else {
                    Toast.makeText(getApplicationContext(), "Введите текст поиска", Toast.LENGTH_SHORT).show();
                }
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

    public class SearchTask extends AsyncTask<String,Integer,Double> {

        @Override
        protected Double doInBackground(String... params) {
            return searchInBackground(params);
        }

        @Override
        public void onPostExecute(Double result) {
            showResults(result);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        protected Double searchInBackground(String... params) {
            try {
                database = new DatabaseManager(context);
                database.open();
                database.openReadable();

                // The query is read as typed, untrimmed, on the background thread. A null result
                // clears earlier matches so showResults empties the list.
                results = database.searchItems(queryInput.getText().toString());

                database.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public void showResults(Double result) {
            progressBar.setVisibility(View.GONE);

            // A null result removes the adapter, so no rows from an earlier search remain.
            if (results != null) {
                resultsAdapter = new ItemAdapter(context, results);
                resultsList.setAdapter(resultsAdapter);
            } else
                resultsList.setAdapter(null);
        }

        /**
         * Sets the bar to the first value passed, so at least one value is required.
         */
        public void updateProgress(Integer  ...values) {
            progressBar.setProgress(values[0]);
        }
    }
}
