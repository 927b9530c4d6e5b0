/*
 * Decides when to ask the user to rate the app and builds that prompt. maybeShowRateDialog keeps a
 * launch count and a first-launch time in the "FreeForYouRateApp" preferences. It shows the dialog
 * once the app has started at least 15 times and 3 days have passed since the first recorded
 * launch. The dialog's three buttons write back through the same editor: rating or declining stops
 * all future prompts, and "remind later" restarts both counters.
 */
package com.fenvotia.sjokes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RateDialogHelper {
    private static final int DEFAULT_DAYS = 3;
    private static final int MIN_LAUNCH_COUNT = 15;

    public static void maybeShowRateDialog(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences("FreeForYouRateApp", Context.MODE_PRIVATE);
        // Once this flag is set the method returns before counting, so the launch counter stops
        // changing.
        boolean dontShowAgain = prefs.getBoolean("dontshowagain", false);
        if (dontShowAgain) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Zero means no first launch has been stored yet. The current time is then recorded once
        // and kept until "remind later" resets it.
        Long date_firstlaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstlaunch == 0) {
            date_firstlaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstlaunch);
        }
        // Wait at least n days before opening
        if (launch_count >= MIN_LAUNCH_COUNT) {
            // Three days is 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms. For example, a 15th launch
            // two days after the first shows nothing, and the next launch past the three-day mark
            // shows the dialog.
            if (System.currentTimeMillis() >= date_firstlaunch + (DEFAULT_DAYS * 24L * 60 * 60 * 1000)) {
                showRateDialog(context, editor);
            }
        }
        // Commits the new count and date even when the dialog is shown; the buttons apply their
        // own changes later through the same editor.
        editor.apply();
    }

    /**
     * Builds the dialog in code as a vertical layout with a message and three full-width buttons
     * that share one set of layout params.
     */
    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("Rate " + context.getResources().getString(R.string.app_name));
        // Not cancelable, so only one of the three buttons can close the dialog.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackground(context.getResources().getDrawable(R.drawable.border_dialogue));
        TextView tv = new TextView(context);
        tv.setText("Огромное спасибо за использование нашего приложения " + context.getResources().getString(R.string.app_name) +
                " . Поддержите нас поставив 5 звезд.");
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(23);
        tv.setPadding(10,0,10,10);
        ll.setPadding(10, 10, 10, 10);
        ll.addView(tv);
        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(2,5,2,5);
        Button b1 = new Button(context);
        b1.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_bg));
        b1.setText("Оценить");
        b1.setLayoutParams(params);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null editor the buttons still open the store or close the dialog, but the
                // choice is not remembered.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.apply();
                }
                // Opens the store page through the market scheme for this app's package name.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                dialog.dismiss();
            }
        });
                ll.addView(b1);
        Button b2 = new Button(context);

        b2.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_bg));
        b2.setText("Напомнить мне позже");
        b2.setLayoutParams(params);
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editor != null) {
                    // Restarting both counters means another 15 launches and another 3 days must
                    // pass before the prompt returns.
                    editor.putLong("date_firstlaunch", System.currentTimeMillis());
                    editor.putLong("launch_count", 0);
                    editor.apply();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b2);
        Button b3 = new Button(context);
        b3.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_bg));
        b3.setText("Нет, спасибо");
        b3.setLayoutParams(params);
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.apply();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b3);
        dialog.setContentView(ll);
        dialog.show();
    }
}
