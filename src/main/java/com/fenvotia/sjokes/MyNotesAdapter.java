/*
 * Renders cards for the notes list the same way ItemAdapter does, with an extra delete button.
 * Each button's view id encodes the row position with its own offset, which the listener subtracts
 * again. Deleting removes the row by item_id and then restarts the activity from its own intent,
 * so the list is rebuilt from the database instead of being edited in place.
 */
package com.fenvotia.sjokes;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class MyNotesAdapter extends ArrayAdapter<String> {

    Integer[] favoriteIcons;
    AppActions actions;
    PreferenceStore prefs;
    DatabaseManager dataManager;
    private final Activity activity;
    private final String[] items;

    public MyNotesAdapter(Activity activity, String[] items) {
        super(activity, R.layout.row_item_card_mynotes, items);

        this.activity = activity;
        this.items = items;
        this.actions = new AppActions(activity);
        this.prefs = new PreferenceStore(activity);
        dataManager = new DatabaseManager(activity);

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.row_item_card_mynotes, null, true);
        // Index 0 is the not-saved icon and index 1 the saved icon.
        favoriteIcons = new Integer[]{R.drawable.ic_action_favorite_no, R.drawable.ic_action_favorite_yes,};

        TextView txtContent = (TextView) rowView.findViewById(R.id.txtContent);
        ImageButton btnCopy = (ImageButton) rowView.findViewById(R.id.btnCopy);
        ImageButton btnFavorite = (ImageButton) rowView.findViewById(R.id.btnFavorite);
        ImageButton btnShare = (ImageButton) rowView.findViewById(R.id.btnShare);
        ImageButton btnDelete = (ImageButton) rowView.findViewById(R.id.btnDelete);
        Button txtItemNumber = (Button) rowView.findViewById(R.id.txtItemNumber);
        txtItemNumber.setText("#" + String.valueOf(position + 1));

        String rawData = items[position];
        String[] array = rawData.split("###");
        txtContent.setText(array[2]);

        // Uses the same "fsizeItem" pixel size as ItemAdapter, 35 when unset.
        float fsizeItem = prefs.getInt("fsizeItem", 35);
        txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsizeItem);
        txtItemNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsizeItem);

        btnFavorite.setBackgroundResource(favoriteIcons[0]);
        if (Integer.parseInt(array[1]) == 1) {
            btnFavorite.setBackgroundResource(favoriteIcons[1]);
        }

        // The row's view id is the record's item_id.
        rowView.setId(Integer.parseInt(array[0]));

        // Offsets per button: at position 2, copy gets 100002, favorite 10002, share 3 and delete
        // 20002. These ids stay distinct for positions below 9999.
        btnCopy.setId(100000 + position);
        btnFavorite.setId(10000 + position);
        btnShare.setId((position + 1));
        btnDelete.setId(20000 + position);

        btnDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Subtracting 20000 recovers the position; for example, id 20002 is row 2.
                int position = v.getId() - 20000;
                String rawData = items[position];
                String[] array = rawData.split("###");
                dataManager.openReadable();
                // Deletes by the item_id in array[0], not by position.
                dataManager.deleteItem(array[0]);
                dataManager.close();
                // reload the screen to show the updated list
                activity.finish();
                // Relaunches with the same intent, so the screen reopens with the same extras and
                // queries the list again.
                activity.startActivity(activity.getIntent());

            }
        });

        btnCopy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = v.getId() - 100000;
                String rawData = items[position];
                String[] array = rawData.split("###");
                actions.copyToClipboard(array[2]);
            }
        });
        btnFavorite.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = v.getId() - 10000;
                String rawData = items[position];
                String[] array = rawData.split("###");

                // The saved flag in the cached record decides which way the toggle goes.
                int isSaved = Integer.parseInt(array[1]);

                // toggle favorite state
                dataManager.openReadable();
                if (isSaved == 1) {
                    dataManager.updateSaved(array[0], "0");
                    v.setBackgroundResource(favoriteIcons[0]);
                    // Updates the cached record so that a repeated tap toggles back.
                    items[position] = array[0] + "###0###" + array[2];
                } else {
                    dataManager.updateSaved(array[0], "1");
                    v.setBackgroundResource(favoriteIcons[1]);
                    items[position] = array[0] + "###1###" + array[2];
                }
                dataManager.close();
            }
        });
        btnShare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Share ids are position + 1.
                int position = v.getId() - 1;
                String rawData = items[position];
                String[] array = rawData.split("###");
                actions.shareText(array[2]);
            }
        });

        return rowView;
    }

}
