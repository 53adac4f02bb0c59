/*
 * Extends BaseActivity with a toolbar used as the action bar, a back arrow that finishes the
 * screen, and a search view that forwards its events to a MovieActionListener. It also sends
 * feedback and report posts whose outcome is shown as a short toast. setupToolbar needs
 * R.id.toolbar to be in the current layout, and setupSearch needs an options menu that contains
 * R.id.menu_search.
 */
package com.elrinex.bestmovies.custom;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.elrinex.bestmovies.custom.View.MessageUtils;
import com.elrinex.bestmovies.custom.search.MovieActionListener;
import com.elrinex.bestmovies.data.AppDataManager;
import com.google.android.gms.ads.AdView;
import com.tubemovies.app.R;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseActivity2 extends BaseActivity {

    protected Toolbar toolbar;

    /**
     * Call this after setContentView, because it looks the toolbar up in the current layout and
     * then sets the title and up arrow on the action bar it installs.
     */
    public void setupToolbar(String title, boolean showBack) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
    }

    public void setScreenTitle(String title) {
        setupToolbar(title, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled by setupToolbar reports android.R.id.home; finishing returns to
        // whatever screen lies below in the back stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showToast(String message) {
        MessageUtils.showInfo(this, message);
    }

    public AdView loadBanner(LinearLayout container, int type) {
        return createBanner(container, type);
    }

    public void setupSearch(Menu menu, final MovieActionListener listener) {
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                listener.onSubmit(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                listener.onTextChanged(newText);
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                listener.onClose();
                // Returning false lets SearchView carry out its default close behaviour after the
                // listener has run.
                return false;
            }
        });
    }

    public void sendFeedback(String content) {
        send(AppDataManager.getInstance().api.feedback(content));
    }

    public void sendReport(String name, String url, String content) {
        send(AppDataManager.getInstance().api.report(name, url, content));
    }

    /**
     * Each post ends in exactly one toast: a 2xx status reports success, while any other status or
     * a network failure reports failure. The response body is never read.
     */
    private void send(Call<ResponseBody> call) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                showSent(response.isSuccessful());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showSent(false);
            }
        });
    }

    private void showSent(boolean sent) {
        showToast(sent ? "Thank you! Your message was sent." : "Sorry, your message could not be sent.");
    }
}
