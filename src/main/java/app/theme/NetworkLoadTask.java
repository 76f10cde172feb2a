/*
 * Checks connectivity once, when the task is built. In the background it then fetches, through
 * WordDictionary, either names for a query and filter or the theme list. It reports to the
 * activity, which must implement DictionaryLoadListener or the constructor's cast throws. The
 * Boolean result picks the callback: false means names and true means themes. When offline, only
 * onNetworkState(false) is called. The shared loading layout of AnimeDictionaryLoadActivity is
 * shown before the work and hidden after it.
 */
package app.theme;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AnimeDictionaryLoadActivity;

import java.util.ArrayList;

public class NetworkLoadTask extends AsyncTask<Void, Void, Boolean> {

    Activity activity;
    DictionaryLoadListener callback;
    boolean online;
    String[] resultNames;
    ArrayList<ThemeInfo> resultThemes;
    String query, filter;
    public NetworkLoadTask(Activity activity, String query, String type) {
        this.activity = activity;
        // Read on the constructing thread. doInBackground and onPostExecute both use this saved
        // value, not a fresh check.
        this.online = isNetworkAvailable();
        this.callback = (DictionaryLoadListener) activity;
        this.query = query;
        this.filter = type;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        return false;
    }

    protected Boolean doInBackground(Void... params) {
        // Gives the worker thread a Looper only if it lacks one, since preparing twice on one
        // thread throws.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        if (!online) {
            return false;
        }

        if (query != null && filter != null) {
            resultNames = new WordDictionary().fetchNames(activity, query, filter);
            return false;
        }

        // A query without a filter returns false while resultNames is still null, so onNamesLoaded
        // receives null.
        if (query != null) {
            new WordDictionary();
            return false;
        }

        resultThemes = new WordDictionary().fetchThemes(activity);
        return true;
    }


    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (online) {
            // When offline the result is also false, but onNetworkState is called instead of
            // onNamesLoaded.
            if (!result) callback.onNamesLoaded(resultNames);
            else callback.onThemesLoaded(resultThemes);
        } else callback.onNetworkState(online);

        // Hidden in every case, including offline runs where onPreExecute never showed it.
        AnimeDictionaryLoadActivity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (online) AnimeDictionaryLoadActivity.loadingLayout.setVisibility(View.VISIBLE);
    }
}
