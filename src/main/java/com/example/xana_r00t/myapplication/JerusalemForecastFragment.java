/*
 * Shows a list of Jerusalem forecasts in a pull-to-refresh list and caches the last good download
 * in a private file. When the view is created, the fragment starts a twelvedaysTask if a network
 * is active, and otherwise reads the cached list. A swipe restarts the task only while online. The
 * task clears the adapter on the UI thread, fetches in the background, streams each item back
 * through publishProgress, and then serializes the adapter's list to disk. The fragment and the
 * task share the adapter and the refresh layout.
 */
package com.example.xana_r00t.myapplication;

import android.content.Context;
import android.net.ConnectivityManager;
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

public class JerusalemForecastFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView jerusalemListView;
    private JerusalemForecastAdapter jerusalemForecastAdapter;
    /**
     * Must equal the task's own fileName, because the task writes the file this fragment reads.
     */
    private static String fileName = "jerusalemDataSet";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.jerusalem_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        jerusalemListView = view.findViewById(R.id.twelve_list);
        swipeRefreshLayout = view.findViewById(R.id.jerusalem_swipe);
        jerusalemForecastAdapter = new JerusalemForecastAdapter(getContext());
        jerusalemListView.setAdapter(jerusalemForecastAdapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The cache is read only when offline; while online the adapter is filled by the task
        // alone.
        if (isNetworkConnected()) {
            executeTask();
        } else {
            loadFromInternalStorage();
        }
    }

    /**
     * Reads the serialized list into the adapter, and with no file yet falls back to starting the
     * task. A failed read is only logged, so any rows added before the failure stay, and the
     * indicator is turned off after the try either way.
     */
    private void loadFromInternalStorage() {
        File file = new File(getContext().getFilesDir(), fileName);
        if (file.exists()) {
            try (FileInputStream fis = getContext().openFileInput(fileName);
                 ObjectInputStream ois = new ObjectInputStream(fis)) {
                ArrayList<JerusalemForecast> jerusalemForecastList = (ArrayList<JerusalemForecast>) ois.readObject();
                swipeRefreshLayout.setRefreshing(true);
                for (JerusalemForecast forecast : jerusalemForecastList) {
                    jerusalemForecastAdapter.add(forecast);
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

    @Override
    public void onRefresh() {
        // Offline, the spinner the swipe started is stopped here, since no task will run to stop
        // it.
        if (!isNetworkConnected()) {
            Snackbar.make(getActivity().findViewById(R.id.fragments_container), R.string.no_internet_msg, Snackbar.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        executeTask();
    }

    private void executeTask() {
        // A new task is built for every run, as an AsyncTask instance can execute only once. The
        // setters must run before execute, because onPreExecute already uses the adapter and the
        // layout.
        new twelvedaysTask().setJerusalemForecastAdapter(jerusalemForecastAdapter)
                .setSwipeRefreshLayout(swipeRefreshLayout).setContext(getContext()).execute();
    }

    private boolean isNetworkConnected() {
        // Any non-null active network info counts as connected; whether the server can be reached
        // is not checked.
        return ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    /**
     * Static, so it holds no implicit fragment reference. Everything it touches comes through the
     * chained setters, each of which returns this.
     */
    static class twelvedaysTask extends AsyncTask<Void, JerusalemForecast, Void> {

        private JerusalemForecastAdapter jerusalemForecastAdapter;
        private SwipeRefreshLayout swipeRefreshLayout;
        private Context context;
        private static String fileName = "jerusalemDataSet";

        public twelvedaysTask setContext(Context context) {
            this.context = context;
            return this;
        }

        public twelvedaysTask setJerusalemForecastAdapter(JerusalemForecastAdapter jerusalemForecastAdapter) {
            this.jerusalemForecastAdapter = jerusalemForecastAdapter;
            return this;
        }

        public twelvedaysTask setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
            this.swipeRefreshLayout = swipeRefreshLayout;
            return this;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            JerusalemForecastFetcher jerusalemForecastFetcher = JerusalemForecastFetcher.getInstance();
            try {
                // Items reach onProgressUpdate on the UI thread, since the adapter must not change
                // from this worker thread. Clearing the list afterwards leaves the published
                // objects intact.
                ArrayList<JerusalemForecast> allForecast = jerusalemForecastFetcher.getForecast();
                for (JerusalemForecast forecast : allForecast) {
                    publishProgress(forecast);
                }
                allForecast.clear();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(JerusalemForecast... values) {
            // publishProgress is called with one item at a time, so only values[0] is read.
            jerusalemForecastAdapter.add(values[0]);
        }

        @Override
        protected void onPreExecute() {
            jerusalemForecastAdapter.clearAll();
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            swipeRefreshLayout.setRefreshing(false);
            // An empty list, as after a failed fetch, is not written, so the last good cache
            // survives.
            if (jerusalemForecastAdapter.getList().size() > 0)
                storeOnDisk();
        }

        private void storeOnDisk() {
            // MODE_PRIVATE replaces any earlier file. Write failures, including a
            // NotSerializableException (an IOException), are only logged.
            try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                oos.writeObject(jerusalemForecastAdapter.getList());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
