/*
 * Shows the forecast for the area chosen in preferences as a pull-to-refresh list, caching the
 * last good download in a private file. When the view is created, it starts a MyCityWeatheTask if
 * a network is active, or otherwise reads the cached list. A swipe restarts the task only while
 * online. The task clears the adapter, fetches in the background and adds each day on the UI
 * thread. It then sets the activity toolbar's title to the fetched city name and serializes the
 * list. The fragment and the task share the adapter, refresh layout and toolbar, and must use the
 * same cache file name.
 */
package com.example.xana_r00t.myapplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class MyCityFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView cityDataList;
    private MyCityAdapter myCityAdapter;
    private SharedPreferences sharedPreferences;
    /**
     * Must equal the task's fileName, because the task writes the file this fragment reads.
     */
    private static String fileName = "cityDataSet";
    private Toolbar toolbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_city_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        cityDataList = view.findViewById(R.id.city_listview);
        myCityAdapter = new MyCityAdapter(getContext());
        swipeRefreshLayout = view.findViewById(R.id.city_forecast_swipe);
        swipeRefreshLayout.setOnRefreshListener(this);
        cityDataList.setAdapter(myCityAdapter);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The toolbar belongs to the activity, so the task renames the screen's shared title bar.
        toolbar = getActivity().findViewById(R.id.my_toolbar);
        if (isNetworkConnected()) {
            executeTask();
        } else
            loadFromInternalStorage();


    }

    @Override
    public void onRefresh() {
        // Offline, the spinner the swipe started is stopped here, since no task runs to stop it.
        if (!isNetworkConnected()) {
            Snackbar.make(getActivity().findViewById(R.id.fragments_container), R.string.no_internet_msg, Snackbar.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        executeTask();
    }

    private boolean isNetworkConnected() {
        // A non-null active network counts as online; reachability is not checked.
        return ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    private void executeTask() {
        // The area code comes from the "areaID" preference, or "138" when none is stored. It is
        // read on each run, so a changed setting applies at the next refresh.
        new MyCityWeatheTask().setCityCode(sharedPreferences.getString("areaID", "138"))
                .setMyCityAdapter(myCityAdapter).setSwipeRefreshLayout(swipeRefreshLayout).setToolBar(toolbar)
                .setContext(getContext()).execute();
    }

    /**
     * Reading the cache never sets the toolbar title, since no city name is restored from it. A
     * failed read is only logged, and the indicator is turned off either way; with no file yet,
     * the task is started.
     */
    private void loadFromInternalStorage() {
        File file = new File(getContext().getFilesDir(), fileName);
        if (file.exists()) {
            try (FileInputStream fis = getContext().openFileInput(fileName);
                 ObjectInputStream ois = new ObjectInputStream(fis)) {
                ArrayList<MyCityDetails> myCityDetailsArrayList = (ArrayList<MyCityDetails>) ois.readObject();
                swipeRefreshLayout.setRefreshing(true);
                for (MyCityDetails myCityDetails : myCityDetailsArrayList) {
                    myCityAdapter.add(myCityDetails);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            swipeRefreshLayout.setRefreshing(false);
        } else
            executeTask();
    }

    /**
     * Static, so it holds no fragment reference. All it uses comes through setters that return
     * this for chaining and must run before execute.
     */
    static class MyCityWeatheTask extends AsyncTask<Void, MyCityDetails, Void> {

        private String cityCode;
        private MyCityAdapter myCityAdapter;
        private SwipeRefreshLayout swipeRefreshLayout;
        private String cityname = "";
        private Toolbar toolbar;
        private Context context;
        private static String fileName = "cityDataSet";

        public MyCityWeatheTask setContext(Context context) {
            this.context = context;
            return this;
        }

        public MyCityWeatheTask setToolBar(Toolbar toolbar) {
            this.toolbar = toolbar;
            return this;
        }

        public MyCityWeatheTask setMyCityAdapter(MyCityAdapter myCityAdapter) {
            this.myCityAdapter = myCityAdapter;
            return this;
        }

        public MyCityWeatheTask setCityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            CityForecastFetcher cityForecastFetcher = CityForecastFetcher.getInstance(cityCode);
            try {
                ArrayList<MyCityDetails> cityDetails = cityForecastFetcher.getForecast();
                for (MyCityDetails myCityDetails : cityDetails) {
                    publishProgress(myCityDetails);
                }
                // Read only after every day was published, so an IOException from getForecast
                // skips it and cityname stays empty.
                cityname = cityForecastFetcher.getCityName();
                cityDetails.clear();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(MyCityDetails... values) {
            // Each publishProgress call carries one item, so only values[0] is used.
            myCityAdapter.add(values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            swipeRefreshLayout.setRefreshing(false);
            // An empty name means the fetch failed or gave none, and the title then keeps its
            // earlier text.
            if (!cityname.equals(""))
                toolbar.setTitle(cityname);
            // An empty list is never written, so a failed fetch keeps the last good cache.
            if (!myCityAdapter.getList().isEmpty())
                storeOnDisk();
        }

        private void storeOnDisk() {
            // MODE_PRIVATE overwrites the previous cache; write failures are only logged.
            try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                oos.writeObject(myCityAdapter.getList());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public MyCityWeatheTask setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
            this.swipeRefreshLayout = swipeRefreshLayout;
            return this;
        }

        @Override
        protected void onPreExecute() {
            // Clears old rows on the UI thread before the fetch, so the new days never mix with
            // the old.
            myCityAdapter.clearAll();
            swipeRefreshLayout.setRefreshing(true);
        }
    }
}
