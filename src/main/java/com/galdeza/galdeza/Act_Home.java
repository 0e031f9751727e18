/*
 * Runs the app's home screen: a navigation drawer plus a two-column dashboard grid, both built
 * from a list of enabled feature names, with one fragment container that every chosen screen
 * replaces. onCreate collects device details first, then init reads the saved login from shared
 * preferences, sends changed device details to the server, fills the drawer header and loads the
 * feature list from preferences or from the server before addDashboardMenu builds the tiles and
 * drawer items. Drawer items, grid tiles and notification intents all end in openNextFragment,
 * which clears the back stack and, for screens that need a login, shows the login fragment when no
 * user is saved. The static NEXT_FRAGMENT_AFTER_LOGIN holds the last chosen screen, and onResume
 * opens the student profile when it holds that value and a login is saved. logout wipes the
 * preference files this class knows and starts a fresh home screen.
 */
package com.galdeza.galdeza;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.foldablelayout.UnfoldableView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.galdeza.Class_Global;
import com.galdeza.R;
import com.galdeza.models.Dashboard;
import com.galdeza.utils.CheckUpdate;
import com.galdeza.utils.Class_ConnectionDetector;
import com.galdeza.utils.GPSTracker;
import com.galdeza.utils.GetLocationUsingGoogleApi;
import com.galdeza.utils.NextFragment;
import com.galdeza.utils.RetrofitAPI;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Act_Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so it outlives this activity instance; every selection path writes it before opening
     * a fragment, and onResume reads and clears it for the student profile case.
     */
    public static NextFragment NEXT_FRAGMENT_AFTER_LOGIN;
    /**
     * Request code passed to requestPermissions by allowPermissions when at least one permission
     * is still missing.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Loaded from the saved "isLogin" flag in init and reloaded in onBack; it decides whether the
     * login-only tiles and drawer items are shown and whether openNextFragment lets a protected
     * screen open.
     */
    boolean isLogin = false;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Filled from preferences in init; a userId of "" or "0" counts as logged out both in init and
     * in openNextFragment, even when isLogin is true.
     */
    String userId = "", userName = "", password = "";
    /**
     * Only this field is used by addDashboardMenu; onCreate declares a local of the same name, so
     * the field is valid only after init has assigned it, which is why init runs before any menu
     * is built.
     */
    NavigationView navigationView;
    /**
     * Static and shared; onBack checks it for null and folds it back before it pops any fragment,
     * so a back press first closes an unfolded view.
     */
    public static UnfoldableView unfoldableView;
    private DrawerLayout drawer;
    /**
     * Lenient parsing lets the converter accept bodies that are not strict JSON, such as an
     * unquoted word, which matters because updateMobileInfo reads its reply as a String and
     * compares it with "success".
     */
    Gson gson = new GsonBuilder().setLenient().create();
    /**
     * Logs every request and response line, bodies included, under the tag "Retro", after the
     * password value in the line has been masked.
     */
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            // Case-insensitive: group 1 keeps the word password, any quotes around it, the = or :
            // and an opening quote, and the value up to the next &, quote or whitespace becomes
            // ****. For example userId=7&password=abc&x=1 is logged as userId=7&password=****&x=1,
            // and {"password":"abc"} as {"password":"****"}.
            Log.w("Retro", message.replaceAll("(?i)(\"?password\"?\\s*[=:]\\s*\"?)[^&\"\\s]*", "$1****"));

        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);
    /**
     * Five-minute connect and read limits keep slow server replies from failing early; the logging
     * interceptor is added here so every call made through apiService is logged.
     */
    OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .addInterceptor(interceptor).build();
    /**
     * The base URL is read once, when this activity object is built, so every call of this
     * instance goes to that address even if the stored URLs change later; the server switch in
     * init therefore ends the process and starts it again.
     */
    Retrofit retrofit = new Retrofit.Builder().baseUrl(Class_Global.BASE_URL).client(client).addConverterFactory(GsonConverterFactory.create(gson)).build();
    RetrofitAPI apiService = retrofit.create(RetrofitAPI.class);
    /**
     * Filled by getMobileInfo; the version strings carry fixed prefixes such as "#APK_" and
     * "#API_", and init compares them with the values last saved after a successful upload to
     * decide whether to send them again.
     */
    String mobile_info = "", model = "", apk_version = "", api_version = "", sdk_version = "", firebaseToken = "";
    MenuItem logoutItem;
    /**
     * Rows of the dashboard grid, rebuilt by addDashboardMenu and read by RecyclerAdapter by
     * position; tiles appear in the order the checks in addDashboardMenu add them, not in the
     * order of the server list.
     */
    ArrayList<Dashboard> arrayListDashboard = new ArrayList<Dashboard>();
    RecyclerView recyclerView;
    RecyclerAdapter adapter;

    private TextView txtWebsite;

    /**
     * Used in init so the device details are only sent when a connection is reported.
     */
    Class_ConnectionDetector cd;
    /**
     * Names of the enabled features; null until it is parsed from the "LIST_MENU_ITEMS" preference
     * or set from the getActiveMenu reply, and addDashboardMenu fetches it again while it is null.
     */
    private List<String> listActiveMenu;

    /**
     * Sets up the layout, toolbar, drawer toggle and back-stack listener before getMobileInfo and
     * init, because init compares the fields getMobileInfo fills and builds the menus on views
     * found here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cd = new Class_ConnectionDetector(getApplicationContext());

        setContentView(R.layout.xml_home);

        // The framework FragmentManager from android.app, matching the android.app.Fragment type
        // that openNextFragment and getCMSFragment take; the back-stack listener and onBack use
        // this same manager.
        fragmentManager = getFragmentManager();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("HOME");

        drawer = findViewById(R.id.drawer_layout);

        // The toggle draws the drawer icon in the toolbar and opens or closes the drawer;
        // syncState makes the icon match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // This local shadows the navigationView field; init assigns the field from the same view
        // and registers the listener again.
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        txtWebsite = findViewById(R.id.txtWebsite);
        // The website text comes from the layout; an empty text hides the view, otherwise a long
        // press opens it in a browser.
        if (TextUtils.isEmpty(txtWebsite.getText())) {
            txtWebsite.setVisibility(View.GONE);
        } else {
            txtWebsite.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        String web_url = txtWebsite.getText().toString().trim();
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse("http://" + web_url));
                        startActivity(webIntent);
                    } catch (Exception e) {
                        Toast.makeText(Act_Home.this, "No application can handle this request. Please install a web browser or check your URL.", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
        }
        // Add listner for show arrow on toolbar after back stack is non empty and hide arrow otherwise.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                // The toolbar click listener is swapped on each change because
                // setDisplayHomeAsUpEnabled only changes the icon: with fragments stacked the
                // arrow must act as back, and with an empty stack the title goes back to HOME and
                // the icon must open the drawer again.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                } else {
                    setTitle("HOME");
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    toggle.syncState();
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            drawer.openDrawer(GravityCompat.START);
                        }
                    });
                }
            }
        });
        // Must run before init, which compares apk_version, api_version, sdk_version and
        // firebaseToken with their saved values.
        getMobileInfo(Act_Home.this);
        init();
        // Both are static, so the most recently created home screen replaces the objects any
        // earlier instance created.
        getLocationUsingGoogleApi = new GetLocationUsingGoogleApi(this, Act_Home.this);
        gpsTracker = new GPSTracker(this);
    }


    /**
     * Reads the saved session, refreshes the device details on the server when they changed, fills
     * the drawer header, wires the server switch on the logo, asks for permissions and finally
     * loads the feature list that builds the menus.
     */
    public void init() {

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View headerView = navigationView.getHeaderView(0);
        final TextView tvNavUserName = headerView.findViewById(R.id.tv_navUserName);
        final TextView tvNavUserEmail = headerView.findViewById(R.id.tv_navUserEmail);
        final TextView tvNavVersion = headerView.findViewById(R.id.tv_navVersion);
        try {
            // The header shows "V " followed by the installed versionName, for example "V 2.3"; a
            // missing package only logs the exception and leaves the text as it was.
            tvNavVersion.setText("V " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final ImageView iv_logo = headerView.findViewById(R.id.iv_logo);
        Menu m = navigationView.getMenu();
        // The three section headers get the TextAppearanceItem style over their whole title
        // through a span, since a menu item title has no style attribute of its own.
        MenuItem sectionItem = m.findItem(R.id.item_student);
        SpannableString sectionTitle = new SpannableString(sectionItem.getTitle());
        sectionTitle.setSpan(new TextAppearanceSpan(this, R.style.TextAppearanceItem), 0, sectionTitle.length(), 0);
        sectionItem.setTitle(sectionTitle);
        navigationView.setNavigationItemSelectedListener(this);
        sectionItem = m.findItem(R.id.item_gallery);
        sectionTitle = new SpannableString(sectionItem.getTitle());
        sectionTitle.setSpan(new TextAppearanceSpan(this, R.style.TextAppearanceItem), 0, sectionTitle.length(), 0);
        sectionItem.setTitle(sectionTitle);
        navigationView.setNavigationItemSelectedListener(this);
        sectionItem = m.findItem(R.id.item_ssk_public_school);
        sectionTitle = new SpannableString(sectionItem.getTitle());
        sectionTitle.setSpan(new TextAppearanceSpan(this, R.style.TextAppearanceItem), 0, sectionTitle.length(), 0);
        sectionItem.setTitle(sectionTitle);
        navigationView.setNavigationItemSelectedListener(this);
        String studentName;

        // All session values come from the Class_Global.PREFERENCES file; a missing key gives ""
        // or false, which reads as logged out.
        final SharedPreferences sharedPreferences = getSharedPreferences(Class_Global.PREFERENCES, Context.MODE_PRIVATE);
        userName = sharedPreferences.getString("userName", "").trim();
        String email_id = sharedPreferences.getString("userEmail", "").trim();
        userId = sharedPreferences.getString("userId", "").trim();
        isLogin = sharedPreferences.getBoolean("isLogin", false);
        studentName = sharedPreferences.getString("studentName", "");
        password = sharedPreferences.getString("password", "");
        logoutItem = m.findItem(R.id.nav_logout);

        // A user counts as logged in only when the flag is true and userId is neither "" nor "0";
        // only then is the logout item shown and the device upload considered.
        if (isLogin && !userId.equals("") && !userId.equals("0")) {
            String old_apk_version = sharedPreferences.getString("apk_version", "").trim();
            String old_api_version = sharedPreferences.getString("api_version", "").trim();
            String old_sdk_version = sharedPreferences.getString("sdk_version", "").trim();
            String old_firebaseToken = sharedPreferences.getString("firebaseToken", "").trim();

            logoutItem.setVisible(true);
            // getMobileInfo may leave firebaseToken null when the token call returns null or
            // throws, so each value is made non-null before it is trimmed and compared.
            if (apk_version == null) {
                apk_version = "";
            }
            apk_version = apk_version.trim();
            if (api_version == null) {
                api_version = "";
            }
            api_version = api_version.trim();
            if (sdk_version == null) {
                sdk_version = "";
            }
            sdk_version = sdk_version.trim();

            if (firebaseToken == null) {
                firebaseToken = "";
            }
            firebaseToken = firebaseToken.trim();

            // Sends the details when any of the four values differs from its saved copy, for
            // example a stored "#APK_1.0" against a current "#APK_1.1". The copies are only saved
            // after a "success" reply, so a failed upload is tried again on the next start.
            if (!apk_version.equals(old_apk_version) || !api_version.equals(old_api_version) || !sdk_version.equals(old_sdk_version) || !firebaseToken.equals(old_firebaseToken)) {
                if (cd.isConnectingToInternet()) {
                    updateMobileInfo();
                }
            }
        }
        // The trim comes after updateMobileInfo has already built its request, so that request
        // carries the password as stored.
        password = password.trim();
        // With no student name saved the header shows the app name; an empty email hides its line
        // entirely.
        if (studentName.length() > 0) {
            tvNavUserName.setText(studentName);
        } else {
            tvNavUserName.setText(getResources().getString(R.string.app_name));
        }
        if (email_id.length() > 0) {
            tvNavUserEmail.setText(email_id);
        } else {
            tvNavUserEmail.setVisibility(View.GONE);
        }
        // A long press on the header logo opens a popup for choosing which server the app talks
        // to.
        iv_logo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                PopupMenu p = new PopupMenu(Act_Home.this, iv_logo);
                p.getMenu().add("Client A");
                p.getMenu().add("Client B");
                p.getMenu().add("Client C");
                p.getMenu().add("Client D");
                p.getMenu().add("Client E");
                p.getMenu().add("Client F");
                p.getMenu().add("Client G");
                p.getMenu().add("Client H");
                p.getMenu().add("Vendor Demo");
                p.getMenu().add("Local");

                p.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Every branch follows the same steps: log out, store the chosen baseUrl
                        // and imageUrl in "UserManagement", schedule the splash screen, then end
                        // the process. logout must run first because it clears "UserManagement";
                        // writing the URLs before it would wipe them.
                        if (item.getTitle().equals("Client A")) {
                            logout();
                            SharedPreferences sharedPreferences = getSharedPreferences("UserManagement", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("baseUrl", "http://sites.example/client_a/index.php/Mobile_app/");
                            editor.putString("imageUrl", "http://sites.example/client_a/admin/upload/");
                            // commit writes synchronously, which matters because System.exit
                            // follows at once and a pending apply might not reach disk.
                            editor.commit();

                            Intent restartIntent = new Intent(Act_Home.this, Act_Splash.class);
                            // NEW_TASK with CLEAR_TASK starts the splash screen in a fresh task
                            // with no old activities below it.
                            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same
                            // request code, so only the latest restart is scheduled.
                            PendingIntent intent = PendingIntent.getActivity(Act_Home.this, 123456, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            // An RTC alarm 100 ms ahead fires after the process has ended and
                            // brings the app back through the splash screen.
                            manager.set(AlarmManager.RTC, System.currentTimeMillis() + 100 /* milliseconds delay */, intent);
                            // Ending the process resets every static field and the Retrofit client
                            // that was built from the old base URL when the activity was created.
                            System.exit(0);

                        } else if (item.getTitle().equals("Client B")) {
                            logout();
                            SharedPreferences sharedPreferences = getSharedPreferences("UserManagement", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("baseUrl", "http://erp.example/client_b/index.php/Mobile_app/");
                            editor.putString("imageUrl", "http://erp.example/client_b/admin/upload/");
                            editor.commit();

                            Intent restartIntent = new Intent(Act_Home.this, Act_Splash.class);
                            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            PendingIntent intent = PendingIntent.getActivity(Act_Home.this, 123456, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            manager.set(AlarmManager.RTC, System.currentTimeMillis() + 100 /* milliseconds delay */, intent);
                            System.exit(0);

                        } else if (item.getTitle().equals("Client C")) {

                            logout();
                            SharedPreferences sharedPreferences = getSharedPreferences("UserManagement", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("baseUrl", "http://sites.example/client_c/index.php/Mobile_app/");
                            editor.putString("imageUrl", "http://sites.example/client_c/admin/upload/");
                            editor.commit();

                            Intent restartIntent = new Intent(Act_Home.this, Act_Splash.class);
                            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            PendingIntent intent = PendingIntent.getActivity(Act_Home.this, 123456, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            manager.set(AlarmManager.RTC, System.currentTimeMillis() + 100 /* milliseconds delay */, intent);
                            System.exit(0);

                        } else if (item.getTitle().equals("Client D")) {

                            logout();
                            SharedPreferences sharedPreferences = getSharedPreferences("UserManagement", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("baseUrl", "http://erp.example/client_d/index.php/Mobile_app/");
                            editor.putString("imageUrl", "http://erp.example/client_d/admin/upload/");
                            editor.commit();

                            Intent restartIntent = new Intent(Act_Home.this, Act_Splash.class);
                            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            PendingIntent intent = PendingIntent.getActivity(Act_Home.this, 123456, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            manager.set(AlarmManager.RTC, System.currentTimeMillis() + 100 /* milliseconds delay */, intent);
                            System.exit(0);

                        } else if (item.getTitle().equals("Client E")) {

                            logout();
                            SharedPreferences sharedPreferences = getSharedPreferences("UserManagement", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("baseUrl", "http://sites.example/client_e/index.php/Mobile_app/");
                            editor.putString("imageUrl", "http://sites.example/client_e/admin/upload/");
                            editor.commit();

                            Intent restartIntent = new Intent(Act_Home.this, Act_Splash.class);
                            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            PendingIntent intent = PendingIntent.getActivity(Act_Home.this, 123456, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            manager.set(AlarmManager.RTC, System.currentTimeMillis() + 100 /* milliseconds delay */, intent);
                            System.exit(0);

                        } else if (item.getTitle().equals("Client F")) {

                            logout();
                            SharedPreferences sharedPreferences = getSharedPreferences("UserManagement", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("baseUrl", "http://sites.example/client_f/index.php/Mobile_app/");
                            editor.putString("imageUrl", "http://sites.example/client_f/admin/upload/");
                            editor.commit();

                            Intent restartIntent = new Intent(Act_Home.this, Act_Splash.class);
                            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            PendingIntent intent = PendingIntent.getActivity(Act_Home.this, 123456, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            manager.set(AlarmManager.RTC, System.currentTimeMillis() + 100 /* milliseconds delay */, intent);
                            System.exit(0);

                        } else if (item.getTitle().equals("Client G")) {
                            logout();
                            SharedPreferences sharedPreferences = getSharedPreferences("UserManagement", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("baseUrl", "http://erp.example/client_g/index.php/Mobile_app/");
                            editor.putString("imageUrl", "http://erp.example/client_g/admin/upload/");
                            editor.commit();

                            Intent restartIntent = new Intent(Act_Home.this, Act_Splash.class);
                            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            PendingIntent intent = PendingIntent.getActivity(Act_Home.this, 123456, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            manager.set(AlarmManager.RTC, System.currentTimeMillis() + 100 /* milliseconds delay */, intent);
                            System.exit(0);
                        } else if (item.getTitle().equals("Client H")) {

                            logout();
                            SharedPreferences sharedPreferences = getSharedPreferences("UserManagement", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("baseUrl", "http://sites.example/client_h/index.php/Mobile_app/");
                            editor.putString("imageUrl", "http://sites.example/client_h/admin/upload/");
                            editor.commit();

                            Intent restartIntent = new Intent(Act_Home.this, Act_Splash.class);
                            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            PendingIntent intent = PendingIntent.getActivity(Act_Home.this, 123456, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            manager.set(AlarmManager.RTC, System.currentTimeMillis() + 100 /* milliseconds delay */, intent);
                            System.exit(0);

                        } else if (item.getTitle().equals("Vendor Demo")) {

                            logout();
                            SharedPreferences sharedPreferences = getSharedPreferences("UserManagement", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("baseUrl", "http://erp.example/demo/index.php/Mobile_app/");
                            editor.putString("imageUrl", "http://erp.example/demo/admin/upload/");
                            editor.commit();

                            Intent restartIntent = new Intent(Act_Home.this, Act_Splash.class);
                            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            PendingIntent intent = PendingIntent.getActivity(Act_Home.this, 123456, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            manager.set(AlarmManager.RTC, System.currentTimeMillis() + 100 /* milliseconds delay */, intent);
                            System.exit(0);

                        } else if (item.getTitle().equals("Local")) {

                            logout();
                            SharedPreferences sharedPreferences = getSharedPreferences("UserManagement", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("baseUrl", "http://192.168.1.254:84/school_application/index.php/mobile_app/");
                            editor.putString("imageUrl", "http://192.168.1.254:84/school_application/admin/upload/");
                            editor.commit();

                            Intent restartIntent = new Intent(Act_Home.this, Act_Splash.class);
                            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            PendingIntent intent = PendingIntent.getActivity(Act_Home.this, 123456, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            manager.set(AlarmManager.RTC, System.currentTimeMillis() + 100 /* milliseconds delay */, intent);
                            System.exit(0);
                        }
                        // Only titles with no branch above reach this toast, since every branch
                        // ends the process.
                        Toast.makeText(Act_Home.this, item.getTitle() + " Selected...", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });
                p.show();
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        // Runs on every init; allowPermissions asks only for the permissions not yet granted.
        allowPermissions();
        SharedPreferences sharedPreferences_menu = getSharedPreferences(Class_Global.PREFERENCES, MODE_PRIVATE);
        String listMenuItem = sharedPreferences_menu.getString("LIST_MENU_ITEMS", "");
        // With no cached list, getActiveMenu fetches it from the server; otherwise the cached JSON
        // array is parsed here and the menu is built without a network call.
        if (listMenuItem == "") {
            getActiveMenu();
        } else {
            // The anonymous TypeToken subclass keeps the ArrayList<String> type at runtime so Gson
            // can build a list of strings.
            Type listMenuType = new TypeToken<ArrayList<String>>() {
            }.getType();
            listActiveMenu = new Gson().fromJson(listMenuItem, listMenuType);
            addDashboardMenu();
        }
    }

    /**
     * CheckUpdate is created after onCreate has finished, when the activity's views and toolbar
     * are in place.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        new CheckUpdate(this, Act_Home.this);
    }


    /**
     * Turns listActiveMenu into dashboard tiles and drawer item visibility: each name found in the
     * list adds a tile and shows its drawer item. Names must match exactly, since contains
     * compares with equals. For example the list ["Diary", "About US"] gives one tile, About US,
     * when logged out, and Diary then About US when logged in. A null list fetches it instead.
     */
    public void addDashboardMenu() {
        if (listActiveMenu != null) {
            // Cleared first so a second call rebuilds the tiles instead of adding duplicates.
            arrayListDashboard.clear();
            Menu m = navigationView.getMenu();
            if (listActiveMenu.contains("Student Profile")) {
                arrayListDashboard.add(new Dashboard("Student Profile", R.drawable.ic_user_account_box, NextFragment.STUDENT_FROFILE, Color.parseColor("#7DB3E2")));
                m.findItem(R.id.nav_student_prfile).setVisible(true);
            } else {
                m.findItem(R.id.nav_student_prfile).setVisible(false);
            }
            // Every login-only drawer item is hidden first, so a logged-out user sees none of them
            // even when the server list enables them; the block below shows them again only when
            // logged in.
            m.findItem(R.id.nav_holiday_list).setVisible(false);
            m.findItem(R.id.nav_time_table).setVisible(false);
            m.findItem(R.id.nav_exam_time_table).setVisible(false);
            m.findItem(R.id.nav_result).setVisible(false);
            m.findItem(R.id.nav_remark).setVisible(false);
            m.findItem(R.id.nav_health_card).setVisible(false);
            m.findItem(R.id.nav_parenting_tips).setVisible(false);
            m.findItem(R.id.nav_fees).setVisible(false);
            m.findItem(R.id.nav_syllabus).setVisible(false);
            m.findItem(R.id.nav_bus_route).setVisible(false);
            m.findItem(R.id.nav_result_statistics).setVisible(false);
            m.findItem(R.id.nav_attendance_statistics).setVisible(false);
            m.findItem(R.id.item_gallery).setVisible(false);
            m.findItem(R.id.nav_video).setVisible(false);
            m.findItem(R.id.nav_pdf).setVisible(false);
            m.findItem(R.id.nav_diciplinary_status).setVisible(false);
            m.findItem(R.id.nav_guest_review).setVisible(false);
            m.findItem(R.id.nav_appreciations).setVisible(false);
            m.findItem(R.id.nav_average_class_marks).setVisible(false);
            m.findItem(R.id.nav_commity).setVisible(false);
            m.findItem(R.id.nav_feedback).setVisible(false);
            m.findItem(R.id.nav_notification).setVisible(false);
            m.findItem(R.id.nav_message_list).setVisible(false);
            m.findItem(R.id.nav_events).setVisible(false);
            m.findItem(R.id.nav_diary).setVisible(false);
            m.findItem(R.id.nav_attendance).setVisible(false);

            // Everything in this block needs a login; the "Activity", "Admission Enquiry",
            // "Contact US", "About US" and "Facilities" checks after it run either way.
            if (isLogin) {
                if (listActiveMenu.contains("Attendance")) {
                    arrayListDashboard.add(new Dashboard("Attendance", R.drawable.ic_small_calendar, NextFragment.ATTENDANCE, Color.parseColor("#217621")));
                    m.findItem(R.id.nav_attendance).setVisible(true);
                } else {
                    m.findItem(R.id.nav_attendance).setVisible(false);
                }
                if (listActiveMenu.contains("Diary")) {
                    arrayListDashboard.add(new Dashboard("Diary", R.drawable.ic_list, NextFragment.DIARY, Color.parseColor("#676358")));
                    m.findItem(R.id.nav_diary).setVisible(true);
                } else {
                    m.findItem(R.id.nav_diary).setVisible(false);
                }
                if (listActiveMenu.contains("Event")) {
                    arrayListDashboard.add(new Dashboard("Event", R.drawable.ic_list, NextFragment.EVENTS, Color.parseColor("#676358")));
                    m.findItem(R.id.nav_events).setVisible(true);
                } else {
                    m.findItem(R.id.nav_events).setVisible(false);
                }
                if (listActiveMenu.contains("Messages")) {
                    arrayListDashboard.add(new Dashboard("Messages", R.drawable.ic_list_menu, NextFragment.MESSAGE_LIST, Color.parseColor("#EE9668")));
                    m.findItem(R.id.nav_message_list).setVisible(true);
                } else {
                    m.findItem(R.id.nav_message_list).setVisible(false);
                }
                if (listActiveMenu.contains("Notifications")) {
                    arrayListDashboard.add(new Dashboard("Notifications", R.drawable.ic_notification, NextFragment.NOTIFICATION, Color.parseColor("#7DB3E2")));
                    m.findItem(R.id.nav_notification).setVisible(true);
                } else {
                    m.findItem(R.id.nav_notification).setVisible(false);
                }

                if (listActiveMenu.contains("Holidays")) {
                    arrayListDashboard.add(new Dashboard("Holidays", R.drawable.ic_list, NextFragment.HOLIDAY_LIST, Color.parseColor("#455666")));
                    m.findItem(R.id.nav_holiday_list).setVisible(true);
                } else {
                    m.findItem(R.id.nav_holiday_list).setVisible(false);
                }
                if (listActiveMenu.contains("Time Table")) {
                    arrayListDashboard.add(new Dashboard("Time Table", R.drawable.ic_small_calendar, NextFragment.TIME_TABLE, Color.parseColor("#F3CF3B")));
                    m.findItem(R.id.nav_time_table).setVisible(true);
                } else {
                    m.findItem(R.id.nav_time_table).setVisible(false);
                }

                if (listActiveMenu.contains("Exam Time Table")) {
                    arrayListDashboard.add(new Dashboard("Exam Time Table", R.drawable.ic_small_calendar, NextFragment.EXAM_TIME_TABLE, Color.parseColor("#41B5CE")));
                    m.findItem(R.id.nav_exam_time_table).setVisible(true);
                } else {
                    m.findItem(R.id.nav_exam_time_table).setVisible(false);
                }

                if (listActiveMenu.contains("Result")) {
                    arrayListDashboard.add(new Dashboard("Result", R.drawable.ic_stats, NextFragment.RESULT, Color.parseColor("#682E78")));
                    m.findItem(R.id.nav_result).setVisible(true);
                } else {
                    m.findItem(R.id.nav_result).setVisible(false);
                }
                if (listActiveMenu.contains("Remarks")) {
                    arrayListDashboard.add(new Dashboard("Remarks", R.drawable.ic_follow_up_list, NextFragment.REMARK, Color.parseColor("#C6BEB1")));
                    m.findItem(R.id.nav_remark).setVisible(true);
                } else {
                    m.findItem(R.id.nav_remark).setVisible(false);
                }
                if (listActiveMenu.contains("Health Card")) {
                    arrayListDashboard.add(new Dashboard("Health Card", R.drawable.ic_healthcard, NextFragment.HEALTHCARD, Color.parseColor("#B8D36A")));
                    m.findItem(R.id.nav_health_card).setVisible(true);
                } else {
                    m.findItem(R.id.nav_health_card).setVisible(false);
                }
                if (listActiveMenu.contains("Parenting Tips")) {
                    arrayListDashboard.add(new Dashboard("Parenting Tips", R.drawable.ic_childcare, NextFragment.CHILDGUIDELINE, Color.parseColor("#F7E45A")));
                    m.findItem(R.id.nav_parenting_tips).setVisible(true);
                } else {
                    m.findItem(R.id.nav_parenting_tips).setVisible(false);
                }
                if (listActiveMenu.contains("Fee Ledger")) {
                    arrayListDashboard.add(new Dashboard("Fee Ledger", R.drawable.ic_childcare, NextFragment.FEELEDGER, Color.parseColor("#FFC774")));
                    m.findItem(R.id.nav_fees).setVisible(true);
                } else {
                    m.findItem(R.id.nav_fees).setVisible(false);
                }
                if (listActiveMenu.contains("Syllabus Details")) {
                    arrayListDashboard.add(new Dashboard("Syllabus Details", R.drawable.ic_childcare, NextFragment.SCHEDULE_LIST, Color.parseColor("#F65034")));
                    m.findItem(R.id.nav_syllabus).setVisible(true);
                } else {
                    m.findItem(R.id.nav_syllabus).setVisible(false);
                }
                if (listActiveMenu.contains("Bus Route")) {
                    arrayListDashboard.add(new Dashboard("Bus Route", R.drawable.ic_childcare, NextFragment.ROUTE, Color.parseColor("#217621")));
                    m.findItem(R.id.nav_bus_route).setVisible(true);
                } else {
                    m.findItem(R.id.nav_bus_route).setVisible(false);
                }
                if (listActiveMenu.contains("Result Statistics")) {
                    arrayListDashboard.add(new Dashboard("Result Statistics", R.drawable.ic_stats, NextFragment.RESULT_STATISTICS, Color.parseColor("#A0D268")));
                    m.findItem(R.id.nav_result_statistics).setVisible(true);
                } else {
                    m.findItem(R.id.nav_result_statistics).setVisible(false);
                }
                if (listActiveMenu.contains("Attendance Statistics")) {
                    arrayListDashboard.add(new Dashboard("Attendance Statistics", R.drawable.ic_stats, NextFragment.ATTENDANCE_STATISTICS, Color.parseColor("#303030")));
                    m.findItem(R.id.nav_attendance_statistics).setVisible(true);
                } else {
                    m.findItem(R.id.nav_attendance_statistics).setVisible(false);
                }
                if (listActiveMenu.contains("Gallery")) {
                    arrayListDashboard.add(new Dashboard("Gallery", R.drawable.ic_gallery, NextFragment.GALLERY, Color.parseColor("#3498DB")));
                    m.findItem(R.id.item_gallery).setVisible(true);
                } else {
                    m.findItem(R.id.item_gallery).setVisible(false);
                }
                if (listActiveMenu.contains("Videos")) {
                    arrayListDashboard.add(new Dashboard("Videos", R.drawable.ic_video, NextFragment.VIDEO, Color.parseColor("#36BA9A")));
                    m.findItem(R.id.nav_video).setVisible(true);
                } else {
                    m.findItem(R.id.nav_video).setVisible(false);
                }
                if (listActiveMenu.contains("PDF")) {
                    arrayListDashboard.add(new Dashboard("PDF", R.drawable.ic_pdf, NextFragment.PDF, Color.parseColor("#E6B907")));
                    m.findItem(R.id.nav_pdf).setVisible(true);
                } else {
                    m.findItem(R.id.nav_pdf).setVisible(false);
                }
                if (listActiveMenu.contains("Disciplinary Status")) {
                    arrayListDashboard.add(new Dashboard("Disciplinary Status", R.drawable.ic_aboutus, NextFragment.INDISCIPLINE, Color.parseColor("#F3CF3B")));
                    m.findItem(R.id.nav_diciplinary_status).setVisible(true);
                } else {
                    m.findItem(R.id.nav_diciplinary_status).setVisible(false);
                }
                if (listActiveMenu.contains("Feedback")) {
                    arrayListDashboard.add(new Dashboard("Feedback", R.drawable.ic_feedback, NextFragment.FEEDBACK, Color.parseColor("#8E67A9")));
                    m.findItem(R.id.nav_feedback).setVisible(true);
                } else {
                    m.findItem(R.id.nav_feedback).setVisible(false);
                }
                if (listActiveMenu.contains("Guest Review")) {
                    arrayListDashboard.add(new Dashboard("Guest Review", R.drawable.post_it, NextFragment.GUEST_REVIEW, Color.parseColor("#F65034")));
                    m.findItem(R.id.nav_guest_review).setVisible(true);
                } else {
                    m.findItem(R.id.nav_guest_review).setVisible(false);
                }
                if (listActiveMenu.contains("Appreciations")) {
                    arrayListDashboard.add(new Dashboard("Appreciations", R.drawable.ic_graduate_certificate, NextFragment.STUDENT_ACHIEVEMENT, Color.parseColor("#217621")));
                    m.findItem(R.id.nav_appreciations).setVisible(true);
                } else {
                    m.findItem(R.id.nav_appreciations).setVisible(false);
                }
                if (listActiveMenu.contains("Average Class Marks Report")) {
                    arrayListDashboard.add(new Dashboard("Average Class Marks Report", R.drawable.ic_stats, NextFragment.AVERAGE_CLASS_MARKS_REPORT, Color.parseColor("#682E78")));
                    m.findItem(R.id.nav_average_class_marks).setVisible(true);
                } else {
                    m.findItem(R.id.nav_average_class_marks).setVisible(false);
                }
                if (listActiveMenu.contains("Committee")) {
                    arrayListDashboard.add(new Dashboard("Committee", R.drawable.ic_feedback, NextFragment.COMMITY, Color.parseColor("#FFC774")));
                    m.findItem(R.id.nav_commity).setVisible(true);
                } else {
                    m.findItem(R.id.nav_commity).setVisible(false);
                }
            }
            // Public items, shown whenever the server enables them.
            if (listActiveMenu.contains("Activity")) {
                arrayListDashboard.add(new Dashboard("Activity", R.drawable.ic_activities, NextFragment.ACTIVITIES, Color.parseColor("#48CFAE")));
                m.findItem(R.id.nav_activities).setVisible(true);
            } else {
                m.findItem(R.id.nav_activities).setVisible(false);
            }
            if (listActiveMenu.contains("Admission Enquiry")) {
                arrayListDashboard.add(new Dashboard("Admission Enquiry", R.drawable.ic_enquiry, NextFragment.ADMISSION_ENQUIRY, Color.parseColor("#41B5CE")));
                m.findItem(R.id.nav_enquiry).setVisible(true);
            } else {
                m.findItem(R.id.nav_enquiry).setVisible(false);
            }
            if (listActiveMenu.contains("Contact US")) {
                arrayListDashboard.add(new Dashboard("Contact US", R.drawable.ic_vintage_hand_phone, NextFragment.CONTACT_US, Color.parseColor("#F0665C")));
                m.findItem(R.id.nav_contact_us).setVisible(true);
            } else {
                m.findItem(R.id.nav_contact_us).setVisible(false);
            }
            if (listActiveMenu.contains("About US")) {
                arrayListDashboard.add(new Dashboard("About US", R.drawable.ic_aboutus, NextFragment.ABOUT_US, Color.parseColor("#85BA4C")));
                m.findItem(R.id.nav_about_us).setVisible(true);
            } else {
                m.findItem(R.id.nav_about_us).setVisible(false);
            }
            if (listActiveMenu.contains("Facilities")) {
                arrayListDashboard.add(new Dashboard("Facilities", R.drawable.ic_facilities, NextFragment.FACILITIES, Color.parseColor("#85BA4C")));
                m.findItem(R.id.nav_facilities).setVisible(true);
            } else {
                m.findItem(R.id.nav_facilities).setVisible(false);
            }
            // A new adapter and two-column grid are set on each call; the adapter reads
            // arrayListDashboard directly, so the tiles built above are what it shows.
            recyclerView = findViewById(R.id.recyclerView);
            adapter = new RecyclerAdapter(this);
            GridLayoutManager manager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(manager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // A null list means nothing is loaded yet, so getActiveMenu reads the cache or fetches
            // from the server and calls back into this method.
            getActiveMenu();
        }
    }

    /**
     * Opens a screen from the launch intent: notification intents open the diary or the
     * notification list, and otherwise a saved student profile request is honoured, in both cases
     * only when logged in.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // Only the first resume of this intent opens a screen; a later one keeps the screen that is open.
        if (intent.hasExtra("next_frag")) {
            return;
        }
        // The empty "next_frag" extra marks this intent as handled, so the check above returns
        // early on every later resume.
        intent.putExtra("next_frag", "");
        // An intent with a "notice" extra opens the diary and any other notification intent opens
        // the notification list; a logged-out user stays on the dashboard.
        if (intent.hasExtra("fromNotifications")) {
            if (isLogin) {
                if (intent.hasExtra("notice")) {
                    NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.DIARY;
                    openNextFragment(new Fragment_Diary(), true);
                } else {
                    NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.NOTIFICATION;
                    openNextFragment(new Fragment_Notification_List(), true);
                }
            }
        } else {
            if (isLogin) {
                // The stored value is cleared before opening so the profile is not opened again on
                // a later resume.
                if (NEXT_FRAGMENT_AFTER_LOGIN != null && NEXT_FRAGMENT_AFTER_LOGIN.equals(NextFragment.STUDENT_FROFILE)) {
                    NEXT_FRAGMENT_AFTER_LOGIN = null;
                    openNextFragment(new Fragment_StudentProfile(), true);
                }
            }
        }
    }

    @SuppressWarnings({"deprecation", "StatementWithEmptyBody"})
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        switch (id) {
            case R.id.nav_about_us: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.ABOUT_US;
                openNextFragment(getCMSFragment("1", "ABOUT US"), false);
                break;
            }

            case R.id.nav_activities: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.ACTIVITIES;
                openNextFragment(getCMSFragment("2", "ACTIVITIES"), false);
                break;
            }

            case R.id.nav_appreciations: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.CONTACT_US;
                openNextFragment(new Fragment_StudentAchievement(), true);
                break;
            }

            case R.id.nav_attendance: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.ATTENDANCE;
                openNextFragment(new Fragment_Attendance(), true);
                break;
            }
            case R.id.nav_attendance_statistics: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.CONTACT_US;
                openNextFragment(new Fragment_AttendanceStatistics(), true);
                break;
            }
            case R.id.nav_audio: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.CONTACT_US;
                openNextFragment(new Fragment_Audio_Details(), true);
                break;
            }
            case R.id.nav_average_class_marks: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.AVERAGE_CLASS_MARKS_REPORT;
                openNextFragment(new Fragment_AvgClassMarksFilter(), true);
                break;
            }
            case R.id.nav_bus_route: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.CONTACT_US;
                openNextFragment(new Fragment_Route(), true);
                break;
            }

            case R.id.nav_commity: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.COMMITY;
                openNextFragment(new Fragment_CommityDetails(), false);
                break;
            }

            case R.id.nav_contact_us: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.CONTACT_US;
                openNextFragment(getCMSFragment("4", "CONTACT US"), false);
                break;
            }
            case R.id.nav_diary: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.DIARY;
                openNextFragment(new Fragment_Diary(), true);
                break;

            }
            case R.id.nav_diciplinary_status: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.CONTACT_US;
                openNextFragment(new Fragment_IndisciplineDetails(), true);
                break;
            }
            case R.id.nav_enquiry: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.ADMISSION_ENQUIRY;
                openNextFragment(new Fragment_Admission_Enquiry(), false);
                break;
            }
            case R.id.nav_events: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.EVENTS;
                openNextFragment(new Fragment_EventList(), true);
                break;
            }
            case R.id.nav_exam_time_table: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.EXAM_TIME_TABLE;
                openNextFragment(new Fragment_ExamTimeTable(), true);
                break;
            }
            case R.id.nav_facilities: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.FACILITIES;
                openNextFragment(getCMSFragment("3", "FACILITIES"), false);
                break;
            }

            case R.id.nav_feedback: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.FEEDBACK;
                openNextFragment(new Fragment_Feedback(), true);
                break;
            }
            case R.id.nav_fees: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.FEELEDGER;
                openNextFragment(new Fragment_FeeLedger(), true);
                break;
            }
            case R.id.nav_guest_review: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.CONTACT_US;
                openNextFragment(new Fragment_GuestReview(), true);
                break;
            }
            case R.id.nav_health_card: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.CONTACT_US;
                openNextFragment(new Fragment_HealthCard(), true);
                break;
            }
            case R.id.nav_holiday_list: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.HOLIDAY_LIST;
                openNextFragment(new Fragment_HolidayList(), true);
                break;

            }
            case R.id.nav_home: {
                // Home starts a fresh instance and finishes this one, which leaves the dashboard
                // with an empty fragment back stack.
                startActivity(new Intent(Act_Home.this, Act_Home.class));
                finish();
                break;
            }
            case R.id.nav_installment: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.INSTALLMENT;
                openNextFragment(new Fragment_Installments(), true);
                break;
            }
            case R.id.nav_logout: {
                // Logging out needs a confirmation; "No" only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage("Are you sure you want to logout?")
                        .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                logout();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                builder.show();
                break;
            }
            case R.id.nav_message_list: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.MESSAGE_LIST;
                openNextFragment(new Fragment_MessageList(), true);
                break;
            }
            case R.id.nav_notification: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.NOTIFICATION;
                openNextFragment(new Fragment_Notification_List(), true);
                break;
            }
            case R.id.nav_parenting_tips: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.CONTACT_US;
                openNextFragment(new Fragment_ChildGuideline(), true);
                break;
            }
            case R.id.nav_pdf: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.CONTACT_US;
                openNextFragment(new Fragment_Pdf_Details(), true);
                break;
            }
            case R.id.nav_photos: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.GALLERY;
                openNextFragment(new Fragment_Gallery(), true);
                break;
            }
            case R.id.nav_remark: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.REMARK;
                openNextFragment(new Fragment_RemarkList(), true);
                break;
            }
            case R.id.nav_result: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.RESULT;
                openNextFragment(new Fragment_Result_Test_Group(), true);
                break;
            }
            case R.id.nav_result_statistics: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.CONTACT_US;
                openNextFragment(new Fragment_ResultStatistics(), true);
                break;
            }
            case R.id.nav_student_prfile: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.STUDENT_FROFILE;
                openNextFragment(new Fragment_StudentProfile(), true);
                break;
            }
            case R.id.nav_switch_student: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.STUDENT_FROFILE;
                openNextFragment(new Fragment_SwitchUser(), true);
                break;

            }
            case R.id.nav_syllabus: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.SCHEDULE_LIST;
                openNextFragment(new Fragment_SchedulePlanList(), true);
                break;
            }
            case R.id.nav_time_table: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.TIME_TABLE;
                openNextFragment(new Fragment_TimeTable(), true);
                break;
            }
            case R.id.nav_video: {
                NEXT_FRAGMENT_AFTER_LOGIN = NextFragment.CONTACT_US;
                openNextFragment(new Fragment_Video_Details(), true);
                break;
            }
        }

        // The drawer closes after every item, including the logout dialog and items with no case
        // here.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * One fragment class serves four content pages, told apart by the PAGE_TYPE and PAGE_NAME
     * arguments: "1" ABOUT US, "2" ACTIVITIES, "3" FACILITIES and "4" CONTACT US, as used by the
     * drawer and tile handlers.
     */
    private Fragment getCMSFragment(String pageType, String pageName) {
        Bundle bundle = new Bundle();
        Fragment fragment = new Fragment_AboutUs();
        bundle.putString("PAGE_TYPE", pageType);
        bundle.putString("PAGE_NAME", pageName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The only way screens are shown: the whole back stack is popped first, so at most one screen
     * sits above the dashboard, and the new one is added to the stack so back returns to the
     * dashboard and the listener in onCreate shows the up arrow. With checkLogin true and no valid
     * user the login fragment is shown in its place.
     */
    public void openNextFragment(Fragment fragment, boolean checkLogin) {
        if (checkLogin) {
            // Same login rule as in init: the flag set and a userId other than "" and "0".
            if (isLogin && !userId.equals("") && !userId.equals("0")) {
                // Shown again here because a login made after init would otherwise leave the item
                // hidden.
                logoutItem.setVisible(true);
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.coordinatorLayout, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } else {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.coordinatorLayout, new Fragment_Login());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }

        } else {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.coordinatorLayout, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * Posts userId, the messaging token, the device string and the credentials; only a reply body
     * equal to "success" saves the four compared values, so init skips the upload until one of
     * them changes again.
     */
    public void updateMobileInfo() {
        try {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("userId", userId);
            hashMap.put("fcmId", firebaseToken);
            hashMap.put("mobile_info", mobile_info);
            hashMap.put("userName", userName);
            hashMap.put("password", password);

            Call<String> responseCall = apiService.updateMobileInfo(hashMap);
            responseCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull retrofit2.Response<String> response) {
                    try {
                        // response.body() is null for unsuccessful replies, so those save nothing.
                        String strResponse = response.body();
                        if (strResponse != null) {
                            if (strResponse.equals("success")) {
                                SharedPreferences sharedPreferences = getSharedPreferences(Class_Global.PREFERENCES, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("apk_version", apk_version);
                                editor.putString("api_version", api_version);
                                editor.putString("sdk_version", sdk_version);
                                editor.putString("firebaseToken", firebaseToken);
                                editor.commit();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    // A failed call only logs; the saved values stay old and the upload is tried
                    // again on the next init.
                    Log.e("UPDATE_MOBILE_INFO", t.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Back handling in priority order: close an open drawer, fold an unfolded view, then pop a
     * fragment, and only with no fragment left ask whether to exit.
     */
    public void onBack() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if ((Act_Home.unfoldableView != null) && (Act_Home.unfoldableView.isUnfolded() || Act_Home.unfoldableView.isUnfolding())) {
            Act_Home.unfoldableView.foldBack();
        } else {
            int count = getFragmentManager().getBackStackEntryCount();
            if (count == 0) {
                // Count 0 means only the dashboard is showing, so back asks before ending the app.
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage("Are you sure you want to exit?")
                        .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                                // Besides finishing the activity, the process is killed so nothing
                                // of this app keeps running.
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                builder.show();
            } else if (count > 0) {
                // Login state is reloaded before popping so the fields match whatever was saved
                // while the fragment was shown, and the dashboard's later login checks use current
                // values.
                SharedPreferences sharedPreferences = getSharedPreferences(Class_Global.PREFERENCES, Context.MODE_PRIVATE);
                userId = sharedPreferences.getString("userId", "").trim();
                isLogin = sharedPreferences.getBoolean("isLogin", false);
                password = sharedPreferences.getString("password", "");
                getFragmentManager().popBackStack();

            } else {
                startActivity(new Intent(Act_Home.this, Act_Home.class));
                finish();
            }
        }
    }

    /**
     * Collects only the permissions not yet granted among location, phone call, SMS and storage,
     * and asks for all of them in one request; nothing is asked when all are granted.
     */
    private void allowPermissions() {
        int sendSMSPermissionResult = ContextCompat.checkSelfPermission(this, android.Manifest.permission.SEND_SMS);
        int callPhonePermissionResult = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE);
        int locationPermissionResult = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int readSD = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeSd = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (locationPermissionResult != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (callPhonePermissionResult != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.CALL_PHONE);
        }
        if (sendSMSPermissionResult != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.SEND_SMS);
        }
        if (readSD != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (writeSd != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
        }
    }

    /**
     * Builds the device string from parts, for example "MODEL_Maker M1#APK_2.0#API_30#OS_11", and
     * also stores each part and the messaging token in fields for init and updateMobileInfo. Each
     * step has its own try, so a failure leaves that field as it was and the later steps still
     * run.
     */
    public String getMobileInfo(Context context) {
        try {
            model = "MODEL_" + getDeviceName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            apk_version = "#APK_" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            api_version = "#API_" + Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sdk_version = "#OS_" + Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mobile_info = model + apk_version + api_version + sdk_version;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The token call may return null when no token exists yet; init turns a null into ""
            // before using it.
            firebaseToken = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mobile_info;
    }

    /**
     * Avoids repeating the maker: manufacturer "Maker" with model "Maker M1" gives "Maker M1", and
     * model "M1" gives "Maker M1". startsWith is case-sensitive, so "maker M1" would get the
     * prefix added.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * Clears each numbered account file, then "UserManagement", then the main preferences, and
     * restarts the home screen. The count is read before "UserManagement" is cleared, since
     * clearing first would make it 0 and skip every account file; with 3 users the files named
     * DEFAULT_PREFERENCES plus 1, 2 and 3 are cleared.
     */
    public void logout() {
        SharedPreferences sharedPreferences_UserManagement = getSharedPreferences("UserManagement", MODE_PRIVATE);
        int totalUsers = sharedPreferences_UserManagement.getInt("totalUser", 0);
        for (int i = 1; i <= totalUsers; i++) {
            SharedPreferences sharedPreferences_UserAccount = getSharedPreferences(Class_Global.DEFAULT_PREFERENCES + i, MODE_PRIVATE);
            SharedPreferences.Editor editor1 = sharedPreferences_UserAccount.edit();
            editor1.clear();
            editor1.commit();
        }
        SharedPreferences.Editor editor2 = sharedPreferences_UserManagement.edit();
        editor2.clear();
        editor2.commit();
        SharedPreferences sharedPreferences = getSharedPreferences(Class_Global.PREFERENCES, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
        startActivity(new Intent(Act_Home.this, Act_Home.class));
        finish();
    }

    /**
     * Shows arrayListDashboard as tiles; each tile's tap opens the screen its NextFragment value
     * names, using the same login rules as the drawer.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private Context context;

        public RecyclerAdapter(Context context) {
            this.context = context;
        }

        public int getItemCount() {
            return arrayListDashboard != null ? arrayListDashboard.size() : 0;
        }

        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
            // The icon's background from the item layout must be a GradientDrawable for this cast;
            // its fill is set to the tile's colour.
            GradientDrawable drawable = (GradientDrawable) holder.ivIcon.getBackground();
            drawable.setColor(arrayListDashboard.get(position).getIconBackColor());
            holder.tvHeader.setText(arrayListDashboard.get(position).getStrHeader());
            holder.ivIcon.setImageResource(arrayListDashboard.get(position).getIntHeaderImage());
            holder.view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The tapped tile's value is saved in the static field and then decides which
                    // screen opens.
                    NEXT_FRAGMENT_AFTER_LOGIN = arrayListDashboard.get(position).getNextFragment();
                    // Every tile made in addDashboardMenu carries a non-null value, which this
                    // switch needs; content pages pass false to openNextFragment and need no
                    // login.
                    switch (NEXT_FRAGMENT_AFTER_LOGIN) {
                        case STUDENT_FROFILE: {
                            openNextFragment(new Fragment_StudentProfile(), true);
                            break;
                        }
                        case ATTENDANCE: {
                            openNextFragment(new Fragment_Attendance(), true);
                            break;
                        }
                        case DIARY: {
                            openNextFragment(new Fragment_Diary(), true);
                            break;
                        }
                        case MESSAGE_LIST: {
                            openNextFragment(new Fragment_MessageList(), true);
                            break;
                        }
                        case EVENTS: {
                            openNextFragment(new Fragment_EventList(), true);
                            break;
                        }
                        case HOLIDAY_LIST: {
                            openNextFragment(new Fragment_HolidayList(), true);
                            break;
                        }
                        case TIME_TABLE: {
                            openNextFragment(new Fragment_TimeTable(), true);
                            break;
                        }
                        case EXAM_TIME_TABLE: {
                            openNextFragment(new Fragment_ExamTimeTable(), true);
                            break;
                        }
                        case RESULT: {
                            openNextFragment(new Fragment_Result_Test_Group(), true);
                            break;
                        }
                        case REMARK: {
                            openNextFragment(new Fragment_RemarkList(), true);
                            break;
                        }
                        case FEEDBACK: {
                            openNextFragment(new Fragment_Feedback(), true);
                            break;
                        }
                        case GALLERY: {
                            openNextFragment(new Fragment_Gallery(), true);
                            break;
                        }
                        case HEALTHCARD: {
                            openNextFragment(new Fragment_HealthCard(), true);
                            break;
                        }
                        case CHILDGUIDELINE: {
                            openNextFragment(new Fragment_ChildGuideline(), true);
                            break;
                        }
                        case FEELEDGER: {
                            openNextFragment(new Fragment_FeeLedger(), true);
                            break;
                        }
                        case SCHEDULE_LIST: {
                            openNextFragment(new Fragment_SchedulePlanList(), true);
                            break;
                        }
                        case ROUTE: {
                            openNextFragment(new Fragment_Route(), true);
                            break;
                        }
                        case RESULT_STATISTICS: {
                            openNextFragment(new Fragment_ResultStatistics(), true);
                            break;
                        }
                        case ATTENDANCE_STATISTICS: {
                            openNextFragment(new Fragment_AttendanceStatistics(), true);
                            break;
                        }
                        case ACTIVITIES: {
                            Fragment fragment = getCMSFragment("2", "ACTIVITIES");
                            openNextFragment(fragment, false);
                            break;
                        }
                        case FACILITIES: {
                            Fragment fragment = getCMSFragment("3", "FACILITIES");
                            openNextFragment(fragment, false);
                            break;
                        }
                        case ADMISSION_ENQUIRY: {

                            openNextFragment(new Fragment_Admission_Enquiry(), false);
                            break;
                        }
                        case ABOUT_US: {
                            Fragment fragment = getCMSFragment("1", "ABOUT US");
                            openNextFragment(fragment, false);
                            break;
                        }
                        case INDISCIPLINE: {
                            openNextFragment(new Fragment_IndisciplineDetails(), true);
                            break;
                        }
                        case CONTACT_US: {
                            Fragment fragment = getCMSFragment("4", "CONTACT US");
                            openNextFragment(fragment, false);
                            break;
                        }
                        case NOTIFICATION: {
                            openNextFragment(new Fragment_Notification_List(), true);
                            break;
                        }
                        case COMMITY: {
                            openNextFragment(new Fragment_CommityDetails(), false);
                            break;
                        }
                        case GUEST_REVIEW: {
                            openNextFragment(new Fragment_GuestReview(), false);
                            break;
                        }
                        case STUDENT_ACHIEVEMENT: {
                            openNextFragment(new Fragment_StudentAchievement(), true);
                            break;
                        }
                        case AVERAGE_CLASS_MARKS_REPORT: {
                            openNextFragment(new Fragment_AvgClassMarksFilter(), true);
                            break;
                        }
                        case VIDEO: {
                            openNextFragment(new Fragment_Video_Details(), true);
                            break;
                        }
                        case PDF: {
                            openNextFragment(new Fragment_Pdf_Details(), true);
                            break;
                        }
                    }
                    // Closes the drawer in case it is open when a tile is tapped.
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(GravityCompat.START);
                }
            });
        }

        public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View mCell = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_main_dashboard, viewGroup, false);
            return new RecyclerViewHolder(mCell);
        }

        /**
         * Each position gets its own view type, so a holder is only reused for the same position.
         */
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * Caches the tile's text and icon views once per inflated row, and keeps the row view for the
     * tap listener.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeader;
        ImageView ivIcon;
        View view;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tvHeader);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            this.view = itemView;

        }
    }

    /**
     * Static and replaced in every onCreate, so they hold the objects of the most recently created
     * home screen.
     */
    public static GetLocationUsingGoogleApi getLocationUsingGoogleApi;
    public static GPSTracker gpsTracker;

    /**
     * Uses the cached feature list when one is saved; otherwise shows a blocking progress dialog,
     * fetches the list, caches it as JSON and builds the menus. On a failed or empty reply the
     * menus stay unbuilt and a toast is shown.
     */
    private void getActiveMenu() {
        SharedPreferences sharedPreferences_menu = getSharedPreferences(Class_Global.PREFERENCES, MODE_PRIVATE);
        String listMenuItem = sharedPreferences_menu.getString("LIST_MENU_ITEMS", "");
        if (listMenuItem != "") {
            Type listMenuType = new TypeToken<ArrayList<String>>() {
            }.getType();
            listActiveMenu = new Gson().fromJson(listMenuItem, listMenuType);
            addDashboardMenu();
        } else {
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setTitle(R.string.app_name);
            pd.setMessage("Wait while loading..!!");
            pd.setCancelable(false);
            pd.show();
            Call<ArrayList<String>> responseCall = apiService.getActiveMenu();
            responseCall.enqueue(new Callback<ArrayList<String>>() {
                @Override
                public void onResponse(@NonNull Call<ArrayList<String>> call, @NonNull retrofit2.Response<ArrayList<String>> response) {
                    // Dismissed first in both callbacks so the non-cancellable dialog never stays
                    // on screen.
                    pd.dismiss();
                    try {
                        if (response.body() != null) {
                            listActiveMenu = response.body();
                            Gson gsonMenu = new Gson();
                            SharedPreferences preferences = getSharedPreferences(Class_Global.PREFERENCES, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            // Once cached, later starts skip the fetch; logout clears the main
                            // preferences, so the list is fetched again after it.
                            editor.putString("LIST_MENU_ITEMS", gsonMenu.toJson(listActiveMenu)).commit();
                            addDashboardMenu();
                        } else {
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Only logs; a failure while saving or building the menu leaves whatever
                        // was already on screen.
                        Log.e("exception", e.getLocalizedMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ArrayList<String>> call, @NonNull Throwable t) {
                    pd.dismiss();
                    // A network failure leaves listActiveMenu null, so the next addDashboardMenu
                    // call tries the fetch again.
                    Log.e("failure", t.toString());
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
