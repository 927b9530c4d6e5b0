/*
 * Wraps a Context to open Play Store pages, share and copy text, and play sounds from res/raw.
 * Each store-opening method first tries a market: URI. If no installed app handles that URI, it
 * retries with an https Play Store address built from the same package name or developer id. The
 * MediaPlayer field is the only state kept between calls, so that a new sound replaces the one
 * before it.
 */
package com.fenvotia.sjokes;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.ClipboardManager;
import android.widget.Toast;

public class AppActions {
    Context context;
    String developerId = "DEVELOPER_ID";
    MediaPlayer mediaPlayer;

    public AppActions(Context context) {
        this.context = context;
    }

    public void openAppPage() {
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
            context.startActivity(intent);

        }
    }

    public void shareText(String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        context.startActivity(shareIntent);
    }

    public void openDeveloperPage() {
        try {
            Uri uri = Uri.parse("market://dev?id=" + developerId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {

            // The fallback uses the https developer page from getDeveloperUrl, which carries the
            // same developerId as the market URI.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getDeveloperUrl())));

        }
    }

    public void copyToClipboard(String text) {
        // Below API 11 the legacy android.text.ClipboardManager is used. From API 11 upward the
        // android.content one is used with ClipData. Both are fetched from the same
        // CLIPBOARD_SERVICE.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text label", text);
            clipboard.setPrimaryClip(clip);
        }
        // Runs after either branch, using the application context rather than the wrapped one.
        Toast.makeText(context.getApplicationContext(), "Скопировано в буфер", Toast.LENGTH_SHORT).show();
    }

    public void openSearchPage() {
        try {
            Uri uri = Uri.parse("market://search?q=pub:SamplePublisher");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When market: cannot be handled, this opens the developer page URL, not a web search
            // page.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getDeveloperUrl())));
        }
    }

    public void playRawSound(String soundName) {
        // Stops and releases any previous player before creating a new one, so at most one sound
        // plays at a time and its native resources are freed.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Resolves a res/raw entry by name in this package; for example, soundName "ding" gives
        // the id of res/raw/ding.
        int resId = context.getResources().getIdentifier(soundName, "raw", context.getPackageName());
        mediaPlayer = MediaPlayer.create(context, resId);
        mediaPlayer.start();
    }

    public String getAppUrl() {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    public String getDeveloperUrl() {
        return "https://play.google.com/store/apps/dev?id=" + developerId;
    }
}
