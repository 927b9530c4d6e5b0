/*
 * Lets the user pick font sizes for categories and for items with two seek bars, previewing each
 * on an example text. Sizes are read from the "fsizeCat" and "fsizeItem" preferences with a
 * default of 35 pixels, then applied to the examples and the bars. A size is saved when the user
 * releases its bar. Leaving by back or by the up arrow starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.fenvotia.sjokes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.TextView;

public class ActivitySettings extends AppCompatActivity {

    //onBack
    @Override
    public void onBackPressed() {
        // This screen finishes first, then the intent starts MainActivity. CLEAR_TOP removes any
        // activities above an existing MainActivity in the task.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    PreferenceStore prefs;
    SeekBar categorySizeBar;
    SeekBar itemSizeBar;
    private TextView categoryExample;
    private TextView itemExample;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        prefs = new PreferenceStore(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        //components
        categorySizeBar = (SeekBar) findViewById(R.id.seekBarCatSize);
        itemSizeBar = (SeekBar) findViewById(R.id.seekBarItemSize);
        //options - example text
        categoryExample = (TextView) findViewById(R.id.txtExampleCategory);
        itemExample = (TextView) findViewById(R.id.txtExampleItem);
        //take params and set
        int categorySize = prefs.getInt("fsizeCat", 35);
        int itemSize = prefs.getInt("fsizeItem", 35);
        // Sizes are raw pixels, not scaled units, which matches the getTextSize values saved back
        // on release.
        categoryExample.setTextSize(TypedValue.COMPLEX_UNIT_PX, categorySize);
        itemExample.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemSize);
        //Seebar set
        categorySizeBar.setProgress(categorySize);
        itemSizeBar.setProgress(itemSize);
        //events
        categorySizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Positions of 15 or less leave the preview unchanged, so the example text never
                // drops below 16 px even when the bar goes lower.
                if (progress > 15) {
                    categoryExample.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress);

                }
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves the preview's actual size, not the bar position. Dragging from 40 down to
                // 10 stores the last value above 15 that the bar reported, such as 16.
                prefs.putInt("fsizeCat", (int) categoryExample.getTextSize());
            }
        });

        itemSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress > 15) {
                    itemExample.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress);
                }
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onStopTrackingTouch(SeekBar seekBar) {
                prefs.putInt("fsizeItem", (int) itemExample.getTextSize());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Routed through onBackPressed so that the up arrow also restarts MainActivity in the
            // same way.
            onBackPressed();
        }


        return super.onOptionsItemSelected(item);
    }
}
