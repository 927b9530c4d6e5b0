/*
 * Builds a card for each "item_id###saved###item_txt" record, with copy, favorite and share
 * buttons. Each button's view id encodes its row position, and its click listener subtracts the
 * matching offset to find the record in items again. Toggling favorite writes the new saved flag
 * through DatabaseManager and also rewrites the record in items, so a later redraw of that row
 * shows the new state.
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

public class ItemAdapter extends ArrayAdapter<String> {

    /**
     * Index 0 is the not-saved icon and index 1 the saved icon, matching the 0/1 saved flag.
     */
    Integer[] favoriteIcons;
    AppActions actions;
    PreferenceStore prefs;
    DatabaseManager dataManager;
    private final Activity activity;
    private final String[] items;

    public ItemAdapter(Activity activity, String[] items) {
        super(activity, R.layout.row_item_card, items);

        this.activity = activity;
        this.items = items;
        this.actions = new AppActions(activity);
        this.prefs = new PreferenceStore(activity);
        dataManager = new DatabaseManager(activity);

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.row_item_card, null, true);
        favoriteIcons = new Integer[]{R.drawable.ic_action_favorite_no, R.drawable.ic_action_favorite_yes,};

        TextView txtContent = (TextView) rowView.findViewById(R.id.txtContent);
        ImageButton btnCopy = (ImageButton) rowView.findViewById(R.id.btnCopy);
        ImageButton btnFavorite = (ImageButton) rowView.findViewById(R.id.btnFavorite);
        ImageButton btnShare = (ImageButton) rowView.findViewById(R.id.btnShare);
        Button txtItemNumber = (Button) rowView.findViewById(R.id.txtItemNumber);
        // Cards are numbered from 1 by list position, not by item id.
        txtItemNumber.setText("#" + String.valueOf(position + 1));

        String rawData = items[position];
        String[] array = rawData.split("###");
        txtContent.setText(array[2]);


        // The size is in pixels, taken from the "fsizeItem" setting (35 when unset), and is
        // applied to both the text and the number.
        float fsizeItem = prefs.getInt("fsizeItem", 35);
        txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsizeItem);
        txtItemNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsizeItem);

        btnFavorite.setBackgroundResource(favoriteIcons[0]);
        if (Integer.parseInt(array[1]) == 1) {
            btnFavorite.setBackgroundResource(favoriteIcons[1]);
        }

        rowView.setId(Integer.parseInt(array[0]));

        // Each button gets its own offset: at position 3, copy gets 100003, favorite 10003 and
        // share 4. These ids stay distinct for positions below 9999.
        btnCopy.setId(100000 + position);
        btnFavorite.setId(10000 + position);
        btnShare.setId((position + 1));

        btnCopy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Subtracting the 100000 offset recovers this row's position.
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

                int isSaved = Integer.parseInt(array[1]);

                // toggle favorite state
                dataManager.openReadable();
                if (isSaved == 1) {
                    dataManager.updateSaved(array[0], "0");
                    v.setBackgroundResource(favoriteIcons[0]);
                    // Keeps the in-memory record in step with the database, so the next tap reads
                    // the new flag and toggles back.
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
                // Share ids are position + 1, so subtracting 1 gives the position.
                int position = v.getId() - 1;
                String rawData = items[position];
                String[] array = rawData.split("###");
                actions.shareText(array[2]);
            }
        });


        return rowView;
    }

}
