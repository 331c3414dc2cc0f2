/*
 * Shows ten radar frames fetched over HTTP and lets the user step through them one at a time. Once
 * the view exists, onViewCreated wires the buttons and, if a network is active, starts a
 * DownloadTask. Chained setters hand that task the fragment's dialog, image list, image view and
 * buttons. The task fetches the frames off the main thread and appends each to the shared list on
 * the main thread. When it ends, it shows the first frame and enables both buttons, after which
 * clicks move navigation_index through that list.
 */
package com.example.xana_r00t.myapplication;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class RainRadarFragment extends Fragment implements View.OnClickListener {


    /**
     * Template URL: DownloadTask replaces INDEX with a row number from 0 to 9, so row 3 fetches
     * the fourth frame; the total of 10 in the query matches the loop count and the dialog
     * maximum.
     */
    private static String ims_radar = "http://www.ims.gov.il/Ims/Pages/RadarImage.aspx?Row=INDEX&TotalImages=10&LangID=2&Location=";
    private ArrayList<Bitmap> radar_images_list;
    private ImageView imageViewContainer;
    private ProgressDialog progressDialog;
    /**
     * Index into radar_images_list of the frame on screen; the click handlers keep it between 0
     * and 9, and it starts on the frame onPostExecute shows first.
     */
    private int navigation_index = 0;
    private Button forward_btn;
    private Button backward_btn;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressDialog = new ProgressDialog(getContext());     //have to use getContext and not 'this'
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // One step per downloaded frame, matching the ten passes of the download loop.
        progressDialog.setMax(10);
        progressDialog.setMessage(getString(R.string.radar_loading_msg));
        imageViewContainer = view.findViewById(R.id.radar_data_img);

        radar_images_list = new ArrayList<Bitmap>();
        forward_btn = view.findViewById(R.id.radar_forward_btn);
        backward_btn = view.findViewById(R.id.radar_backward_btn);

        forward_btn.setOnClickListener(this);
        backward_btn.setOnClickListener(this);

        if (isNetworkConnected()) {
            // The task writes into the same list and views that this fragment holds, so once it
            // finishes the click handlers read the frames it added.
            new DownloadTask().passProgressDialog(progressDialog).passRadar_images_list(radar_images_list).passImageViewContainer(imageViewContainer).setBackward_btn(backward_btn).setForward_btn(forward_btn).execute();
        } else {
            Snackbar.make(getActivity().findViewById(R.id.fragments_container), R.string.no_internet_msg, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        // A task still running, as after a rotation, then finds the dialog dismissed and not its
        // window gone with the activity.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    /**
     * Returns true when getActiveNetworkInfo gives a non-null result; with no active network it is
     * null, and onViewCreated shows a Snackbar instead of downloading.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rain_radar_fragment, container, false);
    }


    /**
     * Static, so it holds no implicit reference to the enclosing fragment. Everything it touches
     * comes through the chained setters below, each returning this, and all of them must be called
     * before execute.
     */
    static class DownloadTask extends AsyncTask<Void, Bitmap, Void> {
        private ArrayList<Bitmap> radar_images_list;
        private ProgressDialog progressDialog;
        private ImageView imageViewContainer;
        private Button backward_btn;
        private Button forward_btn;

        public DownloadTask setBackward_btn(Button backward_btn) {
            this.backward_btn = backward_btn;
            return this;
        }

        public DownloadTask setForward_btn(Button forward_btn) {
            this.forward_btn = forward_btn;
            return this;
        }

        public DownloadTask passImageViewContainer(ImageView imageViewContainer) {
            this.imageViewContainer = imageViewContainer;
            return this;
        }

        public DownloadTask passRadar_images_list(ArrayList<Bitmap> radar_images_list) {
            this.radar_images_list = radar_images_list;
            return this;
        }

        public DownloadTask passProgressDialog(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
            return this;
        }

        @Override
        protected Void doInBackground(Void... params) {


            // Each pass fetches one frame; a failed fetch is logged and skipped, so fewer than ten
            // frames may be published.
            for (int index = 0; index < 10; index++) {
                try {
                    URL radar_imgs_url = new URL(ims_radar.replace("INDEX", String.valueOf(index)));
                    HttpURLConnection urlConnection = (HttpURLConnection) radar_imgs_url.openConnection();
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    // publishProgress hands the decoded bitmap to onProgressUpdate on the main
                    // thread, so the list and dialog are changed only there and the frames arrive
                    // in row order.
                    publishProgress(BitmapFactory.decodeStream(in));
                    in.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Bitmap... values) {
            progressDialog.incrementProgressBy(1);
            radar_images_list.add(values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {

            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // Only a full set of ten frames is shown; if any fetch was skipped, the image stays
            // empty and the buttons are left as they were.
            if (radar_images_list.size() >= 10) {
                imageViewContainer.setImageBitmap(radar_images_list.get(0));
                forward_btn.setEnabled(true);
                backward_btn.setEnabled(true);
            }
            super.onPostExecute(aVoid);
        }
    }

    private void forwardClicked() {
        // Stops at index 9, the last of ten frames; get needs the list to hold navigation_index +
        // 1 bitmaps, and onPostExecute enables the buttons only once ten are in.
        if (navigation_index < 9) {
            navigation_index
                    += 1;
            imageViewContainer.setImageBitmap(radar_images_list.get(navigation_index));
        }
    }

    private void backwardClicked() {
        // Stops at index 0, so pressing backward on the first frame does nothing.
        if (navigation_index > 0) {
            navigation_index -= 1;
            imageViewContainer.setImageBitmap(radar_images_list.get(navigation_index));
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the view id picks the direction.
        if (v.getId() == R.id.radar_forward_btn) {
            forwardClicked();
        } else if (v.getId() == R.id.radar_backward_btn) {
            backwardClicked();
        }
    }
}
