/*
 * Lets the user write personal notes and shows them as a list. Notes are read from category "34"
 * into a MyNotesAdapter. The add button inserts the typed text, reloads that same category to
 * rebuild the list, and clears the input. Each access opens a fresh DatabaseManager and closes it
 * when done.
 */
package com.fenvotia.sjokes;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

public class ActivityMyNotes extends AppCompatActivity {

    DatabaseManager database;
    ImageButton addNote;
    EditText newNoteText;
    String myNotesId;
    ListView notesList;

    /**
     * Kept so the anonymous click listener can pass this activity wherever a Context is needed.
     */
    Activity context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notes);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        addNote = (ImageButton)findViewById(R.id.btnAddnewnote);
        newNoteText = (EditText)findViewById(R.id.txtNewnote);
        notesList = (ListView) findViewById(R.id.listItem);
        myNotesId = "34";
        //выбираем все записи с id = 34
        database = new DatabaseManager(this);
        database.openReadable();
        String[] items = database.getItemsByCategory(myNotesId);
        if (items != null)
            notesList.setAdapter(new MyNotesAdapter(this, items));
        database.close();


        addNote.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                database = new DatabaseManager(context);
                database.openReadable();
                String tmpText = newNoteText.getText().toString();
                // Blank or whitespace-only input is ignored and left in the field; non-blank text
                // is stored exactly as typed, untrimmed.
                if(tmpText.trim().length()>0){

                    database.insertItem(tmpText);
                    // The new note appears only because the whole category is reloaded after the
                    // insert; a null result keeps the old adapter.
                    String[] items = database.getItemsByCategory(myNotesId);
                    if (items != null)
                        notesList.setAdapter(new MyNotesAdapter(context, items));
                    newNoteText.setText("");

                }

                database.close();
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


}
