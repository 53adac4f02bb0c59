/*
 * Gives any screen that extends it a navigation drawer, wired as part of setting its layout:
 * setContentView sets up the toolbar, the drawer toggle and the item listener, then tints the
 * drawer header for the active theme. A drawer tap either opens a list screen through a
 * MovieListActivity intent, launched 350 ms later, or acts in place by rating the app, asking for
 * feedback or offering a theme picker. The public currentMenuItem, which this class only reads,
 * names the entry for the current screen. Picking that entry again only closes the drawer, and the
 * back button uses it to choose between finishing at once and the dashboard's double-press exit.
 */
package com.elrinex.bestmovies.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elrinex.bestmovies.adapter.ThemeAdapter;
import com.elrinex.bestmovies.activity.list.MovieListActivity;
import com.elrinex.bestmovies.theme.ThemeColors;
import com.elrinex.bestmovies.custom.BaseActivity2;
import com.elrinex.bestmovies.custom.recycler.ItemClickSupport;
import com.elrinex.bestmovies.data.ThemeSettings;
import com.elrinex.bestmovies.utils.AppIntents;
import com.elrinex.bestmovies.model.ModelTheme;
import com.tubemovies.app.R;

public class MainActivity extends BaseActivity2 implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Menu item id of the entry this screen stands for. It is compared with the id of each drawer
     * tap and with R.id.menu_dashboard when back is pressed.
     */
    public int currentMenuItem;
    private NavigationView navigationView;
    /**
     * True only during the 1.5 s window after a first back press on the dashboard.
     */
    private boolean exitPending;
    /**
     * Created while the activity is constructed, so its runnables run on the thread that built the
     * activity. Only the delayed screen launch in onNavigationItemSelected posts to it.
     */
    private Handler handler = new Handler();

    /**
     * Hooks drawer setup into the layout setter, so a subclass only has to pass a layout
     * containing drawer_layout and nav_view. The asserts check those views only when Java
     * assertions are enabled; otherwise a missing view fails on the call that follows.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setupToolbar("", false);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert (null != drawer);
        drawer.setDrawerListener(toggle);
        // Makes the toolbar's drawer indicator match the drawer's current open or closed state.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert (null != navigationView);
        navigationView.setNavigationItemSelectedListener(this);

        // Runs last because it reads navigationView, which is assigned just above.
        updateNavHeader();
    }

    public void setTitleText(String title) {
        getSupportActionBar().setTitle(title);
    }


    /**
     * Theme index 0 gets the grey header image and a fixed 0xFFCCCCCC tint on the logo and its
     * text. Any other index picks ThemeColors.colors at that index for both, so the stored index
     * must lie within that array.
     */
    public void updateNavHeader() {
        View headerLayout = navigationView.getHeaderView(0);

        ImageView imageView = (ImageView) headerLayout.findViewById(R.id.imageView);
        ImageView imageLogo = (ImageView) headerLayout.findViewById(R.id.imageLogo);
        TextView textLogo = (TextView) headerLayout.findViewById(R.id.textLogo);

        if (ThemeSettings.getThemeIndex() == 0) {
            imageView.setImageResource(R.drawable.nav_header_gray);
            imageLogo.setColorFilter(0xFFCCCCCC);
            textLogo.setTextColor(0xFFCCCCCC);
        } else {
            imageView.setImageResource(R.drawable.nav_header);
            imageLogo.setColorFilter(ThemeColors.colors[ThemeSettings.getThemeIndex()]);
            textLogo.setTextColor(ThemeColors.colors[ThemeSettings.getThemeIndex()]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {

        // An open drawer takes the back press for itself and closes. Any screen other than the
        // dashboard then finishes on the first press.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        assert (null != drawer);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (currentMenuItem != R.id.menu_dashboard) {
                finish();
            } else {
                // On the dashboard, exit only on a second back press within 1.5 seconds
                if (exitPending) {
                    finish();
                } else {
                    // Example: a press at t=0 s sets the flag and shows the hint, and a press at
                    // t=1.0 s finishes. A press at t=2.0 s instead finds the flag cleared at 1.5 s
                    // and opens a new window.
                    exitPending = true;
                    showToast(getString(R.string.click_back_again));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitPending = false;
                        }
                    }, 1500);
                }
            }
        }
    }

    /**
     * Reports every options item as handled without passing it on to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent target;
        int id = item.getItemId();

        if (id == currentMenuItem) {
            closeDrawer();
            return true;
        }
        // The dashboard entry leaves this screen by finishing it; no new dashboard activity is
        // started.
        if (id == R.id.menu_dashboard) {
            closeDrawer();
            finish();
        } else {
            // The list entries only set target and drop through to the delayed launch below. Rate,
            // feedback and theme each close the drawer and return early, so they never reach that
            // launch.
            target = null;
            if (id == R.id.menu_allvideo) {
                target = MovieListActivity.createAllVideosIntent(context);
            } else if (id == R.id.menu_all_tv_show) {
                target = MovieListActivity.createTvShowsIntent(context);
            } else if (id == R.id.menu_favorites) {
                target = MovieListActivity.createFavoritesIntent(context);
            } else if (id == R.id.menu_history) {
                target = MovieListActivity.createHistoryIntent(context);
            } else if (id == R.id.menu_rate) {
                closeDrawer();
                AppIntents.rateApp(context);
                return true;
            } else if (id == R.id.menu_feedback) {
                closeDrawer();
                // Blank input is ignored. Any other text goes to the inherited sendFeedback.
                new MaterialDialog.Builder(this)
                        .title(R.string.menu_feedback)
                        .content("Please write your feedback here")
                        .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                        .input("Feedback content", "", new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                if (!TextUtils.isEmpty(input)) {
                                    MainActivity.this.sendFeedback(String.valueOf(input));
                                }
                            }
                        }).show();
                return true;
            } else if (id == R.id.menu_change_them) {
                closeDrawer();
                // Each tap in the picker applies the theme at that position right away. The dialog
                // stays open until Close is pressed.
                ThemeAdapter mAdapter = new ThemeAdapter(context, ModelTheme.getThemeList());
                mAdapter.setOnItemClickListener(new ItemClickSupport.ItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        ThemeColors.applyTheme(context, pos);
                    }
                });

                new MaterialDialog.Builder(this)
                        .title(R.string.menu_change_theme)
                        .adapter(mAdapter, null)
                        .positiveText("Close")
                        .build()
                        .show();
                return true;
            }

            // Start the next screen after the drawer has started closing
            final Intent pendingIntent = target;
            // The launch is posted 350 ms ahead, and the drawer is closed right after posting. An
            // id that matches none of the branches leaves target null, so the posted runnable does
            // nothing and only the drawer closes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pendingIntent != null) {
                        startActivity(pendingIntent);
                    }
                }
            }, 350);
            closeDrawer();
        }
        return true;
    }

    /**
     * Looks up drawer_layout again on each call rather than keeping a field, so the layout must
     * still contain it.
     */
    private void closeDrawer() {
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
