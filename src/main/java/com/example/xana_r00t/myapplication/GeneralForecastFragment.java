/*
 * Shows the general forecast in a pull-to-refresh list. On view creation it fetches when a network
 * is active, otherwise it fills the list from a cache file, and it still fetches when no cache
 * exists. Each fetch runs in ForecastTask: onPreExecute empties the adapter and shows the spinner,
 * doInBackground downloads and publishes one entry at a time, onProgressUpdate adds each on the
 * main thread, and onPostExecute hides the spinner and rewrites the cache only when entries
 * arrived.
 */
package com.example.xana_r00t.myapplication;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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

public class GeneralForecastFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private GeneralForecastAdapter adapter;
    /**
     * Must match ForecastTask's file name, since the task writes the cache that this fragment
     * reads.
     */
    private static String fileName = "generalDataSet";
    private ListView generalForecastListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.general_forecast_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        generalForecastListView = view.findViewById(R.id.forecast_list);
        adapter = new GeneralForecastAdapter(getContext());
        generalForecastListView.setAdapter(adapter);

        swipeRefreshLayout = view.findViewById(R.id.general_forecast_swipe);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor));

        if (isNetworkConnected()) {
            executeTask();
        } else {
            loadFromInternalStorage();
        }
    }

    /**
     * True whenever the system reports any active network, whatever its state.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }

    private void loadFromInternalStorage() {
        if (new File(getContext().getFilesDir(), fileName).exists()) { // file exists
            try (FileInputStream fis = getContext().openFileInput(fileName);
                 ObjectInputStream is = new ObjectInputStream(fis)) {
                // The cast holds because ForecastTask writes the adapter's ArrayList of entries; a
                // read failure is shown in a Snackbar and nothing is added.
                ArrayList<GerneralForecastDetails> data = (ArrayList<GerneralForecastDetails>) is.readObject();
                swipeRefreshLayout.setRefreshing(true);
                for (GerneralForecastDetails detail : data) {
                    adapter.add(detail);
                }
            } catch (FileNotFoundException e) {
                displayError(e.getMessage());
            } catch (IOException e) {
                displayError(e.getMessage());
            } catch (ClassNotFoundException e) {
                displayError(e.getMessage());
            }
            // Runs after success and after every caught error, so the spinner is always switched
            // off.
            swipeRefreshLayout.setRefreshing(false);
        } else { // not exist
            executeTask();
        }

    }

    private void executeTask(){
        // Adapter, layout and context must be passed before execute, since every callback of the
        // task uses them.
        new ForecastTask().passAdapter(adapter).passSwipeRefreshLayout(swipeRefreshLayout).setContext(getContext()).execute();
    }


    @Override
    public void onRefresh() {
        if (!(isNetworkConnected())) {
            Snackbar.make(getActivity().findViewById(R.id.fragments_container), R.string.no_internet_msg, Snackbar.LENGTH_SHORT).show();
            // The swipe gesture has already turned the spinner on, so it is switched off before
            // returning.
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        executeTask();
    }

    private void displayError(String msg) {
        Snackbar.make(getActivity().findViewById(R.id.fragments_container), msg, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Static, so it holds no hidden reference to the fragment and works only on the objects handed
     * to it.
     */
    static class ForecastTask extends AsyncTask<Void, GerneralForecastDetails, Void> {
        private SwipeRefreshLayout swipeRefreshLayout;
        private GeneralForecastAdapter adapter;
        private static String fileName = "generalDataSet";
        private Context context;

        public ForecastTask setContext(Context context) {
            this.context = context;
            return this;
        }

        public ForecastTask passSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
            this.swipeRefreshLayout = swipeRefreshLayout;
            return this;
        }

        public ForecastTask passAdapter(GeneralForecastAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        @Override
        protected void onProgressUpdate(GerneralForecastDetails... values) {
            adapter.add(values[0]);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onPreExecute() {
            // Clearing here, on the main thread before the download, means a failed fetch leaves
            // the list empty rather than showing old rows.
            adapter.clearAll();
            swipeRefreshLayout.setRefreshing(true);
        }

        /**
         * MODE_PRIVATE replaces any earlier file, so the cache holds the latest non-empty result.
         */
        private void storeOnDisk() {
            try {
                FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                ObjectOutputStream os = new ObjectOutputStream(fos);
                os.writeObject(adapter.getForecast_list());
                os.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            swipeRefreshLayout.setRefreshing(false);
            // An empty list, as after a failed download, is not stored, so the previous cache
            // survives.
            if (adapter.getForecast_list().size() > 0) {
                storeOnDisk();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            GeneralForecastFetcher fetcher = GeneralForecastFetcher.getInstance();
            try {
                ArrayList<GerneralForecastDetails> details = fetcher.getForecast();
                for (GerneralForecastDetails detail : details) {
                    this.publishProgress(detail);
                }
                // This list is the fetcher's own field, so clearing it makes the next fetch start
                // empty instead of appending to these rows; the adapter keeps the entries already
                // published.
                details.clear();
            } catch (IOException e) {
                // On failure nothing is published and onPostExecute skips the cache write.
                e.printStackTrace();
            }
            return null;
        }
    }

}
